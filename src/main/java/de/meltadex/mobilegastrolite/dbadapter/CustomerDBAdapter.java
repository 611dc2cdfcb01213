package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Date;
import java.util.Vector;

/**
 * The Class CustomerDBAdapter.
 */
public class CustomerDBAdapter extends SettingsDBAdapter {

	/** The Constant LOG_TAG. */
	private static final String LOG_TAG = "CustomerDBAdapter";

	// Ausgabe von Log-messages auf der Konsole => true
	/** The Constant PRINT_LOG. */
	private static final boolean PRINT_LOG = false;

	/** The Constant DB_TABLE_NAME. */
	private static final String DB_TABLE_NAME = "tbl_customers";

	/**
	 * Instantiates a new customer db adapter.
	 */
	public CustomerDBAdapter() {
	}

	/**
	 * Instantiates a new customer db adapter.
	 * 
	 * @param context
	 *            the context
	 */
	public CustomerDBAdapter(Context context) {
		super(context);
	}

	/**
	 * Gets the row count.
	 * 
	 * @return the row count
	 */
	public int getRowCount() {
		// Callers get NO_FIND_INDEX instead of a count when the query throws or returns no row. An
		// empty table still yields a count of 0.
		int cou = Constants.NO_FIND_INDEX;
		try {

			String wQuery = "SELECT COUNT(*) FROM " + DB_TABLE_NAME;

			Cursor cursor = mDb.rawQuery(wQuery, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cou = cursor.getInt(0);
					cursor.close();
				}
			}

			// This also closes the cursor when moveToFirst found no row and the close above was
			// skipped.
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			// count stays NO_FIND_INDEX on error
		}

		return cou;
	}

	// _______________________________________________________________________________________

	/**
	 * Gets the customer by number cart name.
	 * 
	 * @param numberCartName
	 *            the number cart name
	 * @return the customer by number cart name
	 */
	public Customer getCustomerByNumberCartName(String numberCartName) {

		Customer customer = null;

		// The search value is converted with StringsUtil.setSpicialChars before it is bound, so
		// rows are compared against the converted form.
		numberCartName = StringsUtil.setSpicialChars(numberCartName);

		// One search value is matched against number, name and card at once. There is no ORDER BY,
		// so when several rows match, which one comes first is unspecified, and only that one is
		// returned.
		String wQuery = "SELECT * FROM  " + DB_TABLE_NAME + "  where "
				+ "CustomerNummer=?" + " or CustomerName=?" + " or CustomerCard=?";

		// The value is bound as a parameter, so its content never becomes part of the SQL text.
		Cursor cursor = mDb.rawQuery(wQuery, new String[] { numberCartName,
				numberCartName, numberCartName });

		// Returns null when no row matches.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				customer = getCustomerFromResult(cursor);
			}
			cursor.close();
		}

		return customer;

	}

	/**
	 * Gets the customer by id.
	 * 
	 * @param id
	 *            the id
	 * @return the customer by id
	 */
	public Customer getCustomerById(int id) {

		Customer customer = null;

		String wQuery = "SELECT * FROM  " + DB_TABLE_NAME + "  where "
				+ "ID=?";

		// The int id is bound as its decimal text.
		Cursor cursor = mDb.rawQuery(wQuery, new String[] { "" + id });

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				customer = getCustomerFromResult(cursor);
			}
			cursor.close();
		}

		return customer;

	}

	/**
	 * Gets the customer by number.
	 * 
	 * @param number
	 *            the number
	 * @return the customer by number
	 */
	public Customer getCustomerByNumber(String number) {

		Customer customer = null;

		number = StringsUtil.setSpicialChars(number);

		String wQuery = "SELECT * FROM  " + DB_TABLE_NAME + "  where "
				+ "CustomerNummer=?";

		Cursor cursor = mDb.rawQuery(wQuery, new String[] { number });

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				customer = getCustomerFromResult(cursor);
			}
			cursor.close();
		}

		return customer;

	}

	/**
	 * Gets the customer by card.
	 * 
	 * @param cart
	 *            the cart
	 * @return the customer by card
	 */
	public Customer getCustomerByCard(String cart) {

		Customer customer = null;

		cart = StringsUtil.setSpicialChars(cart);

		String wQuery = "SELECT * FROM  " + DB_TABLE_NAME + "  where "
				+ "CustomerCard=?";

		Cursor cursor = mDb.rawQuery(wQuery, new String[] { cart });

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				customer = getCustomerFromResult(cursor);
			}
			cursor.close();
		}

		return customer;

	}

	// _______________________________________________________________________________________

	// Queries
	/**
	 * Gets the all customers.
	 * 
	 * @return the all customers
	 */

	public Vector<Customer> getAllCustomers() {

		Customer customer = null;
		Vector<Customer> allCustomers = new Vector<Customer>();

		// Rows come in ascending ID order. An empty table gives an empty vector, never null.
		String wQuery = "SELECT * FROM  " + DB_TABLE_NAME + "  order by ID asc";

		Cursor cursor = mDb.rawQuery(wQuery, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				customer = getCustomerFromResult(cursor);
				if (customer != null) {
					allCustomers.add(customer);
				}
			}
			cursor.close();
		}

		return allCustomers;

	}

	// Insert

	/**
	 * Insert customer.
	 * 
	 * @param customer
	 *            the customer
	 * @return the long
	 */
	public long insertCustomer(Customer customer) {

		long rowId = 0;
		try {
			ContentValues initialValues = getContentValuesFromCustomer(customer);
			// If building the values or the insert throws, rowId stays 0.
			rowId = mDb.insert(DB_TABLE_NAME, null, initialValues);
		} catch (Exception e) {
			// rowId stays 0 on error
		}

		return rowId;

	}

	// Update

	/**
	 * Update customer.
	 * 
	 * @param customer
	 *            the customer
	 * @return the long
	 */
	public long updateCustomer(Customer customer) {

		long updateCount = 0;
		try {
			ContentValues args = getContentValuesFromCustomer(customer);

			// The row is chosen by customer.getId(). The content values never contain ID, so an
			// update cannot change a row's key.
			updateCount = mDb.update(DB_TABLE_NAME, args, "ID=?",
					new String[] { "" + customer.getId() });
		} catch (Exception e) {
			// updateCount stays 0 on error
		}

		return updateCount;

	}

	// _______________________________________________________________________________________
	// Extract Data from Results

	/**
	 * Gets the customer from result.
	 * 
	 * @param cursor
	 *            the cursor
	 * @return the customer from result
	 */
	private Customer getCustomerFromResult(Cursor cursor) {

		// Copies one row into a new Customer by column name. The cursor must already sit on a row.
		// DeviceID is not read back.
		Customer customer = new Customer();

		int iD = getIntValueByName(cursor, "ID");
		customer.setId(iD);

		String customerNummer = getStringValueByName(cursor, "CustomerNummer");
		customer.setCustomerNumber(customerNummer);

		String customerFirma = getStringValueByName(cursor, "CustomerFirma");
		customer.setCustomerFirma(customerFirma);

		String customerName = getStringValueByName(cursor, "CustomerName");
		customer.setCustomerName(customerName);

		String customerStreet = getStringValueByName(cursor, "CustomerStreet");
		customer.setCustomerStreet(customerStreet);

		String customerZipCode = getStringValueByName(cursor, "CustomerZip");
		customer.setCustomerZipCode(customerZipCode);

		String customerCity = getStringValueByName(cursor, "CustomerCity");
		customer.setCustomerCity(customerCity);

		String customerCart = getStringValueByName(cursor, "CustomerCard");
		customer.setCustomerCart(customerCart);

		float customerDiscount = getFloatValueByName(cursor, "CustomerDiscount");
		customer.setCustomerDiscount(customerDiscount);

		String customerComment = getStringValueByName(cursor, "CustomerComment");
		customer.setCustomerComment(customerComment);

		// Dates are stored as millisecond longs and wrapped back into Date. A stored 0 becomes the
		// epoch start, 1970-01-01 UTC.
		Date customerDate = new Date(getLongValueByName(cursor, "CustomerDate"));
		customer.setLastDate(customerDate);

		Date customerBirthDay = new Date(getLongValueByName(cursor,
				"CustomerBirthday"));
		customer.setCustomerBirthDay(customerBirthDay);

		return customer;
	}

	/**
	 * Gets the content values from customer.
	 * 
	 * @param customer
	 *            the customer
	 * @return the content values from customer
	 */
	private ContentValues getContentValuesFromCustomer(Customer customer) {

		// Text columns are written through StringsUtil.replaceSpicialChars. Discount and dates are
		// written as numbers. DeviceID is set to the current device on every insert and update.
		UmlautsDecryptedEncryptedContentValues initialValues = new UmlautsDecryptedEncryptedContentValues();
		try {

			String customerNummer = customer.getCustomerNumber();
			customerNummer = StringsUtil.replaceSpicialChars(customerNummer);
			initialValues.put("CustomerNummer", customerNummer);

			String customerFirma = customer.getCustomerFirma();
			customerFirma = StringsUtil.replaceSpicialChars(customerFirma);
			initialValues.put("CustomerFirma", customerFirma);

			String customerName = customer.getCustomerName();
			customerName = StringsUtil.replaceSpicialChars(customerName);
			initialValues.put("CustomerName", customerName);

			String customerStreet = customer.getCustomerStreet();
			customerStreet = StringsUtil.replaceSpicialChars(customerStreet);
			initialValues.put("CustomerStreet", customerStreet);

			String customerZipCode = customer.getCustomerZipCode();
			customerZipCode = StringsUtil.replaceSpicialChars(customerZipCode);
			initialValues.put("CustomerZip", customerZipCode);

			String customerCity = customer.getCustomerCity();
			customerCity = StringsUtil.replaceSpicialChars(customerCity);
			initialValues.put("CustomerCity", customerCity);

			String customerCart = customer.getCustomerCart();
			customerCart = StringsUtil.replaceSpicialChars(customerCart);
			initialValues.put("CustomerCard", customerCart);

			float customerDiscount = customer.getCustomerDiscount();
			initialValues.put("CustomerDiscount", Float.valueOf(customerDiscount));

			String customerComment = customer.getCustomerComment();
			customerComment = StringsUtil.replaceSpicialChars(customerComment);
			initialValues.put("CustomerComment", customerComment);

			// A null last date or birthday throws here. The catch then returns the map without
			// CustomerDate, CustomerBirthday and DeviceID, so an insert stores only the earlier
			// columns.
			long customerDate = customer.getLastDate().getTime();
			initialValues.put("CustomerDate", Long.valueOf(customerDate));

			long customerBirthday = customer.getCustomerBirthDay().getTime();
			initialValues.put("CustomerBirthday", Long.valueOf(customerBirthday));

			// Stamps the row with the ID of the device doing the write.
			String currentDeviceID = DevicesUtil.getDeviceID();
			initialValues.put("DeviceID", currentDeviceID);

		} catch (Exception e) {
			// return whatever values were collected so far
		}

		return initialValues.getContentValues();
	}

	// =
	// =====================================================================================
	// CHECK DB

	/**
	 * Check table structur from customers.
	 * 
	 * @return true, if successful
	 */
	public boolean checkTableStructurFromCustomers() {

		// The query is only run, never read. The result is false only when rawQuery throws, as it
		// does when the table or a named column is missing.
		boolean isORK = true;

		try {
			String wQuery = " SELECT "

						+ "CustomerNummer, "
						+ "CustomerFirma, "
						+ "CustomerName, "
						+ "CustomerStreet, "
						+ "CustomerZip, "
						+ "CustomerCity, "
						+ "CustomerCard, "
						+ "CustomerDiscount, "
						+ "CustomerComment, "
						+ "CustomerDate, "
						+ "CustomerBirthday, "

						+ "DeviceID"

						+ "  "

						+ "FROM "

						+ DB_TABLE_NAME + " "

						+ "order by ID asc";

			Cursor cursor = mDb.rawQuery(wQuery, null);
			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			isORK = false;
		}

		return isORK;

	}

}
