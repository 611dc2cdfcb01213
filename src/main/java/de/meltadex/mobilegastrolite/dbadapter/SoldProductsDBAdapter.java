/*
 * Records sold product lines in tbl_soldproducts through mDb from SalesDBAdapter, using
 * SQLCipher's Cursor, and maps them to SoldProduct beans. Writes use the public static
 * getContentValuesFromSoldProduct, which flattens a bean into columns. Reads use
 * getSoldProductFromResult, which rebuilds the bean, so the two must stay in step column by
 * column. Queries select lines by payment order number, bon number, date or the
 * ServerReadSuccesfull flag. getAllNotRecivedSoldProducts lists the rows whose flag is still
 * false, and updateSoldProduct rewrites a row by ID, including that flag.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;

import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SalesDBAdapter;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Date;
import java.util.Vector;

import net.sqlcipher.Cursor;

public class SoldProductsDBAdapter extends SalesDBAdapter {
    
    private static final String LOG_TAG = "SoldProductsDBAdapter";
	private static final boolean PRINT_LOG = false;

    private static final String DB_TABLE_NAME = "tbl_soldproducts";
    
    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx
     *            the Context within which to work
     */
    public SoldProductsDBAdapter(final Context ctx) {
        super(ctx);
    }

    public SoldProductsDBAdapter() {
        super();
    }

	/**
	 * Returns the COUNT(*) of tbl_soldproducts. It stays Constants.NO_FIND_INDEX if the query
	 * throws and is 0 for an empty table.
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
     * Filters on PaymentOrdersNumber, with the number bound as its decimal string. No match gives an
     * empty Vector.
     */
    public Vector<SoldProduct> getSoldProductsByPayOrderNumber(int orderNumber) {
    	// Unlike the other list queries there is no ORDER BY here, so line order is whatever
    	// SQLite returns.
    	String sql = "SELECT * FROM  "+ DB_TABLE_NAME +
    			"  where " + "PaymentOrdersNumber" + "=? ";
    	Cursor mCursor = mDb.rawQuery(sql, new String[]{""+orderNumber});
    	SoldProduct item;
    	Vector<SoldProduct> items = new Vector<SoldProduct>();
    	if (mCursor != null) {
    		while (mCursor.moveToNext()) {
    			item = getSoldProductFromResult(mCursor);
    			if (item != null) items.add(item);
    		}
    		mCursor.close();
        }
        return items;
	}
    
    /**
     * Returns lines newest first by ID. rawQuery gets an empty argument array because the SQL has
     * no placeholders.
     */
    public Vector<SoldProduct> getAllSoldProducts() {
        String sql = "SELECT * FROM  " + DB_TABLE_NAME +
        		"  order by ID desc";
        Cursor mCursor = mDb.rawQuery(sql, new String[] {});
        SoldProduct item;
        Vector<SoldProduct> items = new Vector<SoldProduct>();
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                item = getSoldProductFromResult(mCursor);
                if (item != null) items.add(item);
            }
            mCursor.close();
        }
        return items;
    }
    
    /**
     * date is in epoch milliseconds, the same form that getContentValuesFromSoldProduct writes
     * from Date.getTime(), and is bound as its decimal string. The comparison is strict: with date
     * 1000, a row stored at 1000 is excluded and one at 1001 is included.
     */
    public Vector<SoldProduct> getAllSoldProductsFromDate(long date) {
        String sql = "SELECT * FROM " + DB_TABLE_NAME + " where Date > ? order by ID desc";
        Cursor mCursor = mDb.rawQuery(sql, new String[] { ""+date });
        SoldProduct item;
        Vector<SoldProduct> items = new Vector<SoldProduct>();
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                item = getSoldProductFromResult(mCursor);
                if (item != null) {
                    items.add(item);
                }
            }
            mCursor.close();
        }
        return items;
    }
    
    /**
     * Bon numbers are matched as strings. Because of the string concatenation, a null bonNumber is
     * bound as the text "null".
     */
    public Vector<SoldProduct> getSoldProductsByBonNumber(String bonNumber) {
        String sql = "SELECT * FROM "+ DB_TABLE_NAME +
                " where " + "BonNumber" + "=? ";
        Cursor mCursor = mDb.rawQuery(sql, new String[]{""+bonNumber});
        SoldProduct item;
        Vector<SoldProduct> items = new Vector<SoldProduct>();
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                item = getSoldProductFromResult(mCursor);
                if (item != null) {
                    items.add(item);
                }
            }
            mCursor.close();
        }
        return items;
    }
    
    /**
     * Returns lines whose ServerReadSuccesfull column equals 0, newest first.
     * getContentValuesFromSoldProduct writes that column from isServerReadSuccesfull as a Boolean,
     * which is stored as 1 or 0.
     */
    public Vector<SoldProduct> getAllNotRecivedSoldProducts() {
        String sql = "SELECT * FROM  "+ DB_TABLE_NAME +
                "  where " + "ServerReadSuccesfull" + "=? order by ID desc";
        Cursor mCursor = mDb.rawQuery(sql, new String[] { "0" });
        SoldProduct item;
        Vector<SoldProduct> items = new Vector<SoldProduct>();
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                item = getSoldProductFromResult(mCursor);
                if (item != null) items.add(item);
            }
            mCursor.close();
        }
        return items;
    }
    
    /**
	 * Insert new SoldProduct
	 * 
	 * @param sp
	 *            SoldProduct to create
	 * @return long id new SoldProduct
	 */
	public long insertSoldProduct(final SoldProduct sp) {
	    // Returns the new row id, or 0 if an exception is thrown while building the values or
	    // inserting.
	    try {
            ContentValues values = getContentValuesFromSoldProduct(sp);
    	    long rez = mDb.insert(" "+DB_TABLE_NAME+" ", null, values);
            return rez;
        } catch (Exception ex) {
            return 0;
        }
	}

	/**
	 * Update SoldProduct by id
	 * 
	 * @param sp
	 *            SoldProduct to update
	 * @return number of updated rows
	 */
	public long updateSoldProduct(final SoldProduct sp) {
	    // Rows are matched by sp.getId(), so the bean must carry the ID it was read with. Every
	    // column from getContentValuesFromSoldProduct is overwritten, including DeviceID with this
	    // device's id.
	    try {
            ContentValues values = getContentValuesFromSoldProduct(sp);
            long updatedRowsCount = mDb.update(" "+DB_TABLE_NAME+" ", values, "ID"
                    + "=?", new String[] { "" + sp.getId() });
    		return updatedRowsCount;
        } catch (Exception ex) {
            return 0;
        }
	}  

    /**
	 * get SoldProduct by Cursor
	 * 
	 * @param cursor
	 *            with DB select
	 * @return SoldProduct
	 */
	private SoldProduct getSoldProductFromResult(Cursor cursor) {
	    // Columns are read by name, so the column order of SELECT * does not matter.
	    SoldProduct item = new SoldProduct();
        item.setId(getIntValueByName(cursor, "ID"));
        item.setPaymentOrderNumber(getStringValueByName(cursor, "PaymentOrdersNumber"));
        // orderIdName is not a column. It is filled with the payment order number just read.
        item.setOrderIdName(item.getPaymentOrderNumber());
        item.setBonNumber(getStringValueByName( cursor, "BonNumber"));
        item.setProductPLU(getStringValueByName( cursor, "PLU"));
        item.setUserId(getIntValueByName(cursor, "PersonalID"));
        item.setUserName(getStringValueByName( cursor, "PersonalName"));
        item.setProductName(getStringValueByName( cursor, "ProdName"));
        item.setProductPrice(getFloatValueByName( cursor, "ProdPrice"));
        item.setProductTaxId(getIntValueByName(cursor, "ProdTaxID"));
        item.setProductTax(getFloatValueByName( cursor, "ProdTax"));
        item.setStaticTax(getBooleanValueByName(cursor, "StaticTax"));
        item.setProductTaxBookAccount(getStringValueByName( cursor, "ProdTaxBookAccount"));
        item.setProductCount(getIntValueByName(cursor, "ProdVol"));
        long dateLong = getLongValueByName( cursor, "Date");
        // A stored 0, which getContentValuesFromSoldProduct writes for a null date, comes back as
        // new Date(0) rather than null.
        item.setDate(new java.util.Date(dateLong));
        item.setStorno(getBooleanValueByName( cursor, "Storno"));
        item.setProductCategorieId(getIntValueByName( cursor, "CatID"));
        item.setProductCategorieName(getStringValueByName( cursor, "CatName"));
        item.setMode(getIntValueByName( cursor, "Mode"));
        item.setCustomerDiscount(getFloatValueByName( cursor, "CustomerDiscount"));
        item.setProductAdditions(getStringValueByName( cursor, "Additions"));
        item.setProductSupplementName(getStringValueByName( cursor, "Supplements"));
        item.setServerReadSuccesfull(getBooleanValueByName( cursor, "ServerReadSuccesfull"));
        return item;
	}  

    /**
     * create contentvalues for insert/update SoldProduct in db
     * 
     * @param sp
     *            SoldProduct to insert or update
     * @return ContentValues with SoldProduct params
     */
    public static ContentValues getContentValuesFromSoldProduct(
            final SoldProduct sp) {
        UmlautsDecryptedEncryptedContentValues values = new UmlautsDecryptedEncryptedContentValues();
        values.put("PaymentOrdersNumber", sp.getPaymentOrderNumber());
        values.put("BonNumber", sp.getBonNumber());
        values.put("PLU", sp.getProductPLU());
        values.put("PersonalID", Integer.valueOf(sp.getUserId()));
        // User, product, additions and supplement names pass through StringsUtil.setSpicialChars
        // here. getSoldProductFromResult reads them back without StringsUtil.replaceSpicialChars,
        // so reads return the stored form.
        values.put("PersonalName", StringsUtil.setSpicialChars(sp.getUserName()));
        values.put("ProdName", StringsUtil.setSpicialChars(sp.getProductName()));
        // Only ProdPrice passes through ParserUtils.roundFloat with 2. ProdTax and
        // CustomerDiscount are stored as given.
        float sPrice = ParserUtils.roundFloat(sp.getProductPrice(), 2);
        values.put("ProdPrice", Float.valueOf(sPrice));
        values.put("ProdTaxID", Float.valueOf(sp.getProductTaxId()));
        values.put("ProdTax", Float.valueOf(sp.getProductTax()));
        values.put("StaticTax", Boolean.valueOf(sp.isStaticTax()));
        values.put("ProdTaxBookAccount", sp.getProductTaxBookAccount());
        values.put("ProdVol", Integer.valueOf(sp.getProductCount()));
        // A null date is stored as 0 rather than as a missing value, so the Date column always
        // holds a number.
        long dateLong = 0;
        if (sp.getDate() != null) {
            dateLong = sp.getDate().getTime();
        }
        values.put("Date", Long.valueOf(dateLong));
        values.put("Storno", Boolean.valueOf(sp.isStorno()));
        values.put("CatID", Integer.valueOf(sp.getProductCategorieId()));
        values.put("CatName", sp.getProductCategorieName());
        values.put("Mode", Integer.valueOf(sp.getMode()));
        values.put("CustomerDiscount", Float.valueOf(sp.getCustomerDiscount()));
        values.put("Additions", StringsUtil.setSpicialChars(sp.getProductAdditions()));
        values.put("Supplements", StringsUtil.setSpicialChars(sp.getProductSupplementName()));
        // DeviceID is not a SoldProduct field. It is stamped from DevicesUtil.getDeviceID() on
        // every insert and update.
        values.put("DeviceID", DevicesUtil.getDeviceID());
        // Rows written with this flag false are the ones that getAllNotRecivedSoldProducts
        // returns.
        values.put("ServerReadSuccesfull", Boolean.valueOf(sp.isServerReadSuccesfull()));
        return values.getContentValues();
    }

}
