/*
 * Handles touch-up on the add-by-PLU dialog. It first makes sure the activity holds a temporary
 * OrderItem for the selected place, then picks an action from the view tag: open the place or
 * addition dialog, close, or add the product whose PLU was typed. Adding a product stores the PLU,
 * category and count on the activity, then either opens the supplement dialog or adds the item
 * through OrderItemsModul. After a direct add, the variable-price dialog may follow. On success
 * the inputs are cleared for the next PLU; an unknown PLU shows an error in the message box
 * instead.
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
import de.meltadex.mobilegastrolite.dialogs.AddProductByPLUDialog;
import de.meltadex.mobilegastrolite.dialogs.PlaceDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductAdditionDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductSupplementDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductWithVariablePriceDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class AddProductByPLUButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "OtherProductButtonsListener";

	public MainActivity activity;
	public AddProductByPLUDialog parentDialog = null;

	public AddProductByPLUButtonsListener(MainActivity applicationActivity, AddProductByPLUDialog dialog) {

		this.activity = applicationActivity;
		this.parentDialog = dialog;
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {

			TextView thisTextView = (TextView) v;

			// Both inputs are read before the tag is checked, so they are captured for every
			// button, not only for OK.
			String selectedProductPLU = "" + parentDialog.productPLU.getText();
			String productCount = "" + parentDialog.productCount.getText();

			// The temporary item is created once and kept on the activity, so later touches reuse
			// it. Its place number is set only at creation time.
			if (activity.newTemporaryOrderItem == null) {
				activity.newTemporaryOrderItem = new OrderItem();
				activity.newTemporaryOrderItem
						.setPlaceNumber(activity.formValues.selectedPlaceNumber);
			}

			// The tags are checked with separate ifs; a view with one tag matches at most one
			// branch.
			if (thisTextView.getTag().toString()
					.equals(Constants.CONTROL_PLACE_BOTTON_TAG)) {

				showPlaceDialog();
			}

			if (thisTextView.getTag().toString()
					.equals(Constants.CONTROL_PRODUCT_ADDITION_BOTTON_TAG)) {

				showProductAdditionDialog();
			}

			if (thisTextView.getTag().toString()
					.equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {
				doClose();
				// Closing returns at once, skipping the add branch below.
				return false;
			}

			if (thisTextView.getTag().toString()
					.equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {
				boolean addProductFlag = addProductByPLU(selectedProductPLU,
						productCount);
				if (addProductFlag) {
					clearDialog();
				}
			}
		}

		return false;
	}

	private void showPlaceDialog() {
		
		PlaceDialog editPlaceDialog = new PlaceDialog(activity, true);
		editPlaceDialog.show(activity.getFragmentManager(), "PlaceDialog");

	}
	
	private void showProductAdditionDialog() {
		
		ProductAdditionDialog productAdditionDialog = new ProductAdditionDialog(activity, true);
		productAdditionDialog.show(activity.getFragmentManager(), "ProductAdditionDialog");

	}

	/**
	 * Fuegt das Produkt mit der PLU hinzu; Anzahl kleiner 1 wird zu 1.
	 * 
	 * @param PLU
	 * @param count
	 * @return false, wenn kein Produkt mit der PLU gefunden wurde
	 */
	private boolean addProductByPLU(String PLU, String count) {

		Product product = ProductsModul.getProductByPLU(PLU);
		int productCount = ParserUtils.getIntFromString(count);
		
		// Counts of zero or below become 1, so "-2" or "0" adds one item.
		if (productCount<=0) {
			productCount=1;
		}
		if (product == null) {
			String errorMessage = StringsUtil
					.getFormatedStringFromResource(
							activity,
							R.string.search_products_by_plu_plu_error,
							new String[] { PLU });
			parentDialog.messageBox.setText(errorMessage);
			return false;
		}

		// The PLU, category and count are stored on the activity before the next step. That step
		// receives only the activity (and the PLU), so these values must already be in place.
		activity.formValues.selectedProductPLU = PLU;

		activity.formValues.selectedCategorieId = product.getCategorieId();

		activity.newOrderItemsCount = productCount;

		if (product.isProductWithSupplement()) {
			showProductSupplementDialog();
		} else {
			OrderItemsModul.addOrderItemToList(activity, PLU);
			
			// The variable-price dialog opens only when the logged-in user's discount setting is
			// set and the product has a variable price. Products that go through the supplement
			// dialog skip this check.
			boolean productDiscountFlag = activity.activitysSession.getLoggedUser().getUserSetting(Constants.USER_SETTINGS_ARRAY_DISCOUNT_INDEX);

			if(product==null){
				return false;
			}
			if(productDiscountFlag && product.isProductWithVariablePrice()){
				showProductWithVariablePriceDialog(product);
			}
		}

		// True is returned even while the supplement dialog is still open, so the inputs are
		// cleared at once.
		return true;
	}

	private void showProductSupplementDialog() {
		
		ProductSupplementDialog productSupplementDialog = new ProductSupplementDialog(activity);
		productSupplementDialog.show(activity.getFragmentManager(), "ProductSupplementDialog");

	}
	
	private void showProductWithVariablePriceDialog(Product product) {
		
		ProductWithVariablePriceDialog dialog = new ProductWithVariablePriceDialog(activity, product);
		dialog.show(activity.getFragmentManager(), "showProductWithVariablePriceDialog");
	}

	private void doClose() {
		parentDialog.dismiss();
	}

	private void clearDialog() {

		// Resets the message box to the prompt and empties both inputs so the next PLU can be
		// typed without reopening the dialog.
		parentDialog.messageBox
				.setText(R.string.search_product_by_plu_name);
		parentDialog.productPLU.setText("");
		parentDialog.productPLU.setFocusable(true);
		parentDialog.productCount.setText("");
	}
}
