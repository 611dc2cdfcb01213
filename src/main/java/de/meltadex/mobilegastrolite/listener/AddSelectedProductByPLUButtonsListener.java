/*
 * Handles the OK, cancel, place and product-addition buttons of the dialog that adds a product by
 * its PLU and a count. On each finger lift it first makes sure the activity holds a temporary
 * order item for the selected place. It then dispatches on the button's tag: the place and
 * addition buttons open further dialogs over the still-open PLU dialog, and cancel dismisses the
 * dialog. OK looks the product up and either reports an unknown PLU inside the dialog or hands the
 * product on to the order and closes the dialog. All shared state lives in public fields of the
 * activity and its form values.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.AddSelectedProductCountByPluDialog;
import de.meltadex.mobilegastrolite.dialogs.PlaceDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductAdditionDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductSupplementDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductWithVariablePriceDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class AddSelectedProductByPLUButtonsListener implements View.OnTouchListener {

    private final static String LOG_TAG = "AddSelectedProductByPLUButtonsListener";

    public MainActivity activity;
    public AddSelectedProductCountByPluDialog parentDialog;


    public AddSelectedProductByPLUButtonsListener(MainActivity activity, AddSelectedProductCountByPluDialog parentDialog) {

        this.activity = activity;
        this.parentDialog = parentDialog;

    }


    public boolean onTouch(View v, MotionEvent event) {


        // Only the release of a touch is acted on, so one tap triggers one action; returning false
        // at the end leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            TextView controllButton = (TextView) v;

            String productPLU = (activity.formValues.selectedProductPLU) + "";
            String count = this.parentDialog.productCount.getText() + "";


            // The temporary order item is created once and reused while it exists, so the place
            // number is copied from the form values only when it is first created.
            if (activity.newTemporaryOrderItem == null) {
                activity.newTemporaryOrderItem = new OrderItem();
                activity.newTemporaryOrderItem.setPlaceNumber(activity.formValues.selectedPlaceNumber);
            }


            // The place and addition checks are separate ifs, so after their dialog opens the same
            // tag is still compared against cancel and OK, which cannot match it.
            if (controllButton.getTag().toString().equals(Constants.CONTROL_PLACE_BOTTON_TAG)) {
                showPlaceDialog();
            }
            if (controllButton.getTag().toString().equals(Constants.CONTROL_PRODUCT_ADDITION_BOTTON_TAG)) {
                showProductAdditionDialog();
            }
            if (controllButton.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {
                this.doClose();
                return false;
            } else if (controllButton.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {
                // When the PLU is unknown the dialog stays open, so the error text written into
                // its message box remains visible and the PLU can be corrected.
                boolean goClose = addProductByPLU(productPLU, count);
                if (goClose) {
                    this.doClose();
                }
            }

        }
        return false;
    }


    private void showPlaceDialog() {

        PlaceDialog placeDialog = new PlaceDialog(this.activity, true);
        placeDialog.show(activity.getFragmentManager(), "PlaceDialog");
    }

    private void showProductAdditionDialog() {

        ProductAdditionDialog pad = new ProductAdditionDialog(activity, true);
        pad.show(activity.getFragmentManager(), "ProductAdditionDialog");
    }



    /**
     * Returns false only when no product matches the PLU; otherwise the product either goes to the
     * supplement dialog or straight into the order list, and true is returned.
     */
    private boolean addProductByPLU(String plu, String count) {

        Product p = ProductsModul.getProductByPLU((plu));
        int orderItemsCount = ParserUtils.getIntFromString(count);
        // A non-positive count falls back to one, e.g. "0" or "-2" becomes 1.
        if (orderItemsCount <= 0) {
            orderItemsCount = 1;
        }

        if (p == null) {

            String errorInfoMessage = StringsUtil.getFormatedStringFromResource(activity, R.string.search_products_by_plu_plu_error, new String[]{plu});
            this.parentDialog.messageBox.setText(errorInfoMessage);
            return false;
        }

        // PLU, category and count are stored on the activity because the supplement dialog is
        // constructed with only the activity and must read the chosen product and count from
        // there.
        activity.formValues.selectedProductPLU = plu;
        activity.formValues.selectedCategorieId = p.getCategorieId();

        activity.newOrderItemsCount = orderItemsCount;

        // Products with supplements are not added to the order list in this method; only the
        // supplement dialog is opened.
        if (p.isProductWithSupplement()) {

            showProductSupplementDialog();
        } else {
            OrderItemsModul.addOrderItemToList(activity, plu);

	        /*
             * Если включена правка цен в кассе: показываем диалог с вопросом о правке, если у товара цена плавающая,
             * иначе не показываем
             */
            boolean discountAllowed = activity.activitysSession.getLoggedUser().getUserSetting(Constants.USER_SETTINGS_ARRAY_DISCOUNT_INDEX);
            if(p == null) return false;
            // The price dialog opens only after the item is already in the order list, and only
            // when the logged-in user's discount setting is on and the product's price is
            // variable.
            if (discountAllowed && p.isProductWithVariablePrice()) {
                showProductWithVariablePriceDialog(p);
            }
        }

        return true;
    }



    private void showProductSupplementDialog() {

        ProductSupplementDialog psd = new ProductSupplementDialog(activity);
        psd.show(activity.getFragmentManager(), "ProductSupplementDialog");
    }


    private void showProductWithVariablePriceDialog(Product product) {

        ProductWithVariablePriceDialog pwvp = new ProductWithVariablePriceDialog(activity, product);
        pwvp.show(activity.getFragmentManager(), "showProductWithVariablePriceDialog");
    }




    private void doClose() {

        this.parentDialog.dismiss();
    }


}
