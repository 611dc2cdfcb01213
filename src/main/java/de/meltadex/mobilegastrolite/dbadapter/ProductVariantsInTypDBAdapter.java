/*
 * Reads tbl_product_variants_in_typs into ProductVariantsInTyp objects, where each row pairs a
 * tpProductVariantTypId with a tpProductVariantId. One row can be fetched by ID, or lists can be
 * built of all rows or of the rows for one tpProductVariantTypId or one tpProductVariantId. Every
 * list is ordered by ID and returned as a Vector, empty when nothing matches. Each row is built by
 * getProductVariantsInTypFromResult from the current cursor position. Queries go through mDb and
 * the column helpers inherited from SettingsDBAdapter.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.ProductVariantsInTyp;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;

import java.util.Vector;

public class ProductVariantsInTypDBAdapter extends SettingsDBAdapter {

    private static final String LOG_TAG = "ProductVariantsInTypDBAdapter";

    private static final String DB_TABLE_NAME = "tbl_product_variants_in_typs";
    private static final boolean PRINT_LOG = false;

    public ProductVariantsInTypDBAdapter(Context context) {
        super(context);
    }

    public ProductVariantsInTypDBAdapter() {
    }

    /**
     * Returns COUNT(*) of the table, or Constants.NO_FIND_INDEX when the query throws or yields no
     * row; the exception is swallowed.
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
     * Returns the row whose ID matches, or null when none does. There is no try block, so a
     * failing query reaches the caller.
     */
    public ProductVariantsInTyp getProductVariantsInTypById(int ID) {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where ID=?";

        Cursor cursor = mDb.rawQuery(query,
                                     new String[] {
                                                      ID + ""
                                                   });

        ProductVariantsInTyp productVariantsInTyp = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                productVariantsInTyp = getProductVariantsInTypFromResult(cursor);

                cursor.close();
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return  productVariantsInTyp;
    }

    /**
     * Returns every row in ascending ID order, or an empty Vector for an empty table.
     */
    public Vector<ProductVariantsInTyp> getAllProductVariantsInTyp() {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " order by ID asc";

        Cursor cursor = mDb.rawQuery(query, null);

        Vector<ProductVariantsInTyp> listProductVariantesInTyp = new Vector<ProductVariantsInTyp>();

        ProductVariantsInTyp productVariantsInTyp = null;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                productVariantsInTyp = getProductVariantsInTypFromResult(cursor);
                if (productVariantsInTyp != null) {
                    listProductVariantesInTyp.add(productVariantsInTyp);
                }
            }
            cursor.close();
        }

        if (cursor != null) {
            cursor.close();
        }

        return  listProductVariantesInTyp;
    }

    /**
     * Keeps rows whose tpProductVariantTypId equals typId, in ID order; for typId 3, the
     * placeholder is bound to "3".
     */
    public Vector<ProductVariantsInTyp> getAllProductVariantsInTypByTypId(int typId) {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where tpProductVariantTypId=?  order by ID asc";

        Cursor cursor = mDb.rawQuery(query,
                                     new String[] {
                                                      typId + ""
                                                    });

        Vector<ProductVariantsInTyp> listProductVariantesInTyp = new Vector<ProductVariantsInTyp>();

        ProductVariantsInTyp productVariantsInTyp = null;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                productVariantsInTyp = getProductVariantsInTypFromResult(cursor);
                if (productVariantsInTyp != null) {
                    listProductVariantesInTyp.add(productVariantsInTyp);
                }
            }
            cursor.close();
        }

        if (cursor != null) {
            cursor.close();
        }

        return  listProductVariantesInTyp;
    }

    /**
     * Filters the other way round, on tpProductVariantId, so one variant id yields all the rows
     * that pair it with a type id, in ID order.
     */
    public Vector<ProductVariantsInTyp> getAllProductVariantsInTypByProductVariantId(int variantId) {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where tpProductVariantId=?  order by ID asc";

        Cursor cursor = mDb.rawQuery(query,
                                     new String[] {
                                                     variantId + ""
                                                   });

        Vector<ProductVariantsInTyp> listProductVariantesInTyp = new Vector<ProductVariantsInTyp>();

        ProductVariantsInTyp productVariantsInTyp = null;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                productVariantsInTyp = getProductVariantsInTypFromResult(cursor);
                if (productVariantsInTyp != null) {
                    listProductVariantesInTyp.add(productVariantsInTyp);
                }
            }
            cursor.close();
        }

        if (cursor != null) {
            cursor.close();
        }

        return  listProductVariantesInTyp;
    }

    /**
     * Copies ID and the two id columns of the current row into a new object. It does not move the
     * cursor and never returns null, so every row reaches the list.
     */
    private ProductVariantsInTyp getProductVariantsInTypFromResult(Cursor cursor)
    {
        ProductVariantsInTyp productVariantsInTyp = new ProductVariantsInTyp();

        productVariantsInTyp.setId(getIntValueByName(cursor, "ID"));

        productVariantsInTyp.setProductVariantTypId(getIntValueByName(cursor, "tpProductVariantTypId"));

        productVariantsInTyp.setProductVariantId(getIntValueByName(cursor, "tpProductVariantId"));

        return productVariantsInTyp;
    }

    public boolean checkTableStructurFromProductVariantsInTyp(){

        boolean result = true;

        try {
            // Selects both id columns plus DeviceID, ordered by ID, so a missing column among
            // these four makes the statement throw.
            String query = " SELECT "

                               + "tpProductVariantTypId, "

                               + "tpProductVariantId, "
                               + "DeviceID"

                               + "  FROM " + DB_TABLE_NAME + " order by ID asc";

            Cursor cursor = mDb.rawQuery(query, null);

            // Reaching this line already means the statement compiled, which is what keeps the
            // result true; the cursor is closed unread.
            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception exc) {

            // Any exception, including one for a missing table, gives false.
            result = false;
        }
        return result;
    }
}
