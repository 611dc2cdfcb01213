/*
 * Records the tapped row of the customer list dialog as its selected index and customer, and marks
 * the row as checked.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.View;
import android.widget.AdapterView;

public class PaymentCustomersListDialogCustomersListListener implements AdapterView.OnItemClickListener {

	public PaymentCustomerListDialog parentDialog;

	private static final String LOG_TAG = "PaymentCustomersListDialogCustomersListListener";

	public PaymentCustomersListDialogCustomersListListener(PaymentCustomerListDialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {

			parentDialog.formValues.selectedCustomerListIndex = position;
			// Any exception from this lookup, such as a null list or an index outside the list, is
			// dropped, and the previous selected customer is kept.
			parentDialog.formValues.selectedCustomerItem = parentDialog.formValues.listFromCustomers
																	.get(position);
		}

		catch (Exception ex) {
		}

		// The row is marked as checked even when the lookup above failed.
		parentDialog.customersListView.setItemChecked(position, true);

	}

}
