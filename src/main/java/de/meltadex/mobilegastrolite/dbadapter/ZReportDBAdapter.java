/*
 * Stores and loads Z report records (ZPartPayment beans) in the table tbl_zreports through the
 * database handle mDb inherited from SalesDBAdapter. Each query method runs one SQL statement,
 * maps each result row through getZPartPaymentFromResult and collects the beans in a Vector.
 * insertZPartPayment goes the other way through getContentValuesFromZPartPayment. Reading resolves
 * the User first by stored ID and then by name via UsersModul, while writing prefers the attached
 * User's id and name over the saved ones and stamps each row with the device ID. Count, insert and
 * delete swallow exceptions and return a fallback value, but exceptions from the three query
 * methods reach the caller.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;

import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.bean.ZPartPayment;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SalesDBAdapter;
import de.meltadex.mobilegastrolite.modul.UsersModul;
import de.meltadex.mobilegastrolite.util.DevicesUtil;

import java.util.Vector;

import net.sqlcipher.Cursor;

public class ZReportDBAdapter extends SalesDBAdapter {

	private static final String LOG_TAG = "ZReportDBAdapter";
	private static final boolean PRINT_LOG = false;

	private static final String DB_TABLE_NAME = "tbl_zreports";

	public ZReportDBAdapter(Context context) {
		super(context);
	}

	public ZReportDBAdapter() {
	}

	/**
	 * Returns the table's row count, or Constants.NO_FIND_INDEX when the query throws or yields no
	 * first row.
	 */
	public int getRowCount() {
		int result = Constants.NO_FIND_INDEX;

		try {

			Cursor c = mDb.rawQuery("SELECT COUNT(*) FROM " + DB_TABLE_NAME,
					null);

			if (c != null && c.moveToFirst()) {
				result = c.getInt(0);
				c.close();
			}
			if (c != null) {
				c.close();
			}

		} catch (Exception ex) {
		}

		return result;
	}

	public Vector<ZPartPayment> getAllZPartPayments() {
		// Rows come back newest first by descending ID; with no rows or a null cursor the result
		// is an empty Vector, never null.
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + DB_TABLE_NAME
				+ " order by ID desc", new String[] {});
		Vector<ZPartPayment> resultVector = new Vector<ZPartPayment>();

		if (cursor != null) {

			// The cursor starts before the first row, so moveToNext visits each row exactly once.
			while (cursor.moveToNext()) {

				ZPartPayment daten = getZPartPaymentFromResult(cursor);

				if (daten != null) {
					resultVector.add(daten);
				}
			}
			cursor.close();
		}

		return resultVector;
	}

	public Vector<ZPartPayment> getZPartPaymentsByReportNumber(int reportNumber) {
		// The number is bound as a string parameter (12 becomes "12"), and with no ORDER BY the
		// row order is whatever SQLite returns.
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + DB_TABLE_NAME
				+ " where ReportNumber=? ", new String[] { "" + reportNumber });
		Vector<ZPartPayment> resultVector = new Vector<ZPartPayment>();

		if (cursor != null) {

			while (cursor.moveToNext()) {

				ZPartPayment daten = getZPartPaymentFromResult(cursor);

				if (daten != null) {
					resultVector.add(daten);
				}
			}
			cursor.close();
		}

		return resultVector;
	}

	public Vector<ZPartPayment> getAllZPartPaymentsFromDate(long fromDate) {
		// The comparison is strict, so a report whose StartDate equals fromDate is left out;
		// StartDate holds epoch milliseconds as written by getContentValuesFromZPartPayment, so
		// fromDate must use the same unit.
		Cursor cursor = mDb.rawQuery("SELECT * FROM " + DB_TABLE_NAME
				+ " where StartDate > ? order by ID desc",
				new String[] { "" + fromDate });
		Vector<ZPartPayment> resultVector = new Vector<ZPartPayment>();

		if (cursor != null) {

			while (cursor.moveToNext()) {

				ZPartPayment daten = getZPartPaymentFromResult(cursor);

				if (daten != null) {
					resultVector.add(daten);
				}
			}
			cursor.close();
		}

		return resultVector;
	}

	/**
	 * Returns the new row ID from insert; ID is not among the written values, so the database
	 * assigns it. If an exception is thrown, 0 is returned instead.
	 */
	public long insertZPartPayment(ZPartPayment daten) {
		long result = 0;

		try {

			ContentValues contentValues = getContentValuesFromZPartPayment(daten);

			result = mDb.insert(DB_TABLE_NAME, null, contentValues);

		} catch (Exception ex) {
		}

		return result;
	}

	/**
	 * A null where clause removes every row; the result is the number of rows deleted, or 0 if an
	 * exception was thrown.
	 */
	public long deleteAllZPartPayments() {
		long result = 0;

		try {

			result = mDb.delete(DB_TABLE_NAME, null, null);

		} catch (Exception ex) {
		}

		return result;
	}

	/**
	 * Reads the cursor's current row by column name, so column order in the table does not matter;
	 * the caller must already have moved the cursor onto a row.
	 */
	private ZPartPayment getZPartPaymentFromResult(Cursor c) {
		ZPartPayment daten = new ZPartPayment(); 

		int id = getIntValueByName(c, "ID");
		daten.setId(id);

		int reportNumber = getIntValueByName(c, "ReportNumber");
		daten.setReportNumber(reportNumber);

		// Dates are handed to the bean as raw millisecond longs, while the write side reads them
		// back through getTime().
		Long startDate = getLongValueByName(c, "StartDate");
		daten.setStartDate(startDate.longValue());

		Long endDate = getLongValueByName(c, "EndDate");
		daten.setEndDate(endDate.longValue());
		
		int userID = getIntValueByName(c, "PersonalID");
		String userName = getStringValueByName(c, "PersonalName");
		daten.setUserID(userID);
		daten.setUserName(userName);

		// Lookup by ID comes first and the name is only a fallback; if neither finds a user, the
		// bean keeps a null User and a later write falls back to the saved ID and name.
		User user = UsersModul.getUserByID(userID);
		if(user == null){
			user = UsersModul.getUserByName(userName);	
		}
		daten.setUser(user);

		float totalPrice = getFloatValueByName(c, "TotalPrice");
		daten.setTotalPrice(totalPrice);
		
		float totalPriceWithoutTax = getFloatValueByName(c, "TotalPriceWithoutTax");
		daten.setTotalPriceWithoutTax(totalPriceWithoutTax);
		
		float totalTax = getFloatValueByName(c, "TotalTax");
		daten.setTotalTax(totalTax);
		
		float totalPriceCashPayment = getFloatValueByName(c, "TotalPriceCashPayment");
		daten.setTotalPriceCashPayment(totalPriceCashPayment);
		
		float totalTaxCashPayment = getFloatValueByName(c, "TotalTaxCashPayment");
		daten.setTotalTaxCashPayment(totalTaxCashPayment);
		
		float totalPriceECPayment = getFloatValueByName(c, "TotalPriceECPayment");
		daten.setTotalPriceECPayment(totalPriceECPayment);
		
		float totalTaxECPayment = getFloatValueByName(c, "TotalTaxECPayment");
		daten.setTotalTaxECPayment(totalTaxECPayment);
		
		float totalPriceStorno = getFloatValueByName(c, "TotalPriceStorno");
		daten.setTotalPriceStorno(totalPriceStorno);
		
		int totalStornoProductsCount = getIntValueByName(c, "TotalStornoProductsCount");
		daten.setTotalStornoProductsCount(totalStornoProductsCount);
		
		int totalInvoicesCount = getIntValueByName(c, "TotalInvoicesCount");
		daten.setTotalInvoicesCount(totalInvoicesCount);
		
		int totalSoldProductsCount = getIntValueByName(c, "TotalSoldProductsCount");
		daten.setTotalSoldProductsCount(totalSoldProductsCount);
		
		float totalInputMoney = getFloatValueByName(c, "TotalInputMoney");
		daten.setTotalInputMoney(totalInputMoney);
		
		int totalInputMoneyCount = getIntValueByName(c, "TotalInputMoneyCount");
		daten.setTotalInputMoneyCount(totalInputMoneyCount);
		
		float totalOutputMoney = getFloatValueByName(c, "TotalOutputMoney");
		daten.setTotalOutputMoney(totalOutputMoney);
		
		int totalOutputMoneyCount = getIntValueByName(c, "TotalOutputMoneyCount");
		daten.setTotalOutputMoneyCount(totalOutputMoneyCount);
		
		float startCashInCashBox = getFloatValueByName(c, "StartCashInCashBox");
		daten.setStartCashInCashBox(startCashInCashBox);
		
		float cashInCashBox = getFloatValueByName(c, "CashInCashBox");
		daten.setCashInCashBox(cashInCashBox);
				
		String totalCategoriesStatictic = getStringValueByName(c, "TotalCategoriesStatictic");
		daten.setTotalCategoriesStatictic(totalCategoriesStatictic);

		return daten;
	}

	/**
	 * Values are collected in an UmlautsDecryptedEncryptedContentValues wrapper and unwrapped into
	 * plain ContentValues at the end.
	 */
	private static ContentValues getContentValuesFromZPartPayment(ZPartPayment daten) {

		UmlautsDecryptedEncryptedContentValues xContentValues = new UmlautsDecryptedEncryptedContentValues();

		xContentValues.put("ReportNumber", Integer.valueOf(daten.getReportNumber()));
		// A missing start or end date is stored as 0 rather than as NULL.
		xContentValues.put("StartDate", Long.valueOf((daten.getStartDate() != null) ? daten.getStartDate().getTime() : 0));
		xContentValues.put("EndDate", Long.valueOf((daten.getEndDate() != null) ? daten.getEndDate().getTime() : 0));
		int savedUserID = daten.getUserID();
		// An attached User overrides the saved fields: a User with id 7 on a bean whose saved
		// userID is 3 stores 7, and PersonalName follows the same rule.
		xContentValues.put("PersonalID", Integer.valueOf((daten.getUser() != null) ? daten.getUser().getId() : savedUserID));
		String savedUserName = daten.getUserName();
		xContentValues.put("PersonalName", (daten.getUser() != null) ? daten.getUser().getName() : savedUserName);
		xContentValues.put("TotalPrice", Float.valueOf(daten.getTotalPrice()));
		xContentValues.put("TotalPriceWithoutTax", Float.valueOf(daten.getTotalPriceWithoutTax()));
		xContentValues.put("TotalTax", Float.valueOf(daten.getTotalTax()));
		xContentValues.put("TotalPriceCashPayment", Float.valueOf(daten.getTotalPriceCashPayment()));
		xContentValues.put("TotalTaxCashPayment", Float.valueOf(daten.getTotalTaxCashPayment()));
		xContentValues.put("TotalPriceECPayment", Float.valueOf(daten.getTotalPriceECPayment()));
		xContentValues.put("TotalTaxECPayment", Float.valueOf(daten.getTotalTaxECPayment()));
		xContentValues.put("TotalPriceStorno", Float.valueOf(daten.getTotalPriceStorno()));
		xContentValues.put("TotalStornoProductsCount", Integer.valueOf(daten.getTotalStornoProductsCount()));
		xContentValues.put("TotalInvoicesCount", Integer.valueOf(daten.getTotalInvoicesCount()));
		xContentValues.put("TotalSoldProductsCount", Integer.valueOf(daten.getTotalSoldProductsCount()));
		xContentValues.put("TotalInputMoney", Float.valueOf(daten.getTotalInputMoney()));
		xContentValues.put("TotalInputMoneyCount", Integer.valueOf(daten.getTotalInputMoneyCount()));
		xContentValues.put("TotalOutputMoney", Float.valueOf(daten.getTotalOutputMoney()));
		xContentValues.put("TotalOutputMoneyCount", Integer.valueOf(daten.getTotalOutputMoneyCount()));
		xContentValues.put("StartCashInCashBox", Float.valueOf(daten.getStartCashInCashBox()));
		xContentValues.put("CashInCashBox", Float.valueOf(daten.getCashInCashBox()));
				
		xContentValues.put("TotalCategoriesStatictic", daten.getTotalCategoriesStatictic());

		// DeviceID is written with every row but is not read back by getZPartPaymentFromResult.
		xContentValues.put("DeviceID", DevicesUtil.getDeviceID());

		return xContentValues.getContentValues();
	}

}
