/*
 * Handles OK and cancel for the variable other-product dialog, whose tax rate and key ID come
 * preset from the dialog instead of from a tax list. OK checks name, count and price, builds an
 * OrderItem from them, adds it to the main activity's order through OrderItemsModul and resets the
 * activity's selection; the dialog then closes. Failed checks show an alert and keep the dialog
 * open, while cancel just closes it.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.Tax;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.OtherProductsVariableDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.TaxesModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class OtherProductsVariableButtonsListener implements View.OnTouchListener,
		View.OnClickListener {
	private static final String LOG_TAG = "OtherProductsVariableButtonsListener";
	private static final boolean PRINT_LOG = false;

	public MainActivity activity;
	public OtherProductsVariableDialog parentDialog;

	public OtherProductsVariableButtonsListener(MainActivity controllerActivity,
			OtherProductsVariableDialog controllerParentDialog) {
		this.activity = controllerActivity;
		this.parentDialog = controllerParentDialog;
	}

	@SuppressLint("Recycle")
	@Override
	public void onClick(View v) {
		// Clicks are routed through onTouch as a synthetic ACTION_UP event whose down time is 20
		// ms earlier, so both input kinds share one path.
		long eventTime = SystemClock.uptimeMillis();
		this.onTouch(v, MotionEvent.obtain(eventTime - 20, eventTime,
				MotionEvent.ACTION_UP, v.getX(), v.getY(), 0));
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView button = (TextView) v;

			if (button.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {
				doClose();
				return false;
			} else if (button.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {
				if (checkOtherProductsTypOrderItem()) {
					setOtherProductToList();
					doClose();
				}

				return false;
			}
		}
		return false;
	}

	private boolean checkOtherProductsTypOrderItem() {
		// Each check alerts and stops at the first failure; a missing field view reads as empty
		// text and fails.
		String productName = parentDialog.productName != null ? parentDialog.productName
				.getText().toString().trim() : "";
		if (productName.equals("")) {
			StringsUtil.showAlertMessageFromResource(activity,
					R.string.other_product_empty_name);
			return false;
		}

		String productCount = parentDialog.productCount != null ? parentDialog.productCount
				.getText().toString().trim()
				: "";
		// A zero count is rejected: "0" parses as an integer but still gets the format alert.
		if ((!ParserUtils.isIntString(productCount))
				|| (ParserUtils.getIntFromString(productCount) == 0)) {
			StringsUtil.showAlertMessageFromResource(activity,
					R.string.other_product_count_format_error);
			return false;
		}

		String productPrice = parentDialog.productPrice != null ? parentDialog.productPrice
				.getText().toString().trim()
				: "";
		// Price only has to parse as a float, with no zero check.
		if (!ParserUtils.isFloatString(productPrice)) {
			StringsUtil.showAlertMessageFromResource(activity,
					R.string.other_product_price_format_error);
			return false;
		}

		return true;

	}

	private void setOtherProductToList() {
		String productName = parentDialog.productName.getText().toString()
				.trim();
		String productCountString = parentDialog.productCount.getText()
				.toString().trim();
		String productPriceString = parentDialog.productPrice.getText()
				.toString().trim();
		// Reached only after checkOtherProductsTypOrderItem returned true, so the fields exist and
		// passed its checks.
		int productCount = ParserUtils.getIntFromString(productCountString);
		float productPrice = ParserUtils.getFloatFromString(productPriceString);

		// Tax falls back in three steps: the rate preset in the dialog, else
		// TaxesModul.getMaxTax(), else a new Tax with the first rate of
		// PRODUCT_TAX_DEFAULT_VALUES, so selectedTax is never null below.
		Tax selectedTax = TaxesModul.getTaxByValue(parentDialog.taxValue);
		if (selectedTax == null) {
			selectedTax = TaxesModul.getMaxTax();
			if (selectedTax == null) {
				selectedTax = new Tax();
				selectedTax.setTax(Constants.PRODUCT_TAX_DEFAULT_VALUES[0]);
			}
		}

		OrderItem tempOrderItem = new OrderItem();
		tempOrderItem.setPLU(Constants.OTHER_PRODUCTS_PLU_VALUE);
		tempOrderItem.setProductName(productName);
		tempOrderItem.setProductCount(productCount);
		tempOrderItem.setProductPrice(productPrice);
		tempOrderItem.setProductTax(selectedTax.getTax());
		tempOrderItem.setMaxProductDiscount(0.0F);
		// The key ID comes from the dialog's printerID instead of a fixed value.
		tempOrderItem.setKeyID(parentDialog.printerID);
		OrderItemsModul.addOtherOrderItemToList(activity, tempOrderItem);
		Clear();
	}

	private void doClose() {
		parentDialog.dismiss();
	}

	/**
	 * Resets the main activity after the item is added: no order row selected, an empty info box,
	 * focus back on the form view, and the checked order row unchecked.
	 */
	private void Clear() {
		activity.formValues.selectedOrderItemIndex =  Constants.ORDER_ITEM_UNSELECTED;
		activity.messageBoxInfoView.setText("");
		activity.formView.setFocusable(true);
		activity.formView.requestFocus();
		int position = activity.orderListContentView.getCheckedItemPosition();
	    activity.orderListContentView.setItemChecked(position, false);
	}
}
