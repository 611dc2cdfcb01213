/*
 * Wraps ECPaymentTransactionsDBAdapter for the payment records that ECPaymentModul writes. Each
 * method opens a fresh adapter, works only if open() returns non-null, and closes it again, so no
 * connection is kept between calls. When open fails, the methods give null, 0 or false, except
 * deleteAllEECPaymentTransactions, which gives true.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.dbadapter.ECPaymentTransactionsDBAdapter;
import de.meltadex.mobilegastrolite.ecpayment.bean.ECPaymentTransaction;

import java.util.Vector;

public class ECPaymentTransactionsModul {

    private static final String LOG_TAG = "ECPaymentTransactionsModul";

    private static final boolean PRINT_LOG = false;

    /**
     * select * from ...
     *
     * @return
     */
    public static Vector<ECPaymentTransaction> getAllECPaymentTransactions(){
        // Stays null when the database cannot be opened; the branch below then returns either that
        // null or the adapter's list unchanged.
        Vector<ECPaymentTransaction> ecPaymentTransactions = null;
        ECPaymentTransactionsDBAdapter ecPaymentTransactionDBAdapter = new ECPaymentTransactionsDBAdapter();
        if(ecPaymentTransactionDBAdapter.open()!=null) {
            ecPaymentTransactions = ecPaymentTransactionDBAdapter.getAllECPaymentTransactions();
            ecPaymentTransactionDBAdapter.close();
        }

        if(ecPaymentTransactions==null) {
            return null;
        } else {
            return ecPaymentTransactions;
        }
    }

    /**
     * select * from ... by bonNumber
     *
     * @param bonnummer
     * @return
     */
    public static ECPaymentTransaction getECPaymentTransactionByBonNumber(String bonnummer){
        // Null when the database cannot be opened, otherwise whatever the adapter finds for the
        // bon number.
        ECPaymentTransaction ecPaymentTransaction = null;
        ECPaymentTransactionsDBAdapter ecPaymentTransactionDBAdapter = new ECPaymentTransactionsDBAdapter();
        if(ecPaymentTransactionDBAdapter.open()!=null) {
            ecPaymentTransaction = ecPaymentTransactionDBAdapter.getECPaymentTransactionByBonNumber(bonnummer);
            ecPaymentTransactionDBAdapter.close();
        }
        return ecPaymentTransaction;
    }

    /**
     * insert or update ...
     *
     * @param ecPaymentTransaction
     * @return
     */
    public static boolean saveECPaymentTransaction(ECPaymentTransaction ecPaymentTransaction){
        // Upsert keyed by getID(): a row with that ID is updated, otherwise a new row is inserted.
        // The result is true only when the adapter reports a count above 0, and false when the
        // database cannot be opened.
        long rowsCount = 0;
        ECPaymentTransactionsDBAdapter ecPaymentTransactionDBAdapter = new ECPaymentTransactionsDBAdapter();
        if(ecPaymentTransactionDBAdapter.open()!=null) {

            ECPaymentTransaction test_ecPaymentTransaction = ecPaymentTransactionDBAdapter.getECPaymentTransactionByID(ecPaymentTransaction.getID());

            if(test_ecPaymentTransaction == null) {
                rowsCount = ecPaymentTransactionDBAdapter.insertECPaymentTransaction(ecPaymentTransaction);
            } else {
                rowsCount = ecPaymentTransactionDBAdapter.updateECPaymentTransaction(ecPaymentTransaction);
            }

            ecPaymentTransactionDBAdapter.close();
        }

        return (rowsCount > 0);
    }


    /**
     * delete * from ...
     *
     * @return
     */
    public static boolean deleteAllEECPaymentTransactions(){
        // The result is true in every case, including when open() fails; rowsCount is never
        // consulted.
        long rowsCount = 0;
        ECPaymentTransactionsDBAdapter ecPaymentTransactionDBAdapter = new ECPaymentTransactionsDBAdapter();
        if(ecPaymentTransactionDBAdapter.open()!=null) {
            rowsCount = ecPaymentTransactionDBAdapter.deleteAllECPaymentTransactions();;
            ecPaymentTransactionDBAdapter.close();
        }

        return true;
    }


    /**
     * select count from ...
     *
     * @return
     */
    public static int getECPaymentTransactionsCount(){
        // Gives 0 when the database cannot be opened, the same value as for an empty table.
        int rowsCount = 0;
        ECPaymentTransactionsDBAdapter ecPaymentTransactionDBAdapter = new ECPaymentTransactionsDBAdapter();
        if(ecPaymentTransactionDBAdapter.open()!=null) {
            rowsCount = ecPaymentTransactionDBAdapter.getRowCount();
            ecPaymentTransactionDBAdapter.close();
        }

        return rowsCount;
    }
}
