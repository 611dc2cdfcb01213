/*
 * Records which row of the customer list was tapped: the index and the matching Customer from
 * listFromCustomers go into the parent dialog's form values, where the OK button handler reads
 * them, and the row is then marked as checked in the list view.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.dialogs.CustomerListDialog;

public class CustomersListDialogCustomersListListener  implements AdapterView.OnItemClickListener
{
	private static final String LOG_TAG = "CustomersListDialogCustomersListListener";
	public CustomerListDialog parentDialog;

	public CustomersListDialogCustomersListListener( final CustomerListDialog _parentDialog)
	{
		parentDialog = _parentDialog;
	}
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view,	int item, long id)
	{
	    try
	    {
	    	parentDialog.formValues.selectedCustomerListIndex = item;
	    	parentDialog.formValues.selectedCustomerItem = parentDialog.formValues.listFromCustomers.get(item);
	    } catch(Exception e) {}
	    parentDialog.customersListView.setItemChecked(item,true);
	}
}
