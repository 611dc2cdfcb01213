/*
 * Stores and queries paid orders in tbl_orders through the inherited mDb connection, which hands
 * back SQLCipher cursors. The readers run a query, map each row with getPaidOrdersFromResult and
 * close the cursor. The writers build their values with the static getContentValuesFromPaidOrder
 * and pass them to an insert, or to an update keyed by ID. Orders can be found by payment order
 * number, by bon number, from a date on, by highest ID, or by a ServerReadSuccesfull value of 0.
 * Some text fields pass through StringsUtil.setSpicialChars on the way in, and nothing here
 * converts them back when the rows are read.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;

import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SalesDBAdapter;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Date;
import java.util.Vector;

import net.sqlcipher.Cursor;

/**
 * PaidOrderDBAdapter -  Database adapter for paid orders (bezahlte Bestellungen).
 */

public class PaidOrderDBAdapter extends SalesDBAdapter {
	private static final String DB_TABLE_NAME 	= "tbl_orders";
	private static final String LOG_TAG 		= "PaidOrderDBAdapter";
	private static final boolean PRINT_LOG = false;	
	
	public PaidOrderDBAdapter() {
	}	
	
	public PaidOrderDBAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * 
	 * @return number of PaidOrders in Database
	 */
	public int getRowCount() {
		// Remains Constants.NO_FIND_INDEX if the count query throws or returns no row.
		int numberOfPaidOrders= Constants.NO_FIND_INDEX;
		try {
			Cursor cursor = mDb.rawQuery("SELECT COUNT(*)" + " FROM "	+ DB_TABLE_NAME, null);
			if (cursor != null) {
				while (cursor.moveToFirst()) {
					numberOfPaidOrders = cursor.getInt(0);
					break;
				}
				cursor.close();
			}

			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception ignore) {

		}
		return numberOfPaidOrders;
	}

    /**
     * 
     * @return actual PaidOrders by PayorderNumber
	 */
	public PaidOrders getPaidOrdersByPayOrderNumber(String payOrderNumber) {
		// Several rows can share one PaymentOrdersNumber. This method returns only the first row
		// the query yields, with no ORDER BY deciding which one, while
		// getPaidOrdersListByPaymentOrderNumber returns all of them.
		String sql = "SELECT * FROM " + DB_TABLE_NAME + "  where PaymentOrdersNumber=? ";
		// The number is bound without setSpicialChars, matching how getContentValuesFromPaidOrder
		// stores PaymentOrdersNumber unchanged.
		Cursor cursor = mDb.rawQuery(sql,   new String[] { payOrderNumber +  "" });
		PaidOrders actualPaidOrders = null;
		if (cursor == null) {
			return null;
		} else {
			// moveToNext on a fresh cursor lands on the first row, and the break stops after it;
			// no match leaves the result null.
			while (cursor.moveToNext()) {
				actualPaidOrders = getPaidOrdersFromResult(cursor);
				break;
			}
			cursor.close();
		}
		return actualPaidOrders;
	}
	
	/**
	 * 
	 * @return Vector with PaidOrders in Database for PaymentOrderNumber
	 */
	public Vector<PaidOrders> getPaidOrdersListByPaymentOrderNumber(String paymentOrderNumber) {
		String sql = "SELECT * FROM " + DB_TABLE_NAME + " where PaymentOrdersNumber=? ";
		Cursor cursor = mDb.rawQuery(sql,   new String[] { paymentOrderNumber +  "" });
		Vector<PaidOrders> paidOrdersList = new Vector<PaidOrders>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PaidOrders actualPaidOrders = getPaidOrdersFromResult(cursor);
				if (actualPaidOrders != null) paidOrdersList.add(actualPaidOrders);
			}
			cursor.close();
		}
		return paidOrdersList;
	}	
	

	/**
	 * all paidOrders as vector 
	 */
	public Vector<PaidOrders> getAllPaidOrders() {
			// Newest orders come first, ordered by the millisecond Date value.
			String sql = "SELECT * FROM " + DB_TABLE_NAME + " order by Date desc";
			Cursor cursor = mDb.rawQuery(sql, null);
			Vector<PaidOrders> paidOrdersVector = new Vector<PaidOrders>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PaidOrders paidOrders = getPaidOrdersFromResult(cursor);
					if (paidOrders != null) paidOrdersVector.add(paidOrders);
				}
				cursor.close();
			}
			return paidOrdersVector;
	}
	
	/**
	 * all paidOrders from a specific date on as vector 
	 * @param date
	 */
	public Vector<PaidOrders> getAllPaidOrdersFomDate(long date) {
			// Date holds the milliseconds written by getContentValuesFromPaidOrder, so the caller
			// passes a millisecond value. Because the test is >=, an order stamped exactly at that
			// instant is included.
			String sql = "SELECT * FROM " + DB_TABLE_NAME + " where Date >= ? order by Date desc";
			Cursor cursor = mDb.rawQuery(sql,   
					                     new String[] { date +  "" }
					);
	
			Vector<PaidOrders> paidOrdersVector = new Vector<PaidOrders>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PaidOrders paidOrders = getPaidOrdersFromResult(cursor);
					if (paidOrders != null) paidOrdersVector.add(paidOrders);
				}
				cursor.close();
			}
			return paidOrdersVector;
	}
	
	/**
	 * 
	 * @return actual PaidOrders by BonNumber
	 */
	public PaidOrders getPaidOrdersByBonNumber(String bonNumber) {
		// bonNumber is bound as given, just as BonNumber is stored without conversion; only the
		// first matching row is returned.
		String sql = "SELECT * FROM " + DB_TABLE_NAME + " where BonNumber=? ";
		Cursor cursor = mDb.rawQuery(sql,   new String[] { bonNumber +  "" });
		PaidOrders actualTransactionInfo = null;
		if (cursor == null) {
			return null;
		} else {
			while (cursor.moveToNext()) {
				actualTransactionInfo = getPaidOrdersFromResult(cursor);
				break;
			}
			cursor.close();
		}
		return actualTransactionInfo;
	}
	
	/**
	 * Get last paidOrders 
	 */
	public PaidOrders getLastPaidOrders() {
		// The row with the highest ID is returned, not the one with the latest Date; an empty
		// table yields null.
		String sql = "SELECT * FROM " + DB_TABLE_NAME + " order by ID desc limit 1";
		Cursor cursor = mDb.rawQuery(sql,   null);	
		PaidOrders paidOrders = null;
		if (cursor == null) {
			return null;
		} else {
			while (cursor.moveToNext()) {
				paidOrders = getPaidOrdersFromResult(cursor);
				break;
			}
			cursor.close();
		}
		return paidOrders;
	}
	
	/**
	 * all paidOrders as vector, where orders are not send to server (Parameter: serverReadSuccesfull = 0)
	 */
	public Vector<PaidOrders> getAllNotRecivedPaidOrders() {
			// The flag is compared with the string "0", so only rows whose ServerReadSuccesfull
			// column holds 0 are returned, newest Date first.
			String sql = "SELECT * FROM " + DB_TABLE_NAME + " where ServerReadSuccesfull=? order by Date desc";
			Cursor cursor = mDb.rawQuery(sql,   new String[] { "0" });
			Vector<PaidOrders> paidOrdersVector = new Vector<PaidOrders>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					PaidOrders paidOrders = getPaidOrdersFromResult(cursor);
					if (paidOrders != null) paidOrdersVector.add(paidOrders);
				}
				cursor.close();
			}
			return paidOrdersVector;
	}
	
	/**
	 * Save paidOrders in Database 
	 * @param paidOrders
	 */
	public long insertPaidOrders(PaidOrders paidOrders) {
		long insertReturn = 0;
		try {
			// insertReturn stays 0 if building the values or the insert throws; otherwise it holds
			// what mDb.insert reports.
			ContentValues cv = getContentValuesFromPaidOrder(paidOrders);
			insertReturn = mDb.insert(DB_TABLE_NAME, null, cv);
		} catch (Exception ignore) {

		}
		return insertReturn;
	}
	
	/**
	 * Overwrites every mapped column of the row whose ID equals paidOrders.getId(), including
	 * DeviceID, which becomes the current device. The method returns 0 if an exception occurs.
	 */
	public long updatePaidOrders(PaidOrders paidOrders) {
		long updateReturn = 0;
		try {
			ContentValues cv = getContentValuesFromPaidOrder(paidOrders);
			updateReturn = mDb.update(DB_TABLE_NAME, cv, "ID=?", new String[] { paidOrders.getId() + "" });
		} catch (Exception ignore) {

		}
		return updateReturn;
	}

	private PaidOrders getPaidOrdersFromResult(Cursor cursor)  {
		PaidOrders paidOrders = new PaidOrders();
			
		paidOrders.setId(getIntValueByName(cursor, "ID"));		
		paidOrders.setPaymentOrdersNumber(getStringValueByName(cursor, "PaymentOrdersNumber"));
		paidOrders.setBonNumber(getStringValueByName(cursor, "BonNumber"));
		paidOrders.setTableId(getIntValueByName(cursor, "TableID"));
		paidOrders.setTableText(getStringValueByName(cursor, "TableText"));
			
		paidOrders.setPersonalId(getIntValueByName(cursor, "PersonalID"));
		paidOrders.setPersonalName(getStringValueByName(cursor, "PersonalName"));
			
		paidOrders.setCustomerNumber(getStringValueByName(cursor, "CustomerNumber"));
		paidOrders.setCustomerDiscount(getFloatValueByName(cursor,"CustomerDiscount"));
		paidOrders.setCustomerText(getStringValueByName(cursor,"CustomerText"));		
		// The stored long becomes a Date; a null date that was written as 0 comes back as new
		// Date(0), the epoch, not as null.
		paidOrders.setDate(new Date(getLongValueByName(cursor,"Date")));
		paidOrders.setSumm(getFloatValueByName(cursor,"Summe"));
		paidOrders.setPaid(getBooleanValueByName(cursor,"Paid"));

		paidOrders.setStorno(getBooleanValueByName(cursor,"Storno"));
		paidOrders.setGivenMoney(getFloatValueByName(cursor,"GivenMoney"));
		paidOrders.setBackMoney(getFloatValueByName(cursor,"BackMoney"));
		paidOrders.setDrinkMoney(getFloatValueByName(cursor,"DrinkMoney"));
		paidOrders.setPaymentMode(getStringValueByName(cursor,"PaymentMode"));
		paidOrders.setECPaymentTypName(getStringValueByName(cursor,"ECPaymentTypeName"));
		
		paidOrders.setOrderMode(getIntValueByName(cursor,"OrderMode"));
		paidOrders.setCustomerShippingAdress(getStringValueByName(cursor,"ShippmentAdress"));
		paidOrders.setInputMoney(getFloatValueByName(cursor,"InputMoney"));
		paidOrders.setOutputMoney(getFloatValueByName(cursor,"OutputMoney"));
		paidOrders.setComment(getStringValueByName(cursor,"Comment"));
		
		paidOrders.setServerReadSuccesfull(getBooleanValueByName(cursor,"ServerReadSuccesfull"));		
		paidOrders.setLogTime(getLongValueByName(cursor,"LogTime"));
		
		paidOrders.setSerialNumber(getStringValueByName(cursor,"SerialNumber"));
		paidOrders.setSignatureCounter(getIntValueByName(cursor,"SignatureCounter"));		
		paidOrders.setSignatureValue(getStringValueByName(cursor,"SignatureValue"));

		paidOrders.setTransactionId(getIntValueByName(cursor,"TransactionId"));
		paidOrders.setResult(getIntValueByName(cursor,"Result"));
		paidOrders.setSyncExpirationDate(getLongValueByName(cursor,"SyncExpirationDate"));	
		paidOrders.setProcessData(getStringValueByName(cursor,"ProcessData"));
		return paidOrders;
	}

	/**
	 * Being public and static, the mapping can be built without an adapter instance. ID is never
	 * put, so an insert leaves the key to the database and an update keeps it.
	 */
	public static ContentValues getContentValuesFromPaidOrder(PaidOrders paidOrders) {
		UmlautsDecryptedEncryptedContentValues cv_temp = new UmlautsDecryptedEncryptedContentValues();
		
		cv_temp.put("PaymentOrdersNumber", paidOrders.getPaymentOrdersNumber());
		cv_temp.put("BonNumber", paidOrders.getBonNumber());
		
		cv_temp.put("PersonalID", paidOrders.getPersonalId());
		// PersonalName, PaymentMode, TableText, CustomerNumber, CustomerText and ShippmentAdress
		// go through setSpicialChars. BonNumber, PaymentOrdersNumber, ECPaymentTypeName and
		// Comment are stored as given, which is why lookups by bon or payment order number bind
		// the raw string.
		cv_temp.put("PersonalName", StringsUtil.setSpicialChars(paidOrders.getPersonalName()));
		
		// A missing date is written as 0L, so it reads back as the epoch instead of null.
		cv_temp.put("Date", paidOrders.getDate() != null ? paidOrders.getDate().getTime() : 0L);
		cv_temp.put("Summe", paidOrders.getSumm());
		cv_temp.put("Paid", paidOrders.isPaid());
		cv_temp.put("GivenMoney", paidOrders.getGivenMoney());
		cv_temp.put("PaymentMode", StringsUtil.setSpicialChars(paidOrders.getPaymentMode()));
		cv_temp.put("ECPaymentTypeName", paidOrders.getECPaymentTypName());
		
		cv_temp.put("BackMoney", paidOrders.getBackMoney());
		cv_temp.put("DrinkMoney", paidOrders.getDrinkMoney());		
		cv_temp.put("Storno", paidOrders.isStorno());
		
		cv_temp.put("TableID", paidOrders.getTableId());
		cv_temp.put("TableText", StringsUtil.setSpicialChars(paidOrders.getTableText()));
			
		cv_temp.put("CustomerNumber", StringsUtil.setSpicialChars(paidOrders.getCustomerNumber()));
		cv_temp.put("CustomerDiscount", paidOrders.getCustomerDiscount());
		cv_temp.put("CustomerText", StringsUtil.setSpicialChars(paidOrders.getCustomerText()));
		cv_temp.put("ShippmentAdress", StringsUtil.setSpicialChars(paidOrders.getCustomerShippingAdress()));
		
		cv_temp.put("OrderMode", paidOrders.getOrderMode());
		cv_temp.put("InputMoney", paidOrders.getInputMoney());
		cv_temp.put("OutputMoney", paidOrders.getOutputMoney());
		cv_temp.put("Comment", paidOrders.getComment());
		
		// DeviceID is written on every insert and update, but getPaidOrdersFromResult never reads
		// it back.
		String deviceId = DevicesUtil.getDeviceID();
		cv_temp.put("DeviceID", deviceId);
		
		// The flag is copied from the bean on every insert and update. An update therefore writes
		// whatever flag the bean holds into the column that getAllNotRecivedPaidOrders filters on.
		cv_temp.put("ServerReadSuccesfull", paidOrders.isServerReadSuccesfull());
		cv_temp.put("LogTime", paidOrders.getLogTime());		
		
		cv_temp.put("SerialNumber", paidOrders.getSerialNumber());
		cv_temp.put("SignatureCounter", paidOrders.getSignatureCounter());		
		cv_temp.put("SignatureValue", paidOrders.getSignatureValue());

		cv_temp.put("TransactionId", paidOrders.getTransactionId());
		cv_temp.put("Result", paidOrders.getResult());
		cv_temp.put("SyncExpirationDate", paidOrders.getSyncExpirationDate());
		cv_temp.put("ProcessData", paidOrders.getProcessData());

		return cv_temp.getContentValues();
	}
}
