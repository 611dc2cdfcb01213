/*
 * Writes one paid bon and its sold products to storage on a background thread. Both setters have
 * to be called before start(), because run() passes the fields straight to
 * PaymentModul.createNewPaidOrders.
 */
package de.meltadex.mobilegastrolite.async;

import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.modul.PaymentModul;

import java.util.Vector;

public class SaveBonToDBAsyncTask extends Thread {

    private static final String LOG_TAG = "SaveBonToDBAsyncTask";
    private static final boolean PRINT_LOG = true;

    private PaidOrders paidOrders;
    private Vector<SoldProduct> soldProductsList;

    /**
     * super.run() has no effect here, because the thread was created without a Runnable.
     */
    @Override
    public void run() {
        super.run();
        saveBonToDB();
    }

    private boolean saveBonToDB() {

        if(!PaymentModul.createNewPaidOrders(
                paidOrders,
                soldProductsList
        )) {
            return false;
        }

        return true;
    }


    public void setPaidOrders(PaidOrders paidOrders) {
        this.paidOrders = paidOrders;
    }

    public void setSoldProductsList(Vector<SoldProduct> soldProductsList) {
        this.soldProductsList = soldProductsList;
    }
}
