/*
 * Builds per-user X reports as ZPartPayment objects, and reads, counts, deletes and exports stored
 * ones through ZReportDBAdapter, opening and closing it on each call. A new report covers the
 * period from the end date of the first stored report the adapter returns, or a fixed default
 * start when none is stored, up to now. Its contents are limited to one user's sold products and
 * paid orders.
 */
package de.meltadex.mobilegastrolite.modul;

import android.util.Log;

import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.bean.Tax;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.bean.ZPartPayment;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ProductOrderItemConverter;
import de.meltadex.mobilegastrolite.dbadapter.ZReportDBAdapter;
import de.meltadex.mobilegastrolite.helper.SalesDBAdapter;
import de.meltadex.mobilegastrolite.util.DateUtils;

import java.util.Date;
import java.util.Vector;

public class ReportsModul
{

    private static final String LOG_TAG = "ReportsModul";
    private static final boolean PRINT_LOG = false;

    /**
     * Report for mUser from startDate to now; the start cash is always 0.
     */
    public static ZPartPayment makeNewXPartPayment( User mUser ) {

        ZPartPayment zPartPayment = null;
        Vector <SoldProduct> soldProductsList = null;
        Vector <PaidOrders> paidOrdersList = null;

        Vector <Tax> taxesList= TaxesModul.getAllTaxes();

        // Used only when no stored report exists.
        Date startDate = DateUtils.createDate( 1, 8, 2014, 0, 0, 1 );

        ZPartPayment lastZPartPayment = getLastZPartPayment();

        if( lastZPartPayment != null ){
            startDate = lastZPartPayment.getEndDate();
            if( PRINT_LOG ) Log.d( LOG_TAG+":"+ReportsModul.class.getSimpleName(), "lastZPartPayment.startDate = "+startDate );
        }
        else {
            if( PRINT_LOG ) Log.d( LOG_TAG+":"+ReportsModul.class.getSimpleName(), "lastZPartPayment.startDate is null "+startDate );
        }
        if( PRINT_LOG ) Log.d( LOG_TAG+":"+ReportsModul.class.getSimpleName(), "startDate = "+startDate );

        soldProductsList = PaymentModul.getAllSoldProductsFromDate( startDate );
        paidOrdersList = PaymentModul.getAllPaidOrdersFromDate( startDate );


        // Both lists are narrowed to mUser before being set on the report.
        Vector <SoldProduct> mUserSoldProductsList = PaymentModul.getOnlyUsersSoldProductsList(soldProductsList, mUser);

        Vector <PaidOrders> mUserPaidOrdersList= PaymentModul.getOnlyUsersPaidOrdersList( paidOrdersList, mUser);

        int mUserInvoicesCount = 0;
        if( mUserPaidOrdersList != null ) {
            mUserInvoicesCount = mUserPaidOrdersList.size();
        }

        zPartPayment = new ZPartPayment();

        zPartPayment.setUser( mUser );
        zPartPayment.setStartDate( startDate );
        zPartPayment.setEndDate( DateUtils.getNowDate() );
        zPartPayment.setStartCashInCashBox( 0 );

        zPartPayment.setSoldProductsList( mUserSoldProductsList );
        zPartPayment.setPaidOrdersList( mUserPaidOrdersList );
        zPartPayment.setBonTaxProductsList( ProductOrderItemConverter.convertTaxesToBonTaxProductsVector (taxesList) );

        // calculate() runs after all lists are set; the invoice count is set afterwards, so the
        // final count is the number of mUser's paid orders whatever calculate() sets.
        zPartPayment.calculate();

        zPartPayment.setTotalInvoicesCount( mUserInvoicesCount );

        return zPartPayment;
    }

    /**
     * All stored reports, or null when the database cannot be opened.
     */
    public static Vector <ZPartPayment> getAllZPartPayment(){

        Vector <ZPartPayment> resultList = null;
        ZReportDBAdapter zReportDBAdapter = new ZReportDBAdapter();
        SalesDBAdapter salesDBAdapter = zReportDBAdapter.open();
        if( salesDBAdapter != null ){
            resultList = zReportDBAdapter.getAllZPartPayments();
            zReportDBAdapter.close();
        }

        return resultList;
    }

    /**
     * Takes element 0 of the adapter's list, or null if the list is empty or unavailable;
     * makeNewXPartPayment starts the next period at its end date.
     */
    public static ZPartPayment getLastZPartPayment(){

        ZPartPayment resultZPartPayment = null;

        Vector <ZPartPayment> resultList = null;
        ZReportDBAdapter zReportDBAdapter = new ZReportDBAdapter();
        SalesDBAdapter salesDBAdapter = zReportDBAdapter.open();
        if( salesDBAdapter != null ){
            resultList = zReportDBAdapter.getAllZPartPayments();
            zReportDBAdapter.close();
        }

        if( (resultList != null)&&(resultList.size() > 0) ){
            resultZPartPayment = resultList.get( 0 );
        }
        return resultZPartPayment;
    }


    /**
     * One toCSV line per non-null report, each followed by Constants.LINE_END; a null or empty
     * list gives an empty string.
     */
    public static String getCSVFromZPartPaymentVector( Vector <ZPartPayment> zPartPaymentList ){

        String result = "";

        if( zPartPaymentList == null ) return result;

        for( int i = 0; i< zPartPaymentList.size();i++ ) {
            ZPartPayment zPartPayment = zPartPaymentList.get( i );
            if( zPartPayment != null ){
                result = result+zPartPayment.toCSV()+ Constants.LINE_END;
            }
        }
        return  result;
    }


    /**
     * makeNewXPartPayment always returns a new object, so setUser cannot meet null; the user was
     * already set inside it.
     */
    public static ZPartPayment createXPartPayment( User mUser ) {
        ZPartPayment zPartPayment = null;

        zPartPayment = ReportsModul.makeNewXPartPayment( mUser );
        zPartPayment.setUser( mUser );

        return zPartPayment;
    }

    /**
     * Returns the count from the adapter's delete, 0 when the database cannot be opened.
     */
    public static long deleteAllZPartPayments() {

        long deletedZPartPayments = 0;


        ZReportDBAdapter zReportDBAdapter = new ZReportDBAdapter();
        SalesDBAdapter salesDBAdapter = zReportDBAdapter.open();
        if( salesDBAdapter != null ){
            deletedZPartPayments = zReportDBAdapter.deleteAllZPartPayments();
            zReportDBAdapter.close();
        }

        return deletedZPartPayments;
    }

    /**
     * Row count of the report adapter, 0 when the database cannot be opened.
     */
    public static int getZPartPaymentsCount() {

        int zPartPaymentsCount = 0;


        ZReportDBAdapter zReportDBAdapter = new ZReportDBAdapter();
        SalesDBAdapter salesDBAdapter = zReportDBAdapter.open();
        if( salesDBAdapter != null ){
            zPartPaymentsCount = zReportDBAdapter.getRowCount();
            zReportDBAdapter.close();

        }

        return zPartPaymentsCount;

    }
}
