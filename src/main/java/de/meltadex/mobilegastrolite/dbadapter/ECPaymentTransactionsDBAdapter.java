package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.ecpayment.bean.ECPaymentTransaction;
import de.meltadex.mobilegastrolite.helper.SalesDBAdapter;

import java.util.Vector;

import net.sqlcipher.Cursor;

/**
 * The Class ECPaymentTransactionsDBAdapter.
 */
public class ECPaymentTransactionsDBAdapter extends SalesDBAdapter {

	/** The Constant LOG_TAG. */
	private static final String LOG_TAG = "ECPaymentsDBAdapter";

	// Ausgabe von Log-messages auf der Konsole => true
	/** The Constant PRINT_LOG. */
	private static final boolean PRINT_LOG = false;

	/** The Constant DB_TABLE_NAME. */
	private static final String DB_TABLE_NAME = "tbl_ecpayment_transactions";

	/**
	 * Instantiates a new ecpayment transactions db adapter.
	 */
	public ECPaymentTransactionsDBAdapter() {
	}

	/**
	 * Instantiates a new ECPayment transactions db adapter.
	 * 
	 * @param context
	 *            the context
	 */
	public ECPaymentTransactionsDBAdapter(Context context) {
		super(context);
	}

	/**
	 * Gets the row count.
	 * 
	 * @return the row count
	 */
	public int getRowCount() {
		// Callers get NO_FIND_INDEX instead of a count when the query throws or returns no row.
		int cou = Constants.NO_FIND_INDEX;
		try {

			String wQuery = "SELECT COUNT(*) FROM " + DB_TABLE_NAME;

			// This adapter reads through SalesDBAdapter, and its cursor type is SQLCipher's rather
			// than Android's.
			Cursor cursor = mDb.rawQuery(wQuery, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cou = cursor.getInt(0);
					cursor.close();
				}
			}

			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			// count stays NO_FIND_INDEX on error
		}

		return cou;
	}

	// _______________________________________________________________________________________
	// Queries
	/**
	 * Gets the EC payment transaction by id.
	 * 
	 * @param id
	 *            the id
	 * @return the ECPayment transaction by id
	 */
	public ECPaymentTransaction getECPaymentTransactionByID(int id) {

		ECPaymentTransaction ecPaymentTransaction = null;

		String wQuery = "SELECT * FROM " + DB_TABLE_NAME + " where " + "ID"
				+ "=? " + "";

		Cursor cursor = mDb.rawQuery(wQuery, new String[] { "" + id });

		// A null cursor gives null; the method does not throw.
		if (cursor == null) {
			return null;
		}

		// On a fresh cursor, moveToNext lands on the first row. Only the first match is used.
		if (cursor.moveToNext()) {
			ecPaymentTransaction = getECPaymentTransactionFromResult(cursor);
		}
		cursor.close();

		return ecPaymentTransaction;

	}
	
	/**
	 * Gets the EC payment transaction by bon number.
	 * 
	 * @param bonnummer
	 *            the bonnumber
	 * @return the ECPayment transaction by bon number
	 */
	public ECPaymentTransaction getECPaymentTransactionByBonNumber(String bonnummer) {

		ECPaymentTransaction ecPaymentTransaction = null;

		String wQuery = "SELECT * FROM " + DB_TABLE_NAME + " where " + "BonNumber"
				+ "=? " + "";

		// The bon number is bound unconverted, with no special-char mapping. A null argument
		// becomes the text "null" and so matches only a row whose BonNumber is literally "null".
		Cursor cursor = mDb.rawQuery(wQuery, new String[] { "" + bonnummer });

		if (cursor == null) {
			return null;
		}

		if (cursor.moveToNext()) {
			ecPaymentTransaction = getECPaymentTransactionFromResult(cursor);
		}
		cursor.close();

		return ecPaymentTransaction;

	}

	/**
	 * Gets the all ECPayment transactions.
	 * 
	 * @return the all ECPayment transactions
	 */

	public Vector<ECPaymentTransaction> getAllECPaymentTransactions() {

		ECPaymentTransaction ecPaymentTransaction = null;
		Vector<ECPaymentTransaction> allECPaymentTransactions = new Vector<ECPaymentTransaction>();

		// Highest ID comes first, the reverse of the other adapters' lists.
		String wQuery = "SELECT * FROM " + DB_TABLE_NAME + " order by ID desc";

		Cursor cursor = mDb.rawQuery(wQuery, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				ecPaymentTransaction = getECPaymentTransactionFromResult(cursor);
				if (ecPaymentTransaction != null) {
					allECPaymentTransactions.add(ecPaymentTransaction);
				}
			}
			cursor.close();
		}

		// This close also covers any path where the loop above did not close the cursor.
		if (cursor != null) {
			cursor.close();
		}

		return allECPaymentTransactions;

	}

	// Insert
	/**
	 * Insert ECPayment transaction.
	 * 
	 * @param ecPaymentTransaction the EC payment transaction
	 * @return the long
	 */
	public long insertECPaymentTransaction(ECPaymentTransaction ecPaymentTransaction) {

		long rowId = 0;
		try {
			ContentValues initialValues = getContentValuesFromECPaymentTransaction(ecPaymentTransaction);
			rowId = mDb.insert(DB_TABLE_NAME, null, initialValues);
		} catch (Exception e) {
			// rowId stays 0 on error
		}

		return rowId;

	}

	// Update
	/**
	 * Update ECPayment transaction.
	 * 
	 * @param ecPaymentTransaction the ecPaymentTransaction
	 * @return the long
	 */
	public long updateECPaymentTransaction(ECPaymentTransaction ecPaymentTransaction) {

		long updateCount = 0;
		try {
			ContentValues args = getContentValuesFromECPaymentTransaction(ecPaymentTransaction);

			// The row is chosen by getID(). ID is not among the content values, so it is never
			// rewritten.
			updateCount = mDb.update(DB_TABLE_NAME, args, "ID=?", new String[] { ""
					+ ecPaymentTransaction.getID() });
		} catch (Exception e) {
			// updateCount stays 0 on error
		}

		return updateCount;

	}
	
	// DELETE
	/**
	 * Delete all ECPayment transactions.
	 * 
	 * @return the long
	 */
	public long deleteAllECPaymentTransactions() {

		long delCount = 0;
		try {
			// A null where clause removes every row of the table.
			delCount = mDb.delete(DB_TABLE_NAME, null, null);
		} catch (Exception e) {
			// delCount stays 0 on error
		}

		return delCount;

	}

	// _______________________________________________________________________________________
	// Extract Data from Results
	/**
	 * Gets the ECPayment transaction from result.
	 * 
	 * @param cursor
	 *            the cursor
	 * @return the ECPayment transaction from result
	 */
	private ECPaymentTransaction getECPaymentTransactionFromResult(Cursor cursor) {

		// Maps ID, bon number and terminal type/response. Other columns, if any, are ignored.
		ECPaymentTransaction ecPaymentTransaction = new ECPaymentTransaction();

		int id = getIntValueByName(cursor, "ID");
		ecPaymentTransaction.setID(id);
		
		String bonNumber = getStringValueByName(cursor, "BonNumber");
		ecPaymentTransaction.setBonNumber(bonNumber);

		String ecPaymentTerminalTyp = getStringValueByName(cursor, "PaymentTerminalTyp");
		ecPaymentTransaction.setPaymentTerminalTyp(ecPaymentTerminalTyp);

		String ecPaymentTerminalResponse = getStringValueByName(cursor, "PaymentTerminalResponse");
		ecPaymentTransaction.setPaymentTerminalResponse(ecPaymentTerminalResponse);

		return ecPaymentTransaction;
	}

	/**
	 * Gets the content values from ECPayment transaction.
	 * 
	 * @param ecPaymentTransaction
	 *            the ecPaymentTransaction
	 * @return the content values from ECPayment transaction
	 */
	public static ContentValues getContentValuesFromECPaymentTransaction(ECPaymentTransaction ecPaymentTransaction) {

		// Public and static, so it can be called without an adapter. Unlike the settings adapters,
		// it writes no DeviceID and does no special-char mapping. A null transaction throws here
		// with no catch.
		UmlautsDecryptedEncryptedContentValues initialValues = new UmlautsDecryptedEncryptedContentValues();

		String bonNumber = ecPaymentTransaction.getBonNumber();
		initialValues.put("BonNumber", bonNumber);

		String ecPaymentTerminalTyp = ecPaymentTransaction.getPaymentTerminalTyp();
		initialValues.put("PaymentTerminalTyp", ecPaymentTerminalTyp);

		String ecPaymentTerminalResponse = ecPaymentTransaction.getPaymentTerminalResponse();
		initialValues.put("PaymentTerminalResponse", ecPaymentTerminalResponse);
		
		return initialValues.getContentValues();
	}

}
