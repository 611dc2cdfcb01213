/*
 * Static entry points for reading and saving customers. Every method opens its own
 * CustomerDBAdapter, does one adapter call, then closes it. When open() returns null the method
 * skips the call and returns its default: null, false or 0. The list search is the only logic not
 * handled by the adapter: it loads every customer through getAllCustomers and filters them in
 * memory.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.dbadapter.CustomerDBAdapter;

import java.util.Vector;

public class CustomersModul {
	
	private static final String	LOG_TAG		= CustomersModul.class.getSimpleName();
	private static final boolean PRINT_LOG = false;
	

	/**
	 * Returns null both when the database cannot be opened and when the adapter finds no customer
	 * with this id.
	 */
	public static Customer getCustomerByID(int pID) {
		Customer customer = null;
        CustomerDBAdapter dbAdapter = new CustomerDBAdapter();
        if (dbAdapter.open() != null) {		
			customer = dbAdapter.getCustomerById(pID);
			dbAdapter.close();
		}
		return customer;
	}
	
	
	
	public static Customer getCustomerByNumberCartName( String pNumberCartName) {
		Customer customer = null;
        CustomerDBAdapter dbAdapter = new CustomerDBAdapter();
        if (dbAdapter.open() != null) {		
        	customer = dbAdapter.getCustomerByNumberCartName(pNumberCartName);
			dbAdapter.close();
		}
		return customer;
	}
	
	
	/**
	 * Each customer is matched at most once, because the checks are chained with else. The first
	 * check is an exact match on customer number, then an exact match on the cart value, then a
	 * substring match on the name. All comparisons are trimmed and ignore case. For example, the
	 * query " Ma " becomes "ma", which matches a customer named "Thomas" by substring.
	 */
	public static Vector<Customer> getCustomerListByNumberCartName( String pNumberCartName) {

		Vector<Customer> customerList = new Vector<Customer>();
		String customerNumberCartName;
		Customer customer;

		Vector<Customer> allCustomerList = getAllCustomers();

		// A null query, a null customer list or an empty customer list all give null rather than
		// an empty vector.
		if (pNumberCartName != null && allCustomerList != null && allCustomerList.size() != 0) {

			pNumberCartName = pNumberCartName.trim().toLowerCase();
			// A query that is blank after trimming returns null instead of matching every name,
			// because every name contains "".
			if (pNumberCartName.equals("")) {
				return null;
			}
			else {
				for (int e = 0; e < allCustomerList.size(); e++) {
					customer = allCustomerList.get(e);
					if (customer != null) {
						customerNumberCartName = customer.getCustomerNumber().trim().toLowerCase();
						if (customerNumberCartName.equals(pNumberCartName)) {
							customerList.add(customer);
						}
						else {
							customerNumberCartName = customer.getCustomerCart().trim().toLowerCase();
							if (customerNumberCartName.equals(pNumberCartName)) {
								customerList.add(customer);
							}
							else {
								customerNumberCartName = customer.getCustomerName().trim().toLowerCase();
								if (customerNumberCartName.contains(pNumberCartName)) {
									customerList.add(customer);
								}
							}
						}
					}
					
				}
			}
		}
		else {
			return null;
		}
		// Callers get null, never an empty vector, whether there was no match, a blank query or no
		// customers at all.
		if (customerList.size() == 0) {
			// keine gleichen gefunden
			customerList = null;
		}

		return customerList;
	}
	
	
	
	
	

	public static Customer getCustomerByNumber( String pNumber) {
		Customer customer = null;
        CustomerDBAdapter dbAdapter = new CustomerDBAdapter();
        if (dbAdapter.open() != null) {		
			customer = dbAdapter.getCustomerByNumber(pNumber);
			dbAdapter.close();
		}
		return customer;
	}
	
	
	public static Customer getCustomerByCard( String pCard) {
		Customer customer = null;
        CustomerDBAdapter dbAdapter = new CustomerDBAdapter();
        if (dbAdapter.open() != null) {		
			customer = dbAdapter.getCustomerByCard(pCard);
			dbAdapter.close();
		}
		return customer;
	}
	
	
	public static Vector<Customer> getAllCustomers() {
		Vector<Customer> allCustomers = null;
        CustomerDBAdapter dbAdapter = new CustomerDBAdapter();
        if (dbAdapter.open() != null) {		
        	allCustomers = dbAdapter.getAllCustomers();
			dbAdapter.close();
		}
        if (allCustomers == null) {
        	return null;
        }
        return allCustomers;
	}
	
	
	/**
	 * Chooses insert or update by looking the customer up by id in the same open connection. A
	 * null pCustomer throws at getId(). The result is true only when the adapter returns a value
	 * above 0, and false when the database cannot be opened.
	 */
	public static boolean saveCustomer( Customer pCustomer) {
		long updateResult = 0;
        CustomerDBAdapter dbAdapter = new CustomerDBAdapter();
        if (dbAdapter.open() != null) {
            Customer customer = dbAdapter.getCustomerById(pCustomer.getId());
            if (customer == null) { 
            	updateResult = dbAdapter.insertCustomer(pCustomer);
        	}
            else {
        		updateResult = dbAdapter.updateCustomer(pCustomer);
        	}
			dbAdapter.close();
		}
        if (updateResult > 0) return true;
        return false;
	}
	
	
	
	
	
	/**
	 * Returns 0 when the database cannot be opened, which looks the same as an empty table.
	 */
	public static int getCustomersCount() {
		int result = 0;
		CustomerDBAdapter dbAdapter = new CustomerDBAdapter();
        if (dbAdapter.open() != null) {		
        	result = dbAdapter.getRowCount();
			dbAdapter.close();
		}
		return result;
	}
	
	

	/**
	 * Returns false when the database cannot be opened, so a false result does not by itself mean
	 * the structure check failed.
	 */
	public static boolean checkCustomersTableStructur() {
		boolean result = false;
        CustomerDBAdapter dbAdapter = new CustomerDBAdapter();
        if (dbAdapter.open() != null) {
        	result = dbAdapter.checkTableStructurFromCustomers();
			dbAdapter.close();
		}
		return result;
	}
}
