/*
 * Reads the tbl_product_variant table into ProductVariant objects using mDb and the column helpers
 * inherited from SettingsDBAdapter. getProductVariantById and getAllProductVariants run a query
 * and pass each positioned cursor row to getProductVariantFromResult, which copies the named
 * columns into a new object. getRowCount and checkTableStructurFromProductVariants catch
 * exceptions and turn them into a fallback count or false.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.ProductVariant;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;

import java.util.Vector;

public class ProductVariantsDBAdapter extends SettingsDBAdapter {

    private static final String LOG_TAG = "ProductVariantsDBAdapter";

    private static final String DB_TABLE_NAME = "tbl_product_variant";

    private static final boolean PRINT_LOG = false;

    public ProductVariantsDBAdapter(Context context) {
        super(context);
    }

    public ProductVariantsDBAdapter() {
    }

    /**
     * Returns COUNT(*) of tbl_product_variant, or Constants.NO_FIND_INDEX when the query throws or
     * yields no row.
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
     * Returns the variant whose ID matches, reading only the first row, or null when none does.
     * Query errors are not caught here.
     */
    public ProductVariant getProductVariantById(int ID) {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where ID=?";

        Cursor cursor = mDb.rawQuery(query,
                                     new String[] {
                                                      ID + ""
                                                    });

        ProductVariant productVariant = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                productVariant = getProductVariantFromResult(cursor);
            }
            cursor.close();
        }
        return productVariant;
    }

    /**
     * Filters on tpConsisted and orders by tpSortID. The result is empty, never null, when
     * nothing matches.
     */
    public Vector<ProductVariant> getAllProductVariants() {

        String query = "SELECT * FROM " + DB_TABLE_NAME + "  where tpConsisted=1 order by tpSortID asc";

        Cursor cursor = mDb.rawQuery(query, null);

        Vector<ProductVariant> listProductVariantes = new Vector<ProductVariant>();

        ProductVariant productVariant = null;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                productVariant = getProductVariantFromResult(cursor);
                if (productVariant != null) {
                    listProductVariantes.add(productVariant);
                }
            }
            cursor.close();
        }

        if (cursor != null) {
            cursor.close();
        }

        return  listProductVariantes;
    }

    /**
     * Reads ID and the tp-prefixed columns of the current row into a new ProductVariant by column
     * name, without moving the cursor. It never returns null, so the null check in
     * getAllProductVariants keeps every row.
     */
    private ProductVariant getProductVariantFromResult(Cursor cursor)
    {
        ProductVariant productVariant = new ProductVariant();

        productVariant.setProductVariantId(getIntValueByName(cursor, "ID"));

        productVariant.setProductVariantName(getStringValueByName(cursor, "tpProductVariantName"));
        productVariant.setProductVariantKitchenName(getStringValueByName(cursor, "tpProductVariantKitchenName"));

        productVariant.setProductVariantSortID(getIntValueByName(cursor, "tpSortID"));

        productVariant.setProductVariantConsisted(getBooleanValueByName(cursor, "tpConsisted"));

        productVariant.setProductVariantsColor(getStringValueByName(cursor, "tpProductVariantColor"));

        return productVariant;
    }

    public boolean checkTableStructurFromProductVariants(){

        boolean result = true;

        try {
            // Selects the expected variant columns plus DeviceID. ORDER BY ID makes a missing ID
            // column fail the statement as well, and the cursor is closed unread.
            String query = " SELECT "

                               + "tpProductVariantName, "
                               + "tpProductVariantKitchenName, "
                              + "tpSortID, "
                              + "tpProductVariantColor, "
                              + "DeviceID"

                          + "  FROM " + DB_TABLE_NAME + " order by ID asc";

            mDb.rawQuery(query, null).close();

        } catch (Exception exc) {
            // Any exception, such as a missing table, gives false.
            result = false;
        }
        return result;
    }
}
