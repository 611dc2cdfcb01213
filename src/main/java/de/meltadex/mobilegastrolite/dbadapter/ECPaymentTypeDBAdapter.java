package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.ECPaymentType;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

/**
 * The Class ECPaymentTypeDBAdapter.
 */
public class ECPaymentTypeDBAdapter extends SettingsDBAdapter {

	/** The Constant LOG_TAG. */
	private static final String LOG_TAG = "ECPaymentTypeDBAdapter";

	// Ausgabe von Log-messages auf der Konsole => true
	/** The Constant PRINT_LOG. */
	private static final boolean PRINT_LOG = false;

	/** The table name. */
	private String DB_TABLE_NAME = "tbl_ecpaymenttypes";

	/**
	 * Instantiates a new EC payment type db adapter.
	 */
	public ECPaymentTypeDBAdapter() {
	}

	/**
	 * Instantiates a new EC payment type db adapter.
	 * 
	 * @param context
	 *            the context
	 */
	public ECPaymentTypeDBAdapter(Context context) {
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
	 * Gets the ec payment type by id.
	 * 
	 * @param id
	 *            the id
	 * @return the ec payment type by id
	 */
	public ECPaymentType getECPaymentTypeById(int id) {

		ECPaymentType ecPaymentType = null;

		// The key column of this table is ECPaymentTypeID, not ID.
		String wQuery = "SELECT * FROM " + DB_TABLE_NAME + " where "
				+ "ECPaymentTypeID" + "=?";

		Cursor cursor = mDb.rawQuery(wQuery, new String[] { "" + id });

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				ecPaymentType = getECPaymentTypeFromResult(cursor);
				cursor.close();
			}
		}

		// This also closes the cursor when moveToFirst found no row.
		if (cursor != null) {
			cursor.close();
		}

		return ecPaymentType;

	}

	/**
	 * Gets the EC payment type by name.
	 * 
	 * @param name
	 *            the name
	 * @return the EC payment type by name
	 */
	public ECPaymentType getECPaymentTypeByName(String name) {

		// A null name returns null without touching the database.
		if (name == null) {
			return null;
		}

		ECPaymentType ecPaymentType = null;

		// The name is converted with setSpicialChars, the same call
		// getContentValuesFromECPaymentType uses when writing. Stored and searched names are
		// therefore compared in the same form.
		name = StringsUtil.setSpicialChars(name);

		String wQuery = "SELECT * FROM " + DB_TABLE_NAME + " where "
				+ "ECPaymentTypeName" + "=?";

		Cursor cursor = mDb.rawQuery(wQuery, new String[] { "" + name });

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				ecPaymentType = getECPaymentTypeFromResult(cursor);
				cursor.close();
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return ecPaymentType;

	}

	/**
	 * Gets the all EC payment types.
	 * 
	 * @return the all EC payment types
	 */

	public Vector<ECPaymentType> getAllECPaymentTypes() {

		ECPaymentType ecPaymentType = null;
		Vector<ECPaymentType> allECPaymentTypes = new Vector<ECPaymentType>();

		// Types are listed in ascending ECPaymentTypeID order. An empty table gives an empty
		// vector.
		String wQuery = "SELECT * FROM " + DB_TABLE_NAME + " order by "
				+ "ECPaymentTypeID" + " asc";

		Cursor cursor = mDb.rawQuery(wQuery, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				ecPaymentType = getECPaymentTypeFromResult(cursor);
				if (ecPaymentType != null) {
					allECPaymentTypes.add(ecPaymentType);
				}
			}
			cursor.close();
		}

		if (cursor != null) {
			cursor.close();
		}

		return allECPaymentTypes;

	}

	/**
	 * Insert EC payment type.
	 * 
	 * @param ecPaymentType
	 *            the ec payment type
	 * @return the long
	 */

	public long insertECPaymentType(ECPaymentType ecPaymentType) {

		long rowId = 0;
		try {
			ContentValues initialValues = getContentValuesFromECPaymentType(ecPaymentType);
			rowId = mDb.insert("" + DB_TABLE_NAME, null, initialValues);
		} catch (Exception e) {
			// rowId stays 0 on error
		}

		return rowId;

	}

	/**
	 * Delete EC payment type.
	 * 
	 * @param ecPaymentType
	 *            the ec payment type
	 * @return the long
	 */
	public long deleteECPaymentType(ECPaymentType ecPaymentType) {

		long rowId = 0;
		try {
			// Only the ID of the passed type is used, and its name is ignored. A null argument
			// throws inside the try, so the result is 0.
			rowId = mDb.delete("" + DB_TABLE_NAME, "ECPaymentTypeID=?",
					new String[] { "" + ecPaymentType.getECPaymentTypeId() });
		} catch (Exception e) {
			// rowId stays 0 on error
		}

		return rowId;

	}

	/**
	 * Delete all EC payment types.
	 * 
	 * @return the long
	 */
	public long deleteAllECPaymentTypes() {

		long rowId = 0;
		try {
			// A null where clause removes every payment type.
			rowId = mDb.delete(DB_TABLE_NAME, null, null);
		} catch (Exception e) {
			// rowId stays 0 on error
		}

		return rowId;

	}

	// UPDATE
	/**
	 * Update EC payment type.
	 * 
	 * @param ecPaymentType
	 *            the ec payment type
	 * @return the long
	 */

	public long updateECPaymentType(ECPaymentType ecPaymentType) {

		long updateCount = 0;
		try {
			ContentValues args = getContentValuesFromECPaymentType(ecPaymentType);

			// The key is not part of the values, so an update changes only the name and DeviceID.
			updateCount = mDb.update("" + DB_TABLE_NAME, args,
					"ECPaymentTypeID=?",
					new String[] { "" + ecPaymentType.getECPaymentTypeId() });
		} catch (Exception e) {
			// updateCount stays 0 on error
		}

		return updateCount;

	}

	// _______________________________________________________________________________________
	// Extract Data from Results
	/**
	 * Gets the eC payment type from result.
	 * 
	 * @param cursor
	 *            the cursor
	 * @return the eC payment type from result
	 */
	private ECPaymentType getECPaymentTypeFromResult(Cursor cursor) {

		ECPaymentType ecPaymentType = new ECPaymentType();

		int iD = getIntValueByName(cursor, "ECPaymentTypeID");
		ecPaymentType.setECPaymentTypeId(iD);

		String name = getStringValueByName(cursor, "ECPaymentTypeName");
		ecPaymentType.setECPaymentTypeName(name);

		return ecPaymentType;
	}

	/**
	 * Gets the content values from EC payment type.
	 * 
	 * @param ecPaymentType
	 *            the ec payment type
	 * @return the content values from EC payment type
	 */
	private ContentValues getContentValuesFromECPaymentType(
			ECPaymentType ecPaymentType) {

		// ECPaymentTypeID is never written, neither on insert nor on update. Only the converted
		// name and the current DeviceID are written.
		UmlautsDecryptedEncryptedContentValues initialValues = new UmlautsDecryptedEncryptedContentValues();

		String ecPaymentTypeName = ecPaymentType.getECPaymentTypeName();
		initialValues.put("ECPaymentTypeName",
				StringsUtil.setSpicialChars(ecPaymentTypeName));

		String currentDeviceID = DevicesUtil.getDeviceID();
		initialValues.put("DeviceID", currentDeviceID);

		return initialValues.getContentValues();
	}

}
