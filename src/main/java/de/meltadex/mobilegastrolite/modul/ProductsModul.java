/*
 * Serves product and happy-hour lookups through static methods that each create their own
 * ProductDBAdapter or HappyHourDBAdapter, open it, query, and close it only when open returned a
 * non-null SettingsDBAdapter; if opening fails the method falls back to null, zero, false, an
 * empty string or doing nothing. Paged product button lists for a category put a back button in
 * slot 0, so a page of size n shows n−1 products, and getProductsByCategoryPagesCount divides by
 * the same n−1. Happy-hour checks map the Calendar weekday to Monday=1..Sunday=7 and look up
 * entries by category and day, some also by time. No state is kept between calls.
 */
package de.meltadex.mobilegastrolite.modul;

import android.util.Log;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.bean.Categorie;
import de.meltadex.mobilegastrolite.bean.HappyHour;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.bean.Tax;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ButtonParameterConverter;
import de.meltadex.mobilegastrolite.dbadapter.HappyHourDBAdapter;
import de.meltadex.mobilegastrolite.dbadapter.ProductDBAdapter;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Modul fuer die Abfragen fuer die Produkte.
 */

public class ProductsModul
{
    private static final String LOG_TAG = "ProductsModul";
    /**
     * When false, every if( PRINT_LOG ) guard skips its Log.d call, so this class writes no debug
     * output.
     */
    private static final boolean PRINT_LOG = false;



    /**
     * Returns the back button followed by up to forCount−1 product buttons for page currentPage of
     * the category; a null product list yields only the back button.
     */
    public static Vector<ButtonParameter> getProductsByCategorieButtonParameter( MainActivity rmMainActivity, int forCount, int productsCategorieId, int currentPage ){

        Vector<ButtonParameter> filteredProducts = new Vector<ButtonParameter>();

        String buttonText = StringsUtil.getStringFromResource( rmMainActivity, R.string.back_button_text);

        ButtonParameter buttonParameter = new ButtonParameter( 0, buttonText, Constants.CATEGORIE_BACK_BOTTON_TAG,
                Constants.DEFAULT_BACK_BUTTON_TEXT_COLOR, Constants.DEFAULT_BACK_BUTTON_BACKGROUND_COLOR );

        filteredProducts.add( buttonParameter );

        if( PRINT_LOG ) Log.d( LOG_TAG, "getProductsByCategorieButtonParameter productsCategorieId = "+productsCategorieId );

        // Page p starts at (forCount−1)·(p−1): forCount·(p−1) here, minus p−1 below when p>1. With
        // forCount=10, page 1 starts at 0, page 2 at 10−1=9 and page 3 at 20−2=18, so pages of
        // nine products follow one another with no gap or overlap.
        int currentPagesCount = currentPage - 1;
        int indexStartCounter = forCount*currentPagesCount;

        // A negative page is treated as the first page.
        if( currentPage < 0 ){
            indexStartCounter = 0;
        }
        if( currentPage > 1 ){
            indexStartCounter = indexStartCounter-currentPagesCount;
        }

        Vector<Product>productsFromAllProductsByCategorie= getAllProductsByCategorieId( productsCategorieId );
        if( productsFromAllProductsByCategorie == null ) return filteredProducts;

        // counter runs 1..forCount−1 because slot 0 holds the back button; the second bound stops
        // at the list end, e.g. 20 products from start 18 allows counter < 3, giving indexes 18
        // and 19.
        for( int counter = 1; counter < forCount && counter < (productsFromAllProductsByCategorie.size()+1-indexStartCounter); counter++ ) {

            Product productFromAllProductsByCategorie;

            int arrayIndex = (counter - 1) + indexStartCounter;

            if( PRINT_LOG ) Log.d( LOG_TAG, "counter = " + counter + " arrayIndex = " + arrayIndex + " indexStartCounter = " + indexStartCounter );

            // An index outside the list throws, and that slot is skipped instead of ending the
            // page.
            try{
                productFromAllProductsByCategorie = productsFromAllProductsByCategorie.get( arrayIndex );
            }
            catch( Exception e  ){
                continue;
            }

            // counter, the 1-based slot on the page, is passed along with the product.
            ButtonParameter buttonParameterFilteredProduct = ButtonParameterConverter.convertProductToButtonParameter( counter, productFromAllProductsByCategorie );
            filteredProducts.add( buttonParameterFilteredProduct );
        }
        return filteredProducts;

    }

    /**
     * Looks a product up by PLU; null when the database cannot be opened or no product matches.
     */
    public static Product getProductByPLU( String plu ){

        Product product = null;
        ProductDBAdapter productDBAdapter = new ProductDBAdapter();

        SettingsDBAdapter settingsDBAdapter = productDBAdapter.open();
        if( settingsDBAdapter != null ){

            product = productDBAdapter.getProductByPLU( plu );
            productDBAdapter.close();
        }

        // Every found product gets the default maximum discount, replacing whatever value it
        // carried.
        if( product != null ){
            product.setMaxProductDiscount( Constants.PRODUCT_MAXIMAL_DISCOUNT_DEFAULT_VALUE );
        }

        return product;
    }

    /**
     * Returns the mode of the product's category, or 1 when either the product or its category
     * cannot be found.
     */
    public static int getCategorieModeByProductPLU( String plu ){

        Categorie categorie;
        Product product;

        int categorieId= 0;

        product = getProductByPLU( plu );

        if( product == null ) {
            return 1;
        }
        else{
            categorieId = product.getCategorieId();
        }

        categorie = CategoriesModul.getCategorieById( categorieId );

        if( categorie == null ) {
            return 1;
        }
        else{
            return categorie.getCategorieMode();
        }

    }

    /**
     * Returns the product's price for today's happy hour, ignoring the time of day: the first
     * happy-hour entry of the product's category for today decides the discount, and without one
     * the normal price is returned unchanged; a null product gives 0.
     */
    public static float calculateHappyHourPrice( Product product ){

        Calendar calendar = new GregorianCalendar();

        // Calendar.DAY_OF_WEEK is Sunday=1..Saturday=7; subtracting 1 and mapping 0 to 7 gives
        // Monday=1..Sunday=7, the numbering the happy-hour lookup receives.
        int weekDay = calendar.get( Calendar.DAY_OF_WEEK );
        if( PRINT_LOG )    Log.d( LOG_TAG , "calculateHappyHourPrice weekDay = "+weekDay );
        weekDay = weekDay - 1;
        if( PRINT_LOG )    Log.d( LOG_TAG , "calculateHappyHourPrice weekDay -1 = "+weekDay );

        if( weekDay == 0 ){
            weekDay = 7;
            if( PRINT_LOG )    Log.d( LOG_TAG , "calculateHappyHourPrice sunday weekDay = "+weekDay );
        }

        if( product == null ) return 0F;

        float calculatedHappyHourPrice = product.getProductPrice();

        HappyHour happyHour = getProductHappyHourByProductAndDay( product, weekDay );
        if( happyHour == null ) return calculatedHappyHourPrice;

        // The discount is a percentage: price 4.50 with discount 20 gives (4.50/100)·80 = 3.60.
        calculatedHappyHourPrice = ( product.getProductPrice() / 100)*( 100 - happyHour.getDiscount() );

        float happyHourPrice = 0F;

        // A fixed happy-hour price above zero takes part in the comparison below; otherwise both
        // candidates equal the discounted price.
        if( product.getProductHappyHourPrice() > 0F ){
            happyHourPrice = product.getProductHappyHourPrice();
        }
        else {
            happyHourPrice = calculatedHappyHourPrice;
        }

        // The larger of the two prices is returned. The result is therefore never below the fixed
        // happy-hour price; when no fixed price is set, it is the discounted price.
        if( happyHourPrice > calculatedHappyHourPrice ) {
            return happyHourPrice;
        }
        else {
            return calculatedHappyHourPrice;
        }
    }


    /**
     * True when the product's category has a happy-hour entry for today whose widened time window
     * contains the current hour and minute.
     */
    public static boolean isNowProductHappyHour( Product product ){

        boolean isNowProductHappyHour = false;

        HappyHour happyHour;

        Calendar calendar = new GregorianCalendar( );

        int weekDay = calendar.get( Calendar.DAY_OF_WEEK );
        weekDay = weekDay - 1;

        if( weekDay == 0  ){
            weekDay = 7;
        }

        int hour = calendar.get( Calendar.HOUR_OF_DAY );
        int minute = calendar.get( Calendar.MINUTE);

        if( PRINT_LOG ) Log.d( LOG_TAG+ " :isNowHappyHour", "weekDay ="+weekDay +" hour = "+hour+" minute = "+minute );

        happyHour = getProductHappyHourByProductAndTime( product, weekDay, hour, minute );

        if( happyHour != null ){
            if( PRINT_LOG ) Log.d( LOG_TAG, "happyHour ="+happyHour.toString() );
            isNowProductHappyHour = true;
        }

        return isNowProductHappyHour;
    }

    /**
     * Same check as isNowProductHappyHour, but by category id directly.
     */
    public static boolean isNowCategorieHappyHour( int categorieId ){

        boolean isNowCategorieHappyHour = false;

        HappyHour happyHour;

        Calendar calendar = new GregorianCalendar( );

        int weekDay = calendar.get( Calendar.DAY_OF_WEEK );
        weekDay = weekDay - 1;

        if( weekDay == 0  ){
            weekDay = 7;
        }

        int hour = calendar.get( Calendar.HOUR_OF_DAY );
        int minute = calendar.get( Calendar.MINUTE);

        if( PRINT_LOG ) Log.d( LOG_TAG+ " :isNowCategorieHappyHour", "weekDay ="+weekDay +" hour = "+hour+" minute = "+minute );

        happyHour = getProductHappyHourByCategorieIdAndTime( categorieId, weekDay, hour, minute );

        if( happyHour != null ){
            if( PRINT_LOG ) Log.d( LOG_TAG, "isNowCategorieHappyHour happyHour ="+happyHour.toString() );
            isNowCategorieHappyHour = true;
        }

        return isNowCategorieHappyHour;
    }



    /**
     * True when the category has at least one happy-hour entry for today's weekday, whatever its
     * times; false also when the database cannot be opened.
     */
    public static boolean hasTodayCategorieHappyHour( int categorieId ){

        boolean hasTodayCategorieHappyHour = false;

        Calendar calendar = new GregorianCalendar( );

        int weekDay = calendar.get( Calendar.DAY_OF_WEEK );
        weekDay = weekDay - 1;

        if( weekDay == 0  ){
            weekDay = 7;
        }

        Vector<HappyHour> happyHours = null;
        HappyHourDBAdapter happyHourDBAdapter = new HappyHourDBAdapter();
        SettingsDBAdapter settingsDBAdapter = happyHourDBAdapter.open();
        if( settingsDBAdapter != null ){
            happyHours = happyHourDBAdapter.getHappyHoursByCategorieIDAndWeekDayNumber( categorieId, weekDay );
            happyHourDBAdapter.close();
        }

        if( (happyHours != null) && ( happyHours.size()> 0 ) ){
            hasTodayCategorieHappyHour = true;
        }

        return hasTodayCategorieHappyHour;

    }

    /**
     * Returns all happy-hour entries, or null when the database cannot be opened or the adapter
     * returns null.
     */
    public static Vector<HappyHour> getAllHappyHours(){

        Vector<HappyHour> happyHours = null;

        HappyHourDBAdapter happyHourDBAdapter = new HappyHourDBAdapter();
        SettingsDBAdapter settingsDBAdapter = happyHourDBAdapter.open();
        if( settingsDBAdapter != null ){
            happyHours = happyHourDBAdapter.getAllHappyHours();
            happyHourDBAdapter.close();
        }

        if( happyHours == null ){
            return null;

        }
        else{
            return happyHours;
        }

    }

    /**
     * Returns the first entry, in adapter order, of the category's happy hours for weekDay whose
     * window contains hour:minute, or null when none does.
     */
    public static HappyHour getProductHappyHourByCategorieIdAndTime( int categorieID, int weekDay, int hour, int minute ){

        /**
         * Happy hour interval: (plus)/(minus) the configured minutes around happy hour begin/end
         * */

        int interval_minutes = (int) Constants.PRODUCT_HAPPYHOUR_INTERVAL_MINUTEN_VALUE;
        // Times are compared as minutes since midnight, e.g. 18:30 gives 1110.
        int currentHapyHourMinutes = (hour*60)+minute;

        Vector<HappyHour> happyHours = null;
        HappyHourDBAdapter happyHourDBAdapter = new HappyHourDBAdapter();
        SettingsDBAdapter settingsDBAdapter = happyHourDBAdapter.open();
        if( settingsDBAdapter != null ){
            happyHours = happyHourDBAdapter.getHappyHoursByCategorieIDAndWeekDayNumber( categorieID, weekDay );
            happyHourDBAdapter.close();
        }
        if( PRINT_LOG ) Log.d( LOG_TAG+"getHappyHourByCategorieIdAndTime", "categorieID ="+categorieID+ "weekDay ="+weekDay +"  hour ="+hour+" minute= "+minute );

        if( happyHours == null ) return null;

        for( int i = 0; i < happyHours.size(); i++ ){

            HappyHour happyHour = happyHours.get( i );
            if( happyHour != null ) {

                // The window is widened by interval_minutes on both ends and both comparisons are
                // strict: for 17:00–19:00 it is 1020−i < t < 1140+i, so with i of zero exactly
                // 17:00 and 19:00 do not match.
                int currentBeginneMinutes= happyHour.getBeginnHour() * 60 + happyHour.getBeginnMinute() - interval_minutes;
                int currentEndMinutes= happyHour.getEndHour() * 60 + happyHour.getEndMinute() + interval_minutes;

                if( PRINT_LOG ) Log.d( LOG_TAG + " :getHappyHourByCategorieIdAndTime", "happyHour =" + happyHour.toString() );
                if( PRINT_LOG ) Log.d( LOG_TAG+ " :getHappyHourByCategorieIdAndTime", "beginneMinutes ="+currentBeginneMinutes +" endMinutes= "+currentEndMinutes );

                if( ( currentHapyHourMinutes > currentBeginneMinutes )&&( currentHapyHourMinutes < currentEndMinutes )){
                    return happyHour;
                }
            }
        }
        return null;
    }


        /**
         * Same time-window search as getProductHappyHourByCategorieIdAndTime, using the product's
         * category id; a null product returns null before the database is opened.
         */
        public static HappyHour getProductHappyHourByProductAndTime( Product product, int weekDay, int hour, int minute ){


        if( product == null ) return null;

        /**
         * Happy hour interval: (plus)/(minus) the configured minutes around happy hour begin/end
         * */

        int interval_minutes = (int) Constants.PRODUCT_HAPPYHOUR_INTERVAL_MINUTEN_VALUE;
        int currentHapyHourMinutes = (hour*60)+minute;

        Vector<HappyHour> happyHours = null;
            HappyHourDBAdapter happyHourDBAdapter = new HappyHourDBAdapter();
            SettingsDBAdapter settingsDBAdapter = happyHourDBAdapter.open();
            if( settingsDBAdapter != null ){
                happyHours = happyHourDBAdapter.getHappyHoursByCategorieIDAndWeekDayNumber( product.getCategorieId(), weekDay );
                happyHourDBAdapter.close();
            }
        if( PRINT_LOG ) Log.d( LOG_TAG+"getHappyHourByProductAndTime", "product ="+product.getProductPLUNumber() + "weekDay ="+weekDay +"  hour ="+hour+" minute= "+minute );

        if( happyHours == null ) return null;

        for( int i = 0; i < happyHours.size(); i++ ){

            HappyHour happyHour = happyHours.get( i );
            if( happyHour != null ) {

                int currentBeginneMinutes= happyHour.getBeginnHour() * 60 + happyHour.getBeginnMinute() - interval_minutes;
                int currentEndMinutes= happyHour.getEndHour() * 60 + happyHour.getEndMinute() + interval_minutes;

                if( PRINT_LOG ) Log.d( LOG_TAG + " :getHappyHourByProductAndTime", "happyHour =" + happyHour.toString() );
                if( PRINT_LOG ) Log.d( LOG_TAG+ " :getHappyHourByProductAndTime", "beginneMinutes ="+currentBeginneMinutes +" endMinutes= "+currentEndMinutes );

                if( ( currentHapyHourMinutes > currentBeginneMinutes )&&( currentHapyHourMinutes < currentEndMinutes )){
                    return happyHour;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first non-null happy-hour entry of the product's category for weekDay, with no
     * time check; calculateHappyHourPrice takes its discount from it.
     */
    public static HappyHour getProductHappyHourByProductAndDay( Product product, int weekDay ){

        if( product == null ) return null;

        Vector<HappyHour> happyHours = null;
        HappyHourDBAdapter happyHourDBAdapter = new HappyHourDBAdapter();
        SettingsDBAdapter settingsDBAdapter = happyHourDBAdapter.open();
        if( settingsDBAdapter != null ){
            happyHours = happyHourDBAdapter.getHappyHoursByCategorieIDAndWeekDayNumber( product.getCategorieId(), weekDay );
            happyHourDBAdapter.close();
        }
        if( PRINT_LOG ) Log.d( LOG_TAG+"getHappyHourByProductAndDay", "product ="+product.getProductPLUNumber() + "weekDay ="+weekDay );

        if( happyHours == null ) return null;

        for( int i = 0; i < happyHours.size(); i++ ){

            HappyHour happyHour = happyHours.get( i );
            if( happyHour != null ) {

                if( PRINT_LOG ) Log.d( LOG_TAG + " :getHappyHourByProductAndDay", "happyHour =" + happyHour.toString() );

                return happyHour;

            }
        }
        return null;
    }

    /**
     * Returns every product, or null when the database cannot be opened or the adapter returns
     * null.
     */
    public static Vector<Product> getAllProducts() {

        Vector<Product> products = null;

        ProductDBAdapter productDBAdapter = new ProductDBAdapter();
        SettingsDBAdapter settingsDBAdapter = productDBAdapter.open();
        if( settingsDBAdapter != null ){

            products = productDBAdapter.getAllProducts();
            productDBAdapter.close();
        }

        if( products == null ){

            return null;

        }
        else{
            return products;
        }
    }

    /**
     * Same as getAllProducts, limited to one category id.
     */
    public static Vector<Product> getAllProductsByCategorieId( int categorieId ) {

        Vector<Product> products = null;

        ProductDBAdapter productDBAdapter = new ProductDBAdapter();
        SettingsDBAdapter settingsDBAdapter = productDBAdapter.open();
        if( settingsDBAdapter != null ){

            products = productDBAdapter.getAllProductsByCategoryID( categorieId );
            productDBAdapter.close();
        }

        if( products == null ){

            return null;

        }
        else{
            return products;
        }
    }

    /**
     * Number of pages needed to list the category with pageCount slots per page, one of them the
     * back button, i.e. ceil(size/(pageCount−1)): 20 products with pageCount 10 give 20/9≈2.22, so
     * 3 pages, and 18 products give exactly 2. A null list gives 1, an empty list gives 0.
     */
    public static int getProductsByCategoryPagesCount( int categorieId, int pageCount ) {

        int productsByCategoryPagesCount = 1;
        Vector<Product> products = ProductsModul.getAllProductsByCategorieId( categorieId );

        if( products != null ) {

           double productsByCategoryDoublePagesCount = (double)products.size() / ( (double)(pageCount-1) );

            // A fractional quotient rounds up so the partly filled last page is counted.
            if( productsByCategoryDoublePagesCount > Math.floor( productsByCategoryDoublePagesCount ) ){
                productsByCategoryPagesCount = (int) Math.floor( productsByCategoryDoublePagesCount )+1;
            }
            else{
                productsByCategoryPagesCount = (int) Math.floor( productsByCategoryDoublePagesCount );
            }
        }

        return productsByCategoryPagesCount;
    }

    /**
     * Row count of the happy-hour adapter, 0 when the database cannot be opened.
     */
    public static int getHappyHoursCount(){

        int happyHoursCount = 0;

        HappyHourDBAdapter happyHourDBAdapter = new HappyHourDBAdapter();
        SettingsDBAdapter settingsDBAdapter = happyHourDBAdapter.open();
        if( settingsDBAdapter != null ){

            happyHoursCount = happyHourDBAdapter.getRowCount();
            happyHourDBAdapter.close();
        }
        return happyHoursCount;
    }

    /**
     * Row count of the product adapter, 0 when the database cannot be opened.
     */
    public static int getProductsCount(){

        int productsCount = 0;

        ProductDBAdapter productDBAdapter = new ProductDBAdapter();
        SettingsDBAdapter settingsDBAdapter = productDBAdapter.open();
        if( settingsDBAdapter != null ){

            productsCount = productDBAdapter.getRowCount();
            productDBAdapter.close();
        }
        return productsCount;
    }

    /**
     * Passes plu and value to the adapter's decrement; nothing happens when the database cannot be
     * opened.
     */
    public static void decrementProductConsistedByPLU( String plu, int value ){

        ProductDBAdapter productDBAdapter = new ProductDBAdapter();
        SettingsDBAdapter settingsDBAdapter = productDBAdapter.open();
        if( settingsDBAdapter != null ){

            productDBAdapter.decrementProductConsistedByPLU( plu, value );
            productDBAdapter.close();
        }
    }

    /**
     * Kitchen name of the product with this PLU, or an empty string when no product is found.
     */
    public static String getProductKitchenNameByPLU( String plu ) {

        String productKitchenName="";

        Product product= getProductByPLU( plu );
        if( product != null ){
            productKitchenName=product.getProductKitchenName();
        }

        return productKitchenName;
    }

    /**
     * Result of the adapter's table-structure check; false when the database cannot be opened.
     */
    public static boolean checkHappyHoursTableStructur(){

        boolean happyHoursTableStructurOK = false;

        HappyHourDBAdapter happyHourDBAdapter = new HappyHourDBAdapter();
        SettingsDBAdapter settingsDBAdapter = happyHourDBAdapter.open();
        if( settingsDBAdapter != null ){

            happyHoursTableStructurOK = happyHourDBAdapter.checkTableStructurFromHappyHours();
            happyHourDBAdapter.close();
        }
        return happyHoursTableStructurOK;
    }

    /**
     * Result of the adapter's table-structure check; false when the database cannot be opened.
     */
    public static boolean checkProductsTableStructur(){

        boolean productsTableStructurOK = false;

        ProductDBAdapter productDBAdapter = new ProductDBAdapter();
        SettingsDBAdapter settingsDBAdapter = productDBAdapter.open();
        if( settingsDBAdapter != null ){

            productsTableStructurOK = productDBAdapter.checkTableStructurFromProducts();
            productDBAdapter.close();
        }
        return productsTableStructurOK;
    }

    /**
     * Calls the adapter once per non-null tax with that tax's id and tax value, all on one open
     * connection that is closed after the loop; a null or empty tax list returns before the
     * database is opened.
     */
    public static void updateProductsTaxIDbyTaxValue(){

        Vector<Tax> allTaxes = TaxesModul.getAllTaxes();

        if( allTaxes == null) return;
        if( allTaxes.size() == 0) return;

        ProductDBAdapter productDBAdapter = new ProductDBAdapter();
        SettingsDBAdapter settingsDBAdapter = productDBAdapter.open();
        if( settingsDBAdapter != null ){

            for( int i = 0; i < allTaxes.size(); i++ ){

                Tax tax = allTaxes.get( i );
                if( tax != null ){

                    productDBAdapter.updateProductsTaxIDbyTaxValue( tax.getId(), tax.getTax() );
                }
            }
            productDBAdapter.close();
        }

    }

}
