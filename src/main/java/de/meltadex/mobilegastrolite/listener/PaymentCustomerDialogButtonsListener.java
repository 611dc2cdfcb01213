/*
 * Handles the buttons of the customer dialog on the payment screen. It searches customers by the
 * text typed in the dialog, sets or clears the customer-discount flag, removes the customer,
 * cancels, and on OK assigns the selected customer to the order items and recalculates the total.
 * The selection is kept in the parent dialog's selectedCustomer, which the list dialog can also
 * fill in.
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
import de.meltadex.mobilegastrolite.modul.CustomersModul;

import java.util.Vector;

@SuppressLint("NewApi")
public class PaymentCustomerDialogButtonsListener implements View.OnTouchListener {

	public PaymentActivity activity;
	public PaymentCustomerDialog parentDialog;
	
	private static final String LOG_TAG = "PaymentCustomerDialogButtonsListener";

	public PaymentCustomerDialogButtonsListener(PaymentActivity activity, PaymentCustomerDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView buttonView = (TextView) v;

			if ((buttonView.getTag().toString().equals(Constants.CONTROL_SEARCH_CUSTOMER_BUTTON_TAG))) {
				searchCustomer();

				return false;
			}

			else if ((buttonView.getTag().toString().equals(Constants.CONTROL_CUSTOMER_WITHOUT_DISCOUNT_BOTTON_TAG))) {

				// This only marks the selected customer. It is assigned to the order items later,
				// when OK is tapped.
				if (parentDialog.selectedCustomer != null) {
					parentDialog.selectedCustomer.setWithoutCustomerDiscount(true);
				}
				parentDialog.showCustomerInfo();

				return false;
			}

			else if ((buttonView.getTag().toString().equals(Constants.CONTROL_CUSTOMER_WITH_DISCOUNT_BOTTON_TAG))) {

				if (parentDialog.selectedCustomer != null) {
					parentDialog.selectedCustomer.setWithoutCustomerDiscount(false);
				}
				// This runs even when no customer is selected, and in that case sets the order's
				// customer to null.
				activity.toPaymentOrderItems.setCustomer(parentDialog.selectedCustomer);
				parentDialog.showCustomerInfo();

				return false;
			}

			else if ((buttonView.getTag().toString().equals(Constants.CONTROL_CUSTOMER_DELETE_BOTTON_TAG))) {

				// When no customer is selected, the tap does nothing and the dialog stays open.
				if (parentDialog.selectedCustomer != null) {
					doRemoveSelectedCustomer();

					activity.showControlButtons();

					// and close dialog
					doCancel();
				}

				return false;
			}

			else if ((buttonView.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG))) {

				// cancel
				doCancel();

				return false;
			}

			else if ((buttonView.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG))) {

				// apply and close
				if (doSetActiveCustomer()) {
					activity.showControlButtons();
					activity.setTotalSumm();
					doCancel();
				}

			}
		}

		return false;
	}

	private void showPaymentCustomerListDialog(String fromUserInputCustomerNumberCartName) {
		PaymentCustomerListDialog customerListDialog = new PaymentCustomerListDialog(activity, parentDialog,
				fromUserInputCustomerNumberCartName);
		customerListDialog.show(activity.getFragmentManager(), "PaymentCustomerListDialog");
	}

	/**
	 * When the lookup returns null, nothing happens. Exactly one match is selected directly. Zero
	 * matches or several open the list dialog with the same search text.
	 */
	private void searchCustomer() {

		String customerNumberCartDescription = parentDialog.customerNumberCartName
												.getText().toString();

		Vector<Customer> foundedCustomers = CustomersModul.getCustomerListByNumberCartName(customerNumberCartDescription);
		if (foundedCustomers == null) {
			return;
		}

		// one customer are found
		else if (foundedCustomers.size() == 1) {
			Customer customer = foundedCustomers.get(0);
			parentDialog.selectedCustomer = customer;
			parentDialog.showCustomerInfo();

		}

		// otherwise show the list of found customers
		else {
			showPaymentCustomerListDialog(customerNumberCartDescription);
		}

	}

	private void doRemoveSelectedCustomer() {
		activity.toPaymentOrderItems.setCustomer(null);
		// Removing the customer also clears the shipping address.
		activity.formValues.shippingAddress = "";

		activity.toPaymentOrderItems.setCustomer(null);
		parentDialog.selectedCustomer = null;
		parentDialog.showCustomerInfo();
	}

	private boolean doSetActiveCustomer() {

		Customer selectedCustomer = parentDialog.selectedCustomer;

		if (selectedCustomer == null) {
			return false;
		}

		activity.toPaymentOrderItems.setCustomer(selectedCustomer);
		activity.setTotalSumm();

		return true;
	}

	private void doCancel() {
		parentDialog.dismiss();
	}

}
