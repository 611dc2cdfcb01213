/*
 * Maps StornedOrderItem beans to and from rows of tbl_storned_order_item through the database
 * handle mDb inherited from SalesDBAdapter. Reads build beans with getStornedOrderItemsFromResult,
 * and writes build column values with getContentValuesFromStornedOrderItems, which sends every
 * field through UmlautsDecryptedEncryptedContentValues so that String values pass
 * StringsUtil.setSpicialChars before storage. Lookup, update and delete find rows by the
 * tpOrderItemIdName column, while ID is left to the database and used only for ordering.
 * checkTableStructurFromStornedOrderItems checks that every column the mappers use exists.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;

import de.meltadex.mobilegastrolite.bean.StornedOrderItem;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SalesDBAdapter;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;

import java.util.Date;
import java.util.Vector;

import net.sqlcipher.Cursor;

public class StornedOrderItemsDBAdapter extends SalesDBAdapter {

	private static final String LOG_TAG = "StornedOrderItemsDBAdapter";
	@SuppressWarnings("unused")
	private static final boolean PRINT_LOG = false;
	/**
	 * The table every query here targets; column names are spelled out in both mapping methods and
	 * in the structure check, so renaming a column means editing all three.
	 */
	private static final String DB_TABLE_NAME = "tbl_storned_order_item";

	public StornedOrderItemsDBAdapter(Context context) {
		super(context);
	}

	public StornedOrderItemsDBAdapter(){
		super();
	}
	
	/**
	 * Returns the row count, or Constants.NO_FIND_INDEX when the query throws, returns a null
	 * cursor or yields no row; exceptions are swallowed rather than passed on.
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
	 * Returns the match with the lowest ID, because rows are sorted ascending and only the first
	 * is read, or null when nothing matches; query errors are not caught here and reach the
	 * caller.
	 */
	public StornedOrderItem getStornedOrderItemsByOrderItemIDName(
																 String orderItemIdName) {

		String cursorQuery = "SELECT * FROM " 
							+ DB_TABLE_NAME
							+ " where "
							+ "tpOrderItemIdName=?"
							+ " order by "
							+ "ID asc";

		// Concatenating with "" turns a null argument into the text "null", so a null id searches
		// for that literal string instead of failing.
		Cursor cursor = mDb.rawQuery(cursorQuery, new String[] { orderItemIdName + "" });

		StornedOrderItem result = null;

		if (cursor == null) {
			return result;
		}

		if (cursor.moveToNext()) {
			result = getStornedOrderItemsFromResult(cursor);
		}

		cursor.close();
		return result;
	}

	/**
	 * Reads every row in ascending ID order; an empty table or a null cursor gives an empty
	 * Vector, never null.
	 */
	public Vector<StornedOrderItem> getAllStornedOrderItems() {

		String cursorQuery = "SELECT * FROM " 
							+ DB_TABLE_NAME		
							+ " order by "
							+ "ID asc";
		
		Cursor cursor = mDb.rawQuery(cursorQuery, null);
	
		Vector<StornedOrderItem> result = new Vector<StornedOrderItem>();
	
		if (cursor == null) {
			return result;
		}
	
		while (cursor.moveToNext()) {
	
			StornedOrderItem findStornedOrderItems = getStornedOrderItemsFromResult(cursor);
			if (findStornedOrderItems != null) {
				result.add(findStornedOrderItems);
			}
		}
		cursor.close();
	
		return result;
	}
	
	/**
	 * Inserts the bean as a new row inside a transaction and returns the value of mDb.insert; ID
	 * is not among the values, so the database assigns it.
	 */
	public long insertStornedOrderItem(StornedOrderItem newStornedOrderItem) {

		long rowID = 0;
		mDb.beginTransaction();
		
		try {

			ContentValues contentValues = getContentValuesFromStornedOrderItems(newStornedOrderItem);

			rowID = mDb.insert(DB_TABLE_NAME, null, contentValues);

			// When the insert throws, this line is skipped, so endTransaction in finally rolls the
			// transaction back and 0 is returned.
			mDb.setTransactionSuccessful();

		} catch (Exception ex) {
		} finally {
			mDb.endTransaction();
		}

		return rowID;
	}

	/**
	 * Deletes every row whose tpOrderItemIdName equals the bean's item id name and returns the
	 * number removed, or 0 when the delete throws; it runs without an explicit transaction.
	 */
	public long deleteStornedOrderItem(StornedOrderItem delStornedOrderItems) {
		long count = 0;
		try {

            String whereStr = "tpOrderItemIdName=?";
			count = mDb.delete(DB_TABLE_NAME, 
								whereStr,
								new String[] { delStornedOrderItems.getItemIdName() });

		} catch (Exception ex) {
		}

		return count;
	}	
	
	/**
	 * A null where clause deletes all rows; the count comes from mDb.delete, and 0 is returned
	 * when it throws.
	 */
	public long deleteAllStornedOrderItems() {
		long count = 0;
		try {

			count = mDb.delete(DB_TABLE_NAME, null, null);

		} catch (Exception ex) {
		}

		return count;
	}

    /**
     * Overwrites all mapped columns of the rows sharing the bean's tpOrderItemIdName, inside a
     * transaction; rowID holds the number of updated rows from mDb.update, and stays 0 when an
     * exception rolls the transaction back.
     */
    public long updateStornedOrderItem(StornedOrderItem updStornedOrderItems) {

        long rowID = 0;
        mDb.beginTransaction();
        try {

            ContentValues contentValues = getContentValuesFromStornedOrderItems(updStornedOrderItems);
            rowID = mDb.update(DB_TABLE_NAME,
                    contentValues,
                    "tpOrderItemIdName=?",
                    new String[]{updStornedOrderItems.getItemIdName()});
            mDb.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            mDb.endTransaction();
        }

        return rowID;
    }

	/**
	 * Builds a bean from the cursor's current row by column name, so the column order in the table
	 * does not matter; the caller positions the cursor and closes it.
	 */
	private StornedOrderItem getStornedOrderItemsFromResult(Cursor cursor) {

		// Dates are stored as epoch milliseconds, and a row written with a null date holds 0, so
		// it reads back as Date(0), the epoch start, not as null.
		StornedOrderItem result = new StornedOrderItem();

		//param ID
		result.setId(getIntValueByName(cursor, "ID"));

		//param tpOrderItemIdName
		result.setItemIdName(getStringValueByName(cursor, "tpOrderItemIdName"));
		
		//param tpTableID
		result.setTableId(getIntValueByName(cursor, "tpTableID"));
		//param tpTableName
		result.setTableName(getStringValueByName(cursor, "tpTableName"));
		//param tpProdID
		result.setProductId(getIntValueByName(cursor, "tpProdID"));
		//param tpPLU
		result.setProductPLU(getStringValueByName(cursor, "tpPLU"));
		//param tpKellnerID
		result.setUserId(getIntValueByName(cursor, "tpKellnerID"));
		//param tpKellnerName
		result.setUserName(getStringValueByName(cursor, "tpKellnerName"));

		//param tpStornoKellnerID
		result.setStornoUserId(getIntValueByName(cursor, "tpStornoKellnerID"));
		//param tpStornoKellnerName
		result.setStornoUserName(getStringValueByName(cursor, "tpStornoKellnerName"));

		//param tpProdName
		result.setProductName(getStringValueByName(cursor, "tpProdName"));

		//param tpProdVol
		result.setProductCount(getIntValueByName(cursor, "tpProdVol"));
		//param tpProdPrice
		result.setProductPrice(getFloatValueByName(cursor, "tpProdPrice"));
		//param tpProdDiscount
		result.setProductDiscount(getFloatValueByName(cursor, "tpProdDiscount"));
		//param tpProdTax
		result.setProductTax(getFloatValueByName(cursor, "tpProdTax"));

		//param tpDate
		result.setDate(new Date(getLongValueByName(cursor, "tpDate")));
		//param tpStornoDate
		result.setStornoDate(new Date(getLongValueByName(cursor, "tpStornoDate")));

		//param tpCatID
		result.setProductCategorieId(getIntValueByName(cursor, "tpCatID"));
		//param tpRabatt
		result.setDiscount(getBooleanValueByName(cursor, "tpRabatt"));
		//param tpHappyHour
		result.setHappyHour(getBooleanValueByName(cursor, "tpHappyHour"));
		//param tpZutaten
		result.setProductAdditions(getStringValueByName(cursor, "tpZutaten"));
		//param tpBeilage
		result.setProductSupplementName(getStringValueByName(cursor, "tpBeilage"));
		//param tpComment
		result.setComment(getStringValueByName(cursor, "tpComment"));
		//param tpStornoComment
		result.setStornoComment(getStringValueByName(cursor, "tpStornoComment"));

		//param tpSitzplatz
		result.setPlace(getIntValueByName(cursor, "tpSitzplatz"));
		//param tpGang
		result.setGang(getIntValueByName(cursor, "tpGang"));

		return result;
	}

	/**
	 * Converts the bean into column values for insert and update; ID is left out, so an update
	 * never overwrites it. String values pass StringsUtil.setSpicialChars inside put, other types
	 * are stored unchanged, and a null date or storno date is written as 0 instead of NULL.
	 */
	private ContentValues getContentValuesFromStornedOrderItems(StornedOrderItem storedItem) {

		UmlautsDecryptedEncryptedContentValues umlautsDecryptedAndEncryptedContentValues = new UmlautsDecryptedEncryptedContentValues();

		//param tpOrderItemIdName
		umlautsDecryptedAndEncryptedContentValues.put("tpOrderItemIdName", storedItem.getItemIdName());

		//param tpTableID
		umlautsDecryptedAndEncryptedContentValues.put("tpTableID", storedItem.getTableId());
		//param tpTableName
		umlautsDecryptedAndEncryptedContentValues.put("tpTableName", storedItem.getTableName());
		//param tpProdID
		umlautsDecryptedAndEncryptedContentValues.put("tpProdID", storedItem.getProductId());
		//param tpPLU
		umlautsDecryptedAndEncryptedContentValues.put("tpPLU", storedItem.getProductPLU());

		//param tpKellnerID
		umlautsDecryptedAndEncryptedContentValues.put("tpKellnerID", storedItem.getUserId());
		//param tpKellnerName
		umlautsDecryptedAndEncryptedContentValues.put("tpKellnerName", storedItem.getUserName());

		//param tpStornoKellnerID
		umlautsDecryptedAndEncryptedContentValues.put("tpStornoKellnerID", storedItem.getStornoUserId());
		//param tpStornoKellnerName
		umlautsDecryptedAndEncryptedContentValues.put("tpStornoKellnerName", storedItem.getStornoUserName());

		//param tpProdName
		umlautsDecryptedAndEncryptedContentValues.put("tpProdName", storedItem.getProductName());
		//param tpProdVol
		umlautsDecryptedAndEncryptedContentValues.put("tpProdVol", storedItem.getProductCount());
		//param tpProdDiscount
		umlautsDecryptedAndEncryptedContentValues.put("tpProdDiscount", storedItem.getProductDiscount());
		//param tpProdPrice
		umlautsDecryptedAndEncryptedContentValues.put("tpProdPrice", storedItem.getProductPrice());
		//param tpProdTax
		umlautsDecryptedAndEncryptedContentValues.put("tpProdTax", storedItem.getProductTax());

		//param tpDate
		umlautsDecryptedAndEncryptedContentValues.put("tpDate", (storedItem.getDate() != null ? storedItem.getDate().getTime() : Long.valueOf(0)));

		//param tpStornoDate
		umlautsDecryptedAndEncryptedContentValues.put("tpStornoDate", (storedItem.getStornoDate() != null ? storedItem.getStornoDate().getTime() : Long.valueOf(0)));

		//param tpCatID
		umlautsDecryptedAndEncryptedContentValues.put("tpCatID", storedItem.getProductCategorieId());

		//param tpRabatt
		umlautsDecryptedAndEncryptedContentValues.put("tpRabatt", storedItem.isDiscount());
		//param tpHappyHour
		umlautsDecryptedAndEncryptedContentValues.put("tpHappyHour", storedItem.isHappyHour());
		//param tpZutaten
		umlautsDecryptedAndEncryptedContentValues.put("tpZutaten", storedItem.getProductAdditions());
		//param tpBeilage
		umlautsDecryptedAndEncryptedContentValues.put("tpBeilage", storedItem.getProductSupplementName());
		//param tpComment
		umlautsDecryptedAndEncryptedContentValues.put("tpComment", storedItem.getComment());
		//param tpStornoComment
		umlautsDecryptedAndEncryptedContentValues.put("tpStornoComment", storedItem.getStornoComment());

		//param tpSitzplatz
		umlautsDecryptedAndEncryptedContentValues.put("tpSitzplatz", storedItem.getPlace());

		//param tpGang
		umlautsDecryptedAndEncryptedContentValues.put("tpGang", storedItem.getGang());

		return umlautsDecryptedAndEncryptedContentValues.getContentValues();
	}

    /**
     * Selects each column the mappers use by name, so a table lacking any of them makes rawQuery
     * throw; the cursor is closed unread because only the query's success matters.
     */
    public boolean checkTableStructurFromStornedOrderItems() {

        String cursorQuery = " SELECT "
                + "ID,"
                + "tpOrderItemIdName,"
                + "tpTableID,"
                + "tpTableName,"
                + "tpProdID,"
                + "tpPLU,"
                + "tpKellnerID,"
                + "tpKellnerName,"
                + "tpStornoKellnerID,"
                + "tpStornoKellnerName,"
                + "tpProdName,"
                + "tpProdPrice,"
                + "tpProdDiscount,"
                + "tpProdTax,"
                + "tpProdVol,"
                + "tpDate,"
                + "tpStornoDate,"
                + "tpCatID,"
                + "tpRabatt,"
                + "tpHappyHour,"
                + "tpZutaten,"
                + "tpBeilage,"
                + "tpSitzplatz,"
                + "tpComment,"
                + "tpStornoComment,"
                + "tpGang"
                + " FROM "
                + DB_TABLE_NAME
                + " order by "
                + "ID asc";

        try {
            Cursor cursor = mDb.rawQuery(cursorQuery, null);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {

            // Any exception counts as a failed check, not only a missing column, and its message
            // is written to the import check log file before false is returned.
            CommunicateModul.saveToLog(ex.getMessage(), Constants.IMPORT_CHECK_TEMP_LOG_FILE_NAME);
            return false;
        }

        return true;
    }
}
