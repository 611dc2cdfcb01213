/*
 * Reads rows of the tbl_supplements table into ProductSupplement objects through mDb and the
 * column helpers inherited from SettingsDBAdapter. Single-row lookups by ID or by name return the
 * first match or null. The list methods return a Vector, empty when nothing matches, built by
 * passing each cursor row to getProductSupplementFromResult. Three of the four list queries keep
 * only rows with Consisted=1 and narrow further by Mode and CategorieID, while the query that also
 * matches ProductID applies no Consisted filter. checkTableStructurFromProductSupplements tests
 * whether the expected columns can be selected.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.ProductSupplement;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class ProductSupplementDBAdapter extends SettingsDBAdapter {

    private static final String LOG_TAG = "ProductSupplementDBAdapter";

    /**
     * Table name concatenated into every query below; filter values go through placeholders.
     */
    private static final String DB_TABLE_NAME = "tbl_supplements";
    private static final boolean PRINT_LOG = false;

    public ProductSupplementDBAdapter(Context context) {
        super(context);
    }

    public ProductSupplementDBAdapter() {
    }

    /**
     * Returns COUNT(*) of tbl_supplements, or Constants.NO_FIND_INDEX when the query throws or
     * yields no row; the exception is swallowed.
     */
    public int getRowCount() {

        int rowCount = Constants.NO_FIND_INDEX;

        try {

            String query = "SELECT COUNT(*) FROM " + DB_TABLE_NAME;

            Cursor cursor = mDb.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    rowCount = cursor.getInt(0);
                    cursor.close();
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception exc) {
            // nothing
        }
        return rowCount;
    }

    /**
     * Returns the supplement whose ID matches, reading only the first row, or null when none does.
     * No try block here, so query errors reach the caller.
     */
    public ProductSupplement getProductSupplementById(int ID) {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where ID=?";

        Cursor cursor = mDb.rawQuery(query, new String[] {
                                                      ID + ""
                                                    });

        ProductSupplement productSupplement = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                productSupplement = getProductSupplementFromResult(cursor);
            }
            cursor.close();
        }
        return productSupplement;
    }

    /**
     * A null name returns null at once, before any query runs. Otherwise the name goes through
     * StringsUtil.setSpicialChars, and the converted text is compared with SupplementName. Only
     * the first matching row is read, so when names are duplicated, the result is whichever row
     * the database returns first.
     */
    public ProductSupplement getProductSupplementByName(String productSupplementName) {

        ProductSupplement productSupplement = null;

        if (productSupplementName == null) {
            return null;
        }

        productSupplementName = StringsUtil.setSpicialChars(productSupplementName);
        String query = "SELECT * FROM " + DB_TABLE_NAME + " where SupplementName=?";

        Cursor cursor = mDb.rawQuery(query, new String[] {
                                                      productSupplementName + ""
                                                    });

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                productSupplement = getProductSupplementFromResult(cursor);
            }
            cursor.close();
        }
        return productSupplement;
    }

    /**
     * Returns only supplements with Consisted=1, in ascending SortID order, or an empty Vector
     * when there are none.
     */
    public Vector<ProductSupplement> getAllProductSupplements() {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where Consisted=1 order by SortID asc";

        Cursor cursor = mDb.rawQuery(query, null);

        Vector<ProductSupplement> listProductSupplements = new Vector<ProductSupplement>();

        ProductSupplement productSupplement = null;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                productSupplement = getProductSupplementFromResult(cursor);
                if (productSupplement != null) {
                    listProductSupplements.add(productSupplement);
                }
            }
            cursor.close();
        }

        return  listProductSupplements;
    }

    /**
     * Keeps Consisted=1 rows whose Mode equals modeId. There is no ORDER BY, so SQL leaves the
     * order of the returned rows unspecified.
     */
    public Vector<ProductSupplement> getAllProductSupplementsByModeID(int modeId) {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where Consisted=1  and  Mode=?";

        Cursor cursor = mDb.rawQuery(query, new String[] {
                                                      modeId + ""
                                                    });

        Vector<ProductSupplement> listProductSupplements = new Vector<ProductSupplement>();

        ProductSupplement productSupplement = null;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                productSupplement = getProductSupplementFromResult(cursor);
                if (productSupplement != null) {
                    listProductSupplements.add(productSupplement);
                }
            }
            cursor.close();
        }

        return  listProductSupplements;
    }

    /**
     * Adds a CategorieID match to the Mode filter. Placeholders are filled in order, so modeId 2
     * and categorieId 5 bind "2" then "5". The result is unordered, as in the Mode-only query.
     */
    public Vector<ProductSupplement> getAllProductSupplementsByModeIDAndCategorieID(int modeId, int categorieId) {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where Consisted=1"
                                        + "  and  Mode=?"
                                        + " and CategorieID=?";

        Cursor cursor = mDb.rawQuery(query, new String[] {
                                                      modeId + "" ,
                                                      categorieId + ""
                                                    });

        Vector<ProductSupplement> listProductSupplements = new Vector<ProductSupplement>();

        ProductSupplement productSupplement = null;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                productSupplement = getProductSupplementFromResult(cursor);
                if (productSupplement != null) {
                    listProductSupplements.add(productSupplement);
                }
            }
            cursor.close();
        }

        return  listProductSupplements;
    }

    /**
     * Matches Mode, CategorieID and ProductID together; for example, (1, 4, 17) binds "1", "4",
     * "17" in that order. This query has no Consisted=1 condition, so it also returns rows whose
     * Consisted flag is off. It has no ORDER BY.
     */
    public Vector<ProductSupplement> getAllProductSupplementsByModeIDAndCategorieIDAndProductID(
                                                                                                    int modeId,
                                                                                                    int categorieId,
                                                                                                    int productId
                                                                                               )
    {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where Mode=?"
                                                        + " and CategorieID=?"
                                                        + " and ProductID=?";

        Cursor cursor = mDb.rawQuery(query, new String[] {
                                                      modeId + "" ,
                                                      categorieId + "" ,
                                                      productId + ""
                                                    });

        Vector<ProductSupplement> listProductSupplements = new Vector<ProductSupplement>();

        ProductSupplement productSupplement = null;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                productSupplement = getProductSupplementFromResult(cursor);
                if (productSupplement != null) {
                    listProductSupplements.add(productSupplement);
                }
            }
            cursor.close();
        }

        return  listProductSupplements;
    }

    /**
     * Copies the current cursor row into a new ProductSupplement by column name without moving the
     * cursor. It never returns null, so the null checks in the list loops keep every row. DeviceID
     * is not read.
     */
    private ProductSupplement getProductSupplementFromResult(Cursor cursor)
    {
        ProductSupplement productSupplement = new ProductSupplement();

        productSupplement.setId(getIntValueByName(cursor, "ID"));


        productSupplement.setProductSupplementName(getStringValueByName(cursor, "SupplementName"));
        productSupplement.setProductSupplementKitchenName(getStringValueByName(cursor, "SupplementKitchenName"));

        productSupplement.setProductSupplementColor(getStringValueByName(cursor, "SupplementColor"));

        // Consisted is read as a boolean here, the same column the list queries filter with
        // Consisted=1.
        productSupplement.setProductSupplementConsisted(getBooleanValueByName(cursor, "Consisted"));

        productSupplement.setProductSupplementSortId(getIntValueByName(cursor, "SortID"));

        productSupplement.setProductSupplementModeId(getIntValueByName(cursor, "Mode"));

        productSupplement.setProductSupplementCategorieId(getIntValueByName(cursor, "CategorieID"));

        productSupplement.setProductSupplementProductId(getIntValueByName(cursor, "ProductID"));

        return productSupplement;
    }

    public boolean checkTableStructurFromProductSupplements(){

        boolean result = true;

        try {
            // Selects the expected columns and orders by ID, so a missing column, ID included,
            // makes the statement throw; the cursor is then closed unread.
            String query = " SELECT "

                               + "SupplementName, "

                               + "SortID, "

                               + "Consisted, "

                               + "SupplementColor  , "
                               + "SupplementKitchenName,"

                               + "Mode,"

                               + "CategorieID, "
                               + "ProductID, "

                               + "DeviceID"

                               + "  FROM " + DB_TABLE_NAME + " order by ID asc";

            mDb.rawQuery(query, null).close();

        } catch (Exception exc) {
            // Any exception, including one for a missing table, turns the result into false.
            result = false;
        }
        return result;
    }
}
