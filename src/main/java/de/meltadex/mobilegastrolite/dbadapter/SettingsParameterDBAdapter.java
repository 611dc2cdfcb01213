/*
 * Stores named settings as Setting/Value rows in tbl_config and maps them to SettingsParameter
 * beans, using mDb from SettingsDBAdapter. Writes go through
 * getContentValuesFromSettingsParameter, which passes the value through
 * StringsUtil.setSpicialChars and stamps the DeviceID. Reads go through
 * getSettingsParameterFromResult, which passes Value through StringsUtil.replaceSpicialChars.
 * Settings are addressed by name: getSettingsParameterByName reads one, and
 * updateSettingsParameter rewrites the rows with that name.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.SettingsParameter;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class SettingsParameterDBAdapter extends SettingsDBAdapter {

	private static final String LOG_TAG = "SettingsParameterDBAdapter";
	private static final boolean PRINT_LOG = false;

	private static final String DB_TABLE_NAME = "tbl_config";
	
	/**
	 * Constructor - takes the context to allow the database to be opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public SettingsParameterDBAdapter(final Context ctx) {
		super(ctx);
	}

	public SettingsParameterDBAdapter() {
		super();
	}

	/**
	 * Returns the COUNT(*) of tbl_config, or Constants.NO_FIND_INDEX if the query throws.
	 */
	public int getRowCount() {
	    int rez = Constants.NO_FIND_INDEX;
	    try {
	        String sql = "SELECT " + "COUNT(*)" + " FROM " + DB_TABLE_NAME;
	        Cursor cursor = mDb.rawQuery(sql, null);
	        if (cursor != null) {
	            if (cursor.moveToFirst()) {
	                rez = cursor.getInt(0);
	                cursor.close();
	            }
	        }
	        if (cursor != null) cursor.close();
	    } catch (final Exception ex) {
	    }
	    return rez;
	}

	/**
	 * Return a SettingsParameter from the database
	 * 
	 * @param name
	 *            name of the setting to retrieve
	 * @return the setting, or null if not found
	 */
	public SettingsParameter getSettingsParameterByName(String name) {
	    // The bound name is the result of StringsUtil.setSpicialChars applied to the argument, not
	    // the argument itself.
	    name = StringsUtil.setSpicialChars(name);
		final String sql = "SELECT * FROM " + DB_TABLE_NAME + " where "
				+ "Setting" + "=?";
	    Cursor mCursor = mDb.rawQuery(sql, new String[] { ""+name });
	    SettingsParameter sp = null;
		if (mCursor != null) {
			// If several rows share a name, only the first row the query returns is used. With no
			// match, null is returned.
			if (mCursor.moveToFirst()) {
			    sp = getSettingsParameterFromResult(mCursor);
			}
		}
		if (mCursor != null) mCursor.close();
		return sp;
	}

	/**
	 * Return all SettingsParameter from the database
	 * 
	 * @return all settings
	 */
	public Vector<SettingsParameter> getAllSettingsParameters() {
		// There is no ORDER BY, so rows come back in whatever order SQLite returns them. An empty
		// table yields an empty Vector.
		final String sql = "SELECT * FROM " + DB_TABLE_NAME;
		final Cursor mCursor = mDb.rawQuery(sql, null);
		SettingsParameter sp;
		Vector<SettingsParameter> sps = new Vector<SettingsParameter>();
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
			    sp = getSettingsParameterFromResult(mCursor);
			    if (sp != null) sps.add(sp);
			}
		}
		if (mCursor != null) mCursor.close();
		return sps;
	}

	/**
	 * Insert new SettingsParameter
	 * 
	 * @param sp
	 *            SettingsParameter to create
	 * @return long id new SettingsParameter
	 */
	public long insertSettingsParameter(final SettingsParameter sp) {
	    // Returns the row id from mDb.insert, or 0 if building the values or the insert throws.
	    // Nothing here stops a second row from having the same Setting name.
	    try {
            ContentValues values = getContentValuesFromSettingsParameter(sp);
    	    long rez = mDb.insert(DB_TABLE_NAME, null, values);
            return rez;
        } catch (Exception ex) {
            return 0;
        }
	}

	/**
	 * Update SettingsParameter by SettingName
	 * 
	 * @param sp
	 *            SettingsParameter to update
	 * @return number of updated rows
	 */
	public long updateSettingsParameter(final SettingsParameter sp) {
	    try {
            ContentValues values = getContentValuesFromSettingsParameter(sp);
    		// Rows are matched on the settings name as given. The return is the number of rows
    		// changed, so 0 means either no row had that name or an exception occurred.
    		long updatedRowsCount = mDb.update(DB_TABLE_NAME, values, "Setting" + "=?",
    				new String[] { sp.getSettingsName() });
    		return updatedRowsCount;
        } catch (Exception ex) {
            return 0;
        }
	}

    /**
     * Every write records the current DevicesUtil.getDeviceID value in DeviceID, and stores Value
     * in the form that StringsUtil.setSpicialChars returns. getSettingsParameterFromResult applies
     * StringsUtil.replaceSpicialChars on the way back, so keep these two calls paired when
     * changing either.
     */
    private ContentValues getContentValuesFromSettingsParameter(SettingsParameter sp) {
	    UmlautsDecryptedEncryptedContentValues values = new UmlautsDecryptedEncryptedContentValues();
        values.put("Setting", sp.getSettingsName());
        values.put("Value", StringsUtil.setSpicialChars(sp.getSettingsValue()));
        values.put("DeviceID", DevicesUtil.getDeviceID());
        return values.getContentValues();
    }

    /**
	 * get SettingsParameter by Cursor
	 * 
	 * @param mCursor
	 *            with DB select
	 * @return SettingsParameter
	 */
	private SettingsParameter getSettingsParameterFromResult(Cursor mCursor) {
	    SettingsParameter sp = new SettingsParameter();
	    sp.setSettingsName(getStringValueByName(mCursor, "Setting"));
        sp.setSettingsValue(StringsUtil.replaceSpicialChars(getStringValueByName(mCursor, "Value")));
        return sp;
	}
	
	/**
	 * Returns false if Setting, Value, DeviceID or ID is absent from tbl_config, because rawQuery
	 * throws on an unknown column. No rows are read.
	 */
	public boolean checkTableStructurFromSettingsParameters() {
	    boolean rez;
        try {
            String testSql = " SELECT " + "Setting" + ", " + "Value" + ", DeviceID " + " FROM "
                       + DB_TABLE_NAME + " order by ID asc";
            Cursor testCursor = mDb.rawQuery(testSql, null);
            if (testCursor != null) testCursor.close();
            rez = true;
        } catch (Exception ex) {
            rez = false;
        }
        return rez;
	}
	
}
