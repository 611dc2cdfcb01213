/*
 * Handles the OK and cancel buttons of the customer list dialog. OK copies the customer picked by
 * a list tap into the customer dialog and refreshes its information; both buttons then close the
 * list dialog.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.PaymentCustomerDialog;

@SuppressLint("NewApi")
public class PaymentCustomersListDialogControlButtonsListener implements View.OnTouchListener {

	public PaymentActivity activity;
	public PaymentCustomerDialog customerDialog;
	public PaymentCustomerListDialog customerListDialog;

	private static final String LOG_TAG = "PaymentCustomersListDialogControlButtonsListener";

	public PaymentCustomersListDialogControlButtonsListener(PaymentActivity activity,
			PaymentCustomerDialog customerDialog, PaymentCustomerListDialog customerListDialog) {
		this.activity = activity;
		this.customerDialog = customerDialog;
		this.customerListDialog = customerListDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only the finger-up action is handled, and false is always returned, so the view's own
		// touch handling still runs.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView buttonView = (TextView) v;

			if ((buttonView.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG))) {

				// close the list dialog
				doClose();

				return false;
			}

			else if ((buttonView.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG))) {

				// take the selected customer
				selectCustomerFromList();

			}
		}

		return false;
	}

	private boolean selectCustomerFromList() {

		// This value is set only by the list's item-click listener. If no row was tapped, OK just
		// closes the dialog and the customer dialog keeps its earlier selection.
		Customer selectedCustomer = customerListDialog.formValues.selectedCustomerItem;
		if (selectedCustomer != null) {
			customerDialog.selectedCustomer = selectedCustomer;
			customerDialog.showCustomerInfo();

		}

		// The dialog closes whether or not a customer was picked, and the result is always false.
		doClose();

		return false;
	}

	private void doClose() {
		customerListDialog.dismiss();
	}

}
