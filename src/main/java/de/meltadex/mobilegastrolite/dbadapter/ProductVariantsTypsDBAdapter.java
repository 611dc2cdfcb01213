/*
 * Reads product variant typs from tbl_product_variants_typs into ProductVariantsTyp beans through
 * mDb, inherited from SettingsDBAdapter. The lookup by id returns any row, while the list query
 * returns only rows flagged tpConsisted=1, in tpSortID order. Both build their beans through
 * getProductVariantsTypFromResult. checkTableStructurFromProductVariantsTyp tests that the mapped
 * columns exist.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.ProductVariantsTyp;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;

import java.util.Vector;

public class ProductVariantsTypsDBAdapter extends SettingsDBAdapter {

    private static final String LOG_TAG = "ProductVariantsTypDBAdapter";
    private static final boolean PRINT_LOG = false;

    private static final String DB_TABLE_NAME = "tbl_product_variants_typs";

    /**
     * Constructor - takes the context to allow the database to be opened/created
     * 
     * @param ctx the Context within which to work
     */
    public ProductVariantsTypsDBAdapter(Context ctx) {
        super(ctx);
    }

    public ProductVariantsTypsDBAdapter() {
        super();
    }

    /**
     * Same counting scheme as the other adapters: NO_FIND_INDEX if the query throws, otherwise the
     * COUNT(*) value, which is 0 for an empty table.
     */
    public int getRowCount() {
        int rez = Constants.NO_FIND_INDEX;
        Cursor cursor = null;
        try {
            String sql = "SELECT " + "COUNT(*)" + " FROM " + DB_TABLE_NAME;
            cursor = mDb.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    rez = cursor.getInt(0);
                    cursor.close();
                }
            }
        } catch (Exception ex) {
        }
        if (cursor != null) {
            cursor.close();
        }
        return rez;
    }

    /**
     * Return a ProductVariantsTyp from the database
     * 
     * @param productVariantTypId id of the variant typ to retrieve
     * @return the variant typ, or null if not found
     */
    public ProductVariantsTyp getProductVariantsTypById(int productVariantTypId) {
        // Unlike getAllProductVariantsTyps, this lookup does not filter on tpConsisted, so a typ
        // with tpConsisted 0 is still returned by its id.
        String sql = "SELECT * FROM " + DB_TABLE_NAME + " where " + "ID" + "=?";
        String[] values = { "" + productVariantTypId };
        Cursor mCursor = mDb.rawQuery(sql, values);
        ProductVariantsTyp item = null;
        if (mCursor != null) {
            // Returns null when no row has this ID, and the cursor is closed on both paths.
            if (mCursor.moveToFirst()) {
                item = getProductVariantsTypFromResult(mCursor);
            }
            mCursor.close();
        }
        return item;
    }

    /**
     * Return all consisted ProductVariantsTyp from the database
     * 
     * @return variant typs ordered by sort id
     */
    public Vector<ProductVariantsTyp> getAllProductVariantsTyps() {
        // Only rows with tpConsisted=1 are listed, sorted ascending by tpSortID, so typs with sort
        // ids 5, 1 and 3 come back as 1, 3, 5. Rows with equal sort ids have no defined order
        // among themselves.
        String sql = "SELECT * FROM " + DB_TABLE_NAME + " where " + "tpConsisted" + "=1 order by " + "tpSortID"
                + " asc";
        Cursor mCursor = mDb.rawQuery(sql, null);
        ProductVariantsTyp productVariantsTypsItem;
        Vector<ProductVariantsTyp> items = new Vector<>();
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                productVariantsTypsItem = getProductVariantsTypFromResult(mCursor);
                if (productVariantsTypsItem != null) {
                    items.add(productVariantsTypsItem);
                }
            }
            mCursor.close();
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return items;
    }

    /**
     * Get ProductVariantsTyp from cursor
     * 
     * @param mCursor cursor from DB
     * @return ProductVariantsTyp
     */
    private ProductVariantsTyp getProductVariantsTypFromResult(Cursor mCursor) {
        ProductVariantsTyp item = new ProductVariantsTyp();

        // The table's ID column is stored as productVariantTypId, the same value that
        // getProductVariantsTypById takes.
        item.setProductVariantTypId(getIntValueByName(mCursor, "ID"));
        item.setProductVariantTypName(getStringValueByName(mCursor, "tpProductVariantTypName"));
        item.setProductVariantTypKitchenName(getStringValueByName(mCursor, "tpProductVariantTypKitchenName"));
        item.setProductVariantTypSortID(getIntValueByName(mCursor, "tpSortID"));
        // tpConsisted is read as a boolean here, while the list query compares the raw column with
        // 1.
        item.setProductVariantTypConsisted(getBooleanValueByName(mCursor, "tpConsisted"));
        item.setProductVariantTypColor(getStringValueByName(mCursor, "tpProductVariantTypColor"));
        return item;
    }

    /**
     * Selects every column that getProductVariantsTypFromResult reads apart from ID, plus
     * DeviceID, and uses ID in ORDER BY. If any of these is missing, rawQuery throws and the
     * method returns false.
     */
    public boolean checkTableStructurFromProductVariantsTyp() {
        boolean rez;
        try {
            String testSql = " SELECT " + "tpProductVariantTypName" + ", " + "tpProductVariantTypKitchenName" + ", "
                    + "tpSortID" + ", " + "tpConsisted" + ", " + "tpProductVariantTypColor" + ", DeviceID " + " FROM "
                    + DB_TABLE_NAME + " order by ID asc";
            Cursor testCursor = mDb.rawQuery(testSql, null);
            if (testCursor != null) {
                testCursor.close();
            }
            rez = true;
        } catch (Exception ex) {
            rez = false;
        }
        return rez;
    }
}
