/*
 * Holds the state of a customer-list dialog: display strings, the matching Customer objects, and
 * the current selection as an index plus an item. The constructor creates both lists empty, and
 * initTempValues clears only the selection.
 */
package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Container for removes dialog global variables 
		Dialog DialogRemoveCustomer
 * 
 * 
 */
public class CustomersListDialogFormValues {

	public ArrayList<String> customerListViewArrayList;
	public Vector<Customer> listFromCustomers;
	public int selectedCustomerListIndex = Constants.ORDER_ITEM_UNSELECTED;
	public Customer selectedCustomerItem = null;

	public CustomersListDialogFormValues() {
		init();
	}

	private void init() {

		// DialogRemoveCustomer
		customerListViewArrayList = new ArrayList<String>();
		listFromCustomers = new Vector<Customer>();
	}

	/**
	 * The lists keep their contents here, so only the chosen index and customer are dropped.
	 */
	public void initTempValues() {

		// DialogRemoveCustomer
		selectedCustomerListIndex = Constants.ORDER_ITEM_UNSELECTED;
		selectedCustomerItem = null;
	}

}
