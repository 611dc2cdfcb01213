/*
 * Handles taps in the customer actions dialog: on release, the button's tag selects either the
 * new-customer dialog or the customer search dialog. After the new dialog is shown, the owning
 * CustomerActionsDialog is dismissed, so the parentDialog passed to the constructor must not be
 * null. Every tap returns false, leaving the touch event unconsumed.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.AddNewCustomerDialog;
import de.meltadex.mobilegastrolite.dialogs.CustomerActionsDialog;
import de.meltadex.mobilegastrolite.dialogs.CustomerDialog;
import de.meltadex.mobilegastrolite.dialogs.TableRebookDialog;

@SuppressLint("NewApi")
public class CustomerActionsDialogButtonsListener implements View.OnTouchListener {
	private static final String LOG_TAG = "CustomerActionsDialogButtonsListener";
	
	public MainActivity activity;
	public CustomerActionsDialog parentDialog;
	
	public CustomerActionsDialogButtonsListener(MainActivity activity, CustomerActionsDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			
			TextView button = (TextView) v;

			if (button.getTag().toString().equals(Constants.CONTROL_ADD_NEW_CUSTOMER_BUTTON_TAG)) {
				showAddNewCustomerDialog();
			}
			

			if (button.getTag().toString().equals(Constants.CONTROL_SEARCH_CUSTOMER_BUTTON_TAG)) {

				showCustomerDialog();
			}

			
		}
		return false;
	}
	
	
	/**
	 * The new dialog is shown before the parent is dismissed, and the same order is kept in the
	 * other show methods.
	 */
	private void showAddNewCustomerDialog() {
		
		AddNewCustomerDialog dialog = new AddNewCustomerDialog(activity);
		dialog.show(activity.getFragmentManager(), "AddNewCustomerDialog");
		
		parentDialog.dismiss();
	}
	
	
	private void showCustomerDialog() {
		
		CustomerDialog dialog = new CustomerDialog(activity);
		dialog.show(activity.getFragmentManager(), "CustomerDialog");
		
		parentDialog.dismiss();
	}
	
	
	private void showTableRebookDialog() {
		
		TableRebookDialog tableRebookDialog = new TableRebookDialog(activity);
		tableRebookDialog.show(activity.getFragmentManager(), "TableRebookDialog");
		
		parentDialog.dismiss();
	}
	
}
