/*
 * Reads and updates rows of the tbl_products table through the database handle mDb and the
 * column-reading helpers inherited from SettingsDBAdapter. Each lookup and list method runs a
 * query and hands each positioned cursor row to getProductFromResult, which copies the named
 * columns into a new Product. Lists come back as a Vector in ascending SortID order. The two
 * update methods and getRowCount catch every exception and report at most a fallback value, while
 * the lookups let query errors reach the caller. checkTableStructurFromProducts tests whether the
 * expected columns can be selected at all.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class ProductDBAdapter extends SettingsDBAdapter {

    private static final String LOG_TAG = "ProductDBAdapter";

    /**
     * Table name is concatenated into every query in this class, while the row values are bound
     * through ? placeholders.
     */
    private static final String DB_TABLE_NAME = "tbl_products";
    private static final boolean PRINT_LOG = false;

    public ProductDBAdapter(Context context) {
        super(context);
    }

    public ProductDBAdapter() {
    }

    /**
     * Returns COUNT(*) of tbl_products, or Constants.NO_FIND_INDEX when the query throws or yields
     * no row; the exception is swallowed.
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
     * Looks up one product by its ID column. The int is turned into text for the placeholder, so
     * 42 is bound as "42". Only the first matching row is read, and null is returned when no row
     * matches.
     */
    public Product getProductById(int ID) {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where ID=?";

        Cursor cursor = mDb.rawQuery(query, new String[] {
                                                      ID + ""
                                                    });

        Product product = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                product = getProductFromResult(cursor);
            }
            cursor.close();
        }
        return product;
    }

    /**
     * Counts products whose CatID equals categorieId and returns 0 when no row comes back. Unlike
     * getRowCount there is no try block here, so a failing query throws to the caller.
     */
    public int getProductsCountByCategorieId(int categorieId) {

        String query = "SELECT COUNT(*) FROM " + DB_TABLE_NAME + " where CatID=?";

        Cursor cursor = mDb.rawQuery(query, new String[] {
                                                      categorieId + ""
        });

        int count = 0;

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                count = cursor.getInt(0);

                cursor.close();
            }
        }

        return count;
    }

    /**
     * Sets ProdTaxID to taxId on every product whose ProdTax equals taxValue. The float is bound
     * in its Java string form, so 7.0f is sent as "7.0". Any exception is swallowed, and the
     * caller learns neither of a failure nor of how many rows changed.
     */
    public void updateProductsTaxIDbyTaxValue(int taxId, float taxValue) {
        try {

            String query = "update " + DB_TABLE_NAME + " set ProdTaxID= ? where ProdTax=?";

            mDb.execSQL(query, new Object[]{
                    taxId + "",
                    taxValue + "",
            });
        } catch (Exception exc) {
            // nothing
        }
    }

    /**
     * Subtracts value from ProdConsisted on every row with the given PLU in a single UPDATE, so
     * reading and writing the column both happen inside the database. With value 2, a
     * ProdConsisted of 5 becomes 3, and a negative value raises it instead. Errors are swallowed.
     */
    public void decrementProductConsistedByPLU(String pluStr, int value) {
        try {

            String query = "update " + DB_TABLE_NAME + " set ProdConsisted= ProdConsisted - ? where PLU=?";

            mDb.execSQL(query, new Object[]{
                                                value + "",
                                                pluStr + "",
                                           });
        } catch (Exception exc) {
            // nothing
        }
    }

    /**
     * Finds the first product whose PLU matches after pluStr has been passed through
     * StringsUtil.setSpicialChars. The converted text, not the raw argument, is what the query
     * compares, and null is returned when nothing matches.
     */
    public Product getProductByPLU(String pluStr) {

        pluStr = StringsUtil.setSpicialChars(pluStr);

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where PLU=?";

        Cursor cursor = mDb.rawQuery(query,new String[] { pluStr + "" });

        Product product = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                product = getProductFromResult(cursor);
            }
            cursor.close();
        }
        return product;
    }

    /**
     * Loads every product in ascending SortID order. A new cursor sits before the first row, so
     * moveToNext visits each row exactly once. An empty table yields an empty Vector, never null.
     */
    public Vector<Product> getAllProducts() {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " order by SortID asc";

        Cursor cursor = mDb.rawQuery(query, null);

        Vector<Product> listProducts = new Vector<Product>();
        Product product = null;

        if (cursor != null) {
          while (cursor.moveToNext()) {
              product = getProductFromResult(cursor);
              // getProductFromResult always returns a new object, so this check never drops a row.
              if (product != null) {
                  listProducts.add(product);
              }
          }
          cursor.close();
        }
        return listProducts;

    }

    /**
     * Works like getAllProducts but keeps only rows whose CatID equals catID, still in SortID
     * order.
     */
    public Vector<Product> getAllProductsByCategoryID(int catID) {

        String query = "SELECT * FROM " + DB_TABLE_NAME + " where CatID=? order by SortID asc";

        Cursor cursor = mDb.rawQuery(query, new String[] { catID + "" });

        Vector<Product> listProducts = new Vector<Product>();
        Product product = null;

        if (cursor != null) {
            while (cursor.moveToNext()) {
                product = getProductFromResult(cursor);
                if (product != null) {
                    listProducts.add(product);
                }
            }
            cursor.close();
        }

        return  listProducts;
    }

    /**
     *
     *  Builds a Product from the current row of the cursor.
     *
     *  @param cursor
     *
     * @return Product
     */
    private Product getProductFromResult(Cursor cursor) {

        // Reads the row the cursor is currently on and never moves it, so callers must position it
        // with moveToFirst or moveToNext first. Each field is fetched by column name, so the
        // column order in the table does not matter. The DeviceID column is not read.
        Product product = new Product();

        product.setId(getIntValueByName(cursor, "ID"));

        product.setPLU(getStringValueByName(cursor, "PLU"));
        product.setProductName(getStringValueByName(cursor, "ProdName"));
        product.setProductKitchenName(getStringValueByName(cursor, "ProdKitchenName"));

        product.setProductConsisted(getIntValueByName(cursor, "ProdConsisted"));
        product.setCategorieId(getIntValueByName(cursor, "CatID"));

        product.setProductPrice(getFloatValueByName(cursor, "Price"));
        product.setProductHappyHourPrice(getFloatValueByName(cursor, "PriceHH"));

        product.setMaxProductDiscount(getFloatValueByName(cursor, "ProdMaxDiscount"));

        product.setProductTaxId(getIntValueByName(cursor, "ProdTaxID"));
        product.setProductTax(getFloatValueByName(cursor, "ProdTax"));
        product.setStaticTax(getBooleanValueByName(cursor, "StaticTax"));

        product.setProductColor(getStringValueByName(cursor, "ProdColor"));

        product.setProductWithSupplement(getBooleanValueByName(cursor, "Supplement"));

        product.setProductWithVariablePrice(getBooleanValueByName(cursor, "VariablePrice"));

        product.setProductSortIndex(getIntValueByName(cursor, "SortID"));

        return product;
    }

    /**
     * Returns false only if the column list cannot be selected. Compiling the statement fails when
     * a listed column is missing, and the returned cursor is closed unread.
     */
    public boolean checkTableStructurFromProducts(){

        boolean result = true;

        try {

            // Selects the column list plus DeviceID, and ORDER BY ID makes the statement fail as
            // well when the ID column is missing.
            String query = " SELECT "

                                 + "PLU, "
                                 + "ProdName, "

                                 + "CatID, "

                                 + "Price, "
                                 + "PriceHH, "

                                 + "ProdConsisted  , "
                                 + "ProdMaxDiscount, "

                                 + "ProdTaxID, "
                                 + "ProdTax, "

                                 + "Supplement  , "

                                 + "ProdColor, "
                                 + "SortID, "
                                 + "StaticTax, "

                                 + "ProdKitchenName, "
                                 + "DeviceID"

                           + "  FROM " + DB_TABLE_NAME + " order by ID asc";

            mDb.rawQuery(query, null).close();

        } catch (Exception exc) {
            // Any exception ends up here, including one for a missing table, not only for a
            // missing column.
            result = false;
        }
        return result;
    }
}
