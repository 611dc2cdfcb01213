/*
 * Handles the OK and cancel buttons of the dialog for a product typed in by hand. OK validates
 * name, count and price from the dialog's fields, builds an OrderItem from them with the tax
 * chosen in the dialog's tax list, adds it to the main activity's order through OrderItemsModul,
 * then clears the activity's selection and focus. The dialog closes on cancel, or on OK only when
 * validation passed, so bad input leaves it open for correction.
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
import de.meltadex.mobilegastrolite.dialogs.OtherProductsDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.TaxesModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class OtherProductButtonsListener implements View.OnTouchListener,
		View.OnClickListener {
	private static final String LOG_TAG = "OtherProductButtonsListener";
	private static final boolean PRINT_LOG = false;

	public MainActivity activity;
	public OtherProductsDialog parentDialog;

	public OtherProductButtonsListener(MainActivity controllerActivity,
			OtherProductsDialog controllerParentDialog) {
		this.activity = controllerActivity;
		this.parentDialog = controllerParentDialog;
	}

	@SuppressLint("Recycle")
	@Override
	public void onClick(View v) {
		// A click is turned into a synthetic ACTION_UP event with its down time 20 ms earlier, so
		// clicks and touches take the same path through onTouch.
		long eventTime = SystemClock.uptimeMillis();
		this.onTouch(v, MotionEvent.obtain(eventTime - 20, eventTime,
				MotionEvent.ACTION_UP, v.getX(), v.getY(), 0));
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView button = (TextView) v;

			boolean keyBoardBottonListenerFirstStartFlag = parentDialog.keyBoardBottonListenerFirstStartFlag;

			if (button.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {
				doClose();
				return false;
			} else if (button.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {
				if (checkOtherOrderItem()) {
					setOtherProductToList();
					doClose();
				}

				return false;
			}
		}
		return false;
	}

	private boolean checkOtherOrderItem() {
		// Checks stop at the first failure, each with its own alert; a missing field view counts
		// as empty text and so fails.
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
		// Count must parse as an integer and must not be zero, so "0" gets the format alert.
		if ((!ParserUtils.isIntString(productCount))
				|| (ParserUtils.getIntFromString(productCount) == 0)) {
			StringsUtil.showAlertMessageFromResource(activity,
					R.string.other_product_count_format_error);
			return false;
		}

		String productPrice = parentDialog.productPrice != null ? parentDialog.productPrice
				.getText().toString().trim()
				: "";
		// Price only has to parse as a float; no zero check applies to it.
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
		// Reached only after checkOtherOrderItem returned true, so the three fields were present
		// and passed its format checks.
		int productCount = ParserUtils.getIntFromString(productCountString);
		float productPrice = ParserUtils.getFloatFromString(productPriceString);
		// The tax rate is parsed from the selected tax-list entry's text and looked up by value in
		// TaxesModul.
		float taxValue = ParserUtils.getFloatFromString(parentDialog.productTaxesList.getSelectedItem().toString());
		Tax selectedTax = TaxesModul.getTaxByValue(taxValue);
		OrderItem tempOrderItem = new OrderItem();
		// Items from this dialog carry the fixed OTHER_PRODUCTS_PLU_VALUE, a maximum discount of 0
		// and key ID 2.
		tempOrderItem.setPLU(Constants.OTHER_PRODUCTS_PLU_VALUE);
		tempOrderItem.setProductName(productName);
		tempOrderItem.setProductCount(productCount);
		tempOrderItem.setProductPrice(productPrice);
		tempOrderItem.setProductTax(selectedTax.getTax());
		tempOrderItem.setMaxProductDiscount(0.0F);
		tempOrderItem.setKeyID(2);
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
