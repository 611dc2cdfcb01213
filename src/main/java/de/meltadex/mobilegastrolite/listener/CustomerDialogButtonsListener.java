/*
 * Handles the buttons of CustomerDialog, which keeps the chosen customer in its selectedCustomer
 * field. Search resolves the typed text to one customer or opens a list to pick from. The discount
 * buttons flip a flag on the selected customer. OK copies the customer onto the activity's order
 * list and into the DB, and delete clears it from both. Closing always goes through doCancel,
 * which refreshes the order totals before dismissing the dialog.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.CustomerDialog;
import de.meltadex.mobilegastrolite.dialogs.CustomerListDialog;
import de.meltadex.mobilegastrolite.modul.CustomersModul;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;

import java.util.Vector;

@SuppressLint("NewApi")
public class CustomerDialogButtonsListener implements View.OnTouchListener {
	private static final String LOG_TAG = "CustomerDialogButtonsListener";
	
	public MainActivity activity;
	public CustomerDialog parentDialog;
	
	public CustomerDialogButtonsListener(MainActivity activity, CustomerDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			

			TextView button = (TextView) v;
			
			
			if (button.getTag().toString().equals(Constants.CONTROL_SEARCH_CUSTOMER_BUTTON_TAG)) {
				searchCustomer();
				return false;
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_CUSTOMER_WITHOUT_DISCOUNT_BOTTON_TAG)) {
				// Without a selected customer the tap only refreshes the customer info.
				if (parentDialog.selectedCustomer != null) {
					parentDialog.selectedCustomer.setWithoutCustomerDiscount(true);
				}
				parentDialog.showCustomerInfo();
				return false;
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_CUSTOMER_WITH_DISCOUNT_BOTTON_TAG)) {
				if (parentDialog.selectedCustomer != null) {
					parentDialog.selectedCustomer.setWithoutCustomerDiscount(false);
				}
				parentDialog.showCustomerInfo();
				return false;
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_CUSTOMER_DELETE_BOTTON_TAG)) {
				// Delete does nothing without a selected customer. Otherwise the customer is
				// cleared and the dialog closes.
				if (parentDialog.selectedCustomer != null) {
					doRemoveSelectedCustomer();
					doCancel();
				} 
				return false;
			}

			/////////////////// Cancel ///////////////////////////////
			if (button.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {
				doCancel();
				return false;
			}

			/////////////////// OK ///////////////////////////////
			if (button.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {
				boolean setCustomerFlag = doSetActiveCustomer();
				// When no customer is selected, OK leaves the dialog open.
				if (setCustomerFlag) {
					doCancel();
				}
			}
			
		}

		return false;
	}
	
	
	private void showCustomerListDialog(String customerSearchStr) {
		CustomerListDialog dialog = new CustomerListDialog(activity, parentDialog, customerSearchStr);
		dialog.show(activity.getFragmentManager(), "CustomerListDialog");
	}
	
	
	
	private void searchCustomer() {
		String customerSearchStr = parentDialog.customerNumberCartName.getText().toString();
		
		Vector<Customer> customerListByNumberCartName = CustomersModul.getCustomerListByNumberCartName(customerSearchStr);
		// A null result ends the search with no feedback. Exactly one match is selected at once,
		// while zero matches or two or more open the list dialog with the same search text.
		if (customerListByNumberCartName == null) {
			return;
		}
		
		if (customerListByNumberCartName.size() == 1) {
			Customer customer = customerListByNumberCartName.get(0);
			parentDialog.selectedCustomer = customer;
			parentDialog.showCustomerInfo();
		} else {
			showCustomerListDialog(customerSearchStr);
		}
	}
	
	
	private void doRemoveSelectedCustomer() {
		// The customer is removed both from the in-memory order list and, through OrderItemsModul,
		// from the DB, and then the dialog's own selection is cleared.
		activity.orderItemsList.setCustomer(null);
		OrderItemsModul.removeCustomerInfoFromDB(activity);
		activity.orderItemsList.setCustomer(null);
		parentDialog.selectedCustomer = null;
		parentDialog.showCustomerInfo();
	}
	
	private boolean doSetActiveCustomer() {
		
		if (parentDialog.selectedCustomer == null) {
			return false;
		}
		
		// The customer is set on the order list before setCustomerInfoToDB, which receives only
		// the activity.
		activity.orderItemsList.setCustomer(parentDialog.selectedCustomer);
		OrderItemsModul.setCustomerInfoToDB(activity);
		return true;
	}
	
	
	private void doCancel() {
		// The totals are redrawn first so that they reflect any customer change before the dialog
		// closes.
		activity.showOrderTotalInfo();
		parentDialog.dismiss();
	}
	
}
