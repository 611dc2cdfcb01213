/*
 * Maps Tax beans to and from rows of tbl_tax through the mDb handle inherited from
 * SettingsDBAdapter, reading with getTaxFromResult and writing with getContentValuesFromTax.
 * getAllTaxes leaves out rows whose Status is 2, and every write stamps the row with the device ID
 * from DevicesUtil. checkTableStructurFromTaxes checks that the written columns exist.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.Tax;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class TaxesDBAdapter extends SettingsDBAdapter {

	private static final String LOG_TAG = "TaxesDBAdapter";
	@SuppressWarnings("unused")
	private static final boolean PRINT_LOG = false;
	private static final String DB_TABLE_NAME = "tbl_tax";
	
	public TaxesDBAdapter(Context context) {
		super(context);
	}

	public TaxesDBAdapter(){
		super();
	}
	
	/**
	 * Returns the row count, or Constants.NO_FIND_INDEX when the query throws, returns a null
	 * cursor or yields no row.
	 */
	public int getRowCount() {

		int result = Constants.NO_FIND_INDEX;
		
		Cursor mCursor = null;
		
		try {
			
			String countQuery = "SELECT COUNT(*) FROM " + DB_TABLE_NAME;
			mCursor = mDb.rawQuery(countQuery, null);
			
			if (mCursor != null && mCursor.moveToFirst()) {
				result = mCursor.getInt(0);
				mCursor.close();
			}
			
			if(mCursor != null){
				mCursor.close();
			}

		} catch (Exception ex) {
		}

		return result;		
		
	}	
	
	/**
	 * Returns all rows whose Status is not 2, highest ID first; the status is bound as a text
	 * parameter, and an empty result gives an empty Vector.
	 */
	public Vector<Tax> getAllTaxes() {

		String cursorQuery = "SELECT * FROM " 
							+ DB_TABLE_NAME
							+ " where "
							+ "Status!=?"
							+ " order by "
							+ "ID desc";

		
		Cursor cursor = mDb.rawQuery(cursorQuery, new String[] { "2" });
	
		Vector<Tax> result = new Vector<Tax>();
	
		if (cursor == null) {
			return result;
		}
	
		while (cursor.moveToNext()) {
	
			Tax findTaxes = getTaxFromResult(cursor);
			if (findTaxes != null) {
				result.add(findTaxes);
			}
		}

		cursor.close();

		return result;
	}

	/**
	 * Inserts without a transaction and returns the value of mDb.insert, or 0 when building the
	 * values or inserting throws; ID is not written, so the database assigns it.
	 */
	public long insertTax(Tax newTax) {

		long rowID = 0;
		
		try {

			ContentValues contentValues = getContentValuesFromTax(newTax);

			rowID = mDb.insert(DB_TABLE_NAME, null, contentValues);

		} catch (Exception ex) {
		} 

		return rowID;
	}

	private Tax getTaxFromResult(Cursor cursor) {

		Tax result = new Tax();

		//param ID
		result.setId(getIntValueByName(cursor, "ID"));
		//param Tax
		result.setTax(getFloatValueByName(cursor, "Tax"));
		//param Name
		result.setName(getStringValueByName(cursor, "Name"));
		//param Description
		result.setDescription(getStringValueByName(cursor, "Description"));
		//param Country
		result.setCountry(getIntValueByName(cursor, "Country"));
		//param Status
		result.setStatus(getIntValueByName(cursor, "Status"));

		return result;
	}

	/**
	 * Name and Description pass StringsUtil.setSpicialChars twice: once explicitly here and again
	 * inside the String put overload.
	 */
	private ContentValues getContentValuesFromTax(Tax tax) {

		UmlautsDecryptedEncryptedContentValues umlautsDecryptedAndEncryptedContentValues = new UmlautsDecryptedEncryptedContentValues();

		//param Tax
		umlautsDecryptedAndEncryptedContentValues.put("Tax", tax.getTax());
		//param Name
		umlautsDecryptedAndEncryptedContentValues.put("Name", StringsUtil.setSpicialChars(tax.getName()));
		//param Description
		umlautsDecryptedAndEncryptedContentValues.put("Description", StringsUtil.setSpicialChars(tax.getDescription()));
		//param Country
		umlautsDecryptedAndEncryptedContentValues.put("Country", tax.getCountry());
		//param Status
		umlautsDecryptedAndEncryptedContentValues.put("Status", tax.getStatus());

		//param DeviceID
		umlautsDecryptedAndEncryptedContentValues.put("DeviceID", DevicesUtil.getDeviceID());

		return umlautsDecryptedAndEncryptedContentValues.getContentValues();
	}

    /**
     * Selects each written column, so a missing one makes the query throw and the method return
     * false; a null cursor also ends in false, because calling close on it throws inside the try.
     */
    public boolean checkTableStructurFromTaxes() {

        String cursorQuery = " SELECT "
                + "Tax, "
                + "Name,"
                + "Description,"
                + "Country,"
                + "Status, "
                + "DeviceID"
                + " FROM "
                + DB_TABLE_NAME
                + " order by "
                + "ID asc";

        try {
            mDb.rawQuery(cursorQuery, null).close();
        } catch (Exception ex) {

            return false;
        }

        return true;
    }

}
