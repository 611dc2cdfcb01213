/*
 * Reads the tbl_product_variants_typs_in_categorie link table and turns each row into a
 * ProductVariantsTypInCategorie bean. Each row pairs a product variant typ id with a category id.
 * Every query runs on mDb, inherited from SettingsDBAdapter. Each multi-row query walks its cursor
 * and hands every row to getProductVariantsTypInCategorieFromResult, which copies the ID,
 * tpProductVariantTypId and tpCategorieId columns. The class only reads and has no insert or
 * update path. checkTableStructurFromProductVariantsTypInCategorie lets a caller test that the
 * expected columns exist before relying on these reads.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.ProductVariantsTypInCategorie;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;

import java.util.Vector;

public class ProductVariantsTypInCategorieDBAdapter extends SettingsDBAdapter {

    private static final String LOG_TAG = "ProductVariantsTypInCategorieDBAdapter";
    private static final boolean PRINT_LOG = false;

    /**
     * Every query in this class targets this table, and the name is concatenated straight into the
     * SQL text.
     */
    private static final String DB_TABLE_NAME = "tbl_product_variants_typs_in_categorie";

    /**
     * Constructor - takes the context to allow the database to be opened/created
     * 
     * @param ctx the Context within which to work
     */
    public ProductVariantsTypInCategorieDBAdapter(Context ctx) {
        super(ctx);
    }

    public ProductVariantsTypInCategorieDBAdapter() {
        super();
    }

    /**
     * Returns the row count from SELECT COUNT(*). The result starts at Constants.NO_FIND_INDEX and
     * is replaced only once the first row of the count query is read. Any exception, for example a
     * missing table, is swallowed and leaves that sentinel, while an existing but empty table
     * yields 0.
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
        // Closing here covers the path where the cursor was opened but moveToFirst returned false,
        // or an exception was thrown after rawQuery.
        if (cursor != null) {
            cursor.close();
        }
        return rez;
    }

    /**
     * Return a ProductVariantsTypInCategorie from the database
     * 
     * @param productVariantTypInCategorieId id of the entry to retrieve
     * @return the entry, or null if not found
     */
    public ProductVariantsTypInCategorie getProductVariantsTypInCategorieById(int productVariantTypInCategorieId) {
        // The id is bound as a decimal string, so 7 becomes "7", and SQLite compares it against
        // the ID column.
        String sql = "SELECT * FROM " + DB_TABLE_NAME + " where ID" + "=?";
        String[] values = { "" + productVariantTypInCategorieId };
        Cursor mCursor = mDb.rawQuery(sql, values);
        ProductVariantsTypInCategorie item = null;
        if (mCursor != null) {
            // Only the first row is read. With no match, moveToFirst is false and null is
            // returned.
            if (mCursor.moveToFirst()) {
                item = getProductVariantsTypInCategorieFromResult(mCursor);
                mCursor.close();
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return item;
    }

    /**
     * Return all ProductVariantsTypInCategorie from the database
     * 
     * @return all entries ordered by ID
     */
    public Vector<ProductVariantsTypInCategorie> getAllProductVariantsTypInCategorie() {
        String sql = "SELECT * FROM " + DB_TABLE_NAME + " order by ID asc";
        Cursor mCursor = mDb.rawQuery(sql, null);
        ProductVariantsTypInCategorie item;
        Vector<ProductVariantsTypInCategorie> items = new Vector<>();
        if (mCursor != null) {
            // moveToNext starts before the first row, so the loop visits each row once. An empty
            // table gives an empty Vector rather than null.
            while (mCursor.moveToNext()) {
                item = getProductVariantsTypInCategorieFromResult(mCursor);
                if (item != null) {
                    items.add(item);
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
     * Return all ProductVariantsTypInCategorie of a variant typ from the database
     * 
     * @return matching entries ordered by ID
     */
    public Vector<ProductVariantsTypInCategorie> getAllProductVariantsTypInCategorieByTypId(int productVariantTypId) {
        // Same pattern as getAllProductVariantsTypInCategorie, but restricted to rows whose
        // tpProductVariantTypId equals the bound id. For typ 3 it returns every category link for
        // typ 3, in ascending ID order.
        String sql = "SELECT * FROM " + DB_TABLE_NAME + " where " + "tpProductVariantTypId" + "=?  order by ID asc";
        String[] values = { "" + productVariantTypId };
        Cursor mCursor = mDb.rawQuery(sql, values);
        ProductVariantsTypInCategorie item;
        Vector<ProductVariantsTypInCategorie> items = new Vector<>();
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                item = getProductVariantsTypInCategorieFromResult(mCursor);
                if (item != null) {
                    items.add(item);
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
     * Return all ProductVariantsTypInCategorie of a category from the database
     * 
     * @return matching entries ordered by ID
     */
    public Vector<ProductVariantsTypInCategorie> getAllProductVariantsTypInCategorieByCategorieId(int productCategorieId) {
        // Mirrors the typ filter on the category side: it returns all links whose tpCategorieId
        // matches, so a caller can list which variant typs apply to one category.
        String sql = "SELECT * FROM " + DB_TABLE_NAME + " where " + "tpCategorieId" + "=?  order by ID asc";
        String[] values = { "" + productCategorieId };
        Cursor mCursor = mDb.rawQuery(sql, values);
        ProductVariantsTypInCategorie item;
        Vector<ProductVariantsTypInCategorie> items = new Vector<>();
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                item = getProductVariantsTypInCategorieFromResult(mCursor);
                if (item != null) {
                    items.add(item);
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
     * Get ProductVariantsTypInCategorie from cursor
     * 
     * @param mCursor cursor from DB
     * @return ProductVariantsTypInCategorie
     */
    private ProductVariantsTypInCategorie getProductVariantsTypInCategorieFromResult(Cursor mCursor) {
        // Columns are looked up by name through the inherited getIntValueByName, so the column
        // order of SELECT * does not matter. Renaming a column means changing it here and in every
        // SQL string together.
        ProductVariantsTypInCategorie item = new ProductVariantsTypInCategorie();

        item.setId(getIntValueByName(mCursor, "ID"));

        item.setProductVariantTypId(getIntValueByName(mCursor, "tpProductVariantTypId"));
        item.setCategorieId(getIntValueByName(mCursor, "tpCategorieId"));

        return item;
    }

    /**
     * Probes the schema by selecting the columns this adapter depends on plus DeviceID, and
     * ordering by ID. If any of them is missing, rawQuery throws and the method returns false. It
     * never reads rows, so an empty table still passes.
     */
    public boolean checkTableStructurFromProductVariantsTypInCategorie() {
        boolean rez;
        try {
            String testSql = " SELECT " + "tpProductVariantTypId" + ", " + "tpCategorieId" + ", DeviceID " + " FROM "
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
