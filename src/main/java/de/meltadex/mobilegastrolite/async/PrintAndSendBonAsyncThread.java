/*
 * Turns a set of order items into a paid bon on its own thread, then prints and sends it. A caller
 * fills the fields through the setters and starts the thread. run() calls makeAndSaveBon, which
 * removes the items' stored composite entries, builds the PaidOrders record and sold-product list,
 * signs them through the TSE when enabled and hands them to a separate SaveBonToDBAsyncTask. Only
 * when that step returns true does printAndSendBon open the cash box, print the requested
 * documents and upload the bon. If an exception stops makeAndSaveBon before the save thread
 * starts, run() writes the removed composite entries back.
 */
package de.meltadex.mobilegastrolite.async;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.bean.Level;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.PaymentActivityFormValues;
import de.meltadex.mobilegastrolite.converter.ProductOrderItemConverter;
import de.meltadex.mobilegastrolite.fiskal.tse.bean.TSETransactionResult;
import de.meltadex.mobilegastrolite.fiskal.tse.modul.TSETransactionModul;
import de.meltadex.mobilegastrolite.modul.BonModul;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.modul.CompositeOrderItemModul;
import de.meltadex.mobilegastrolite.modul.LevelsModul;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.PrintModul;
import de.meltadex.mobilegastrolite.modul.SaldoModul;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class PrintAndSendBonAsyncThread extends Thread {

    private static final String LOG_TAG = "SaveBonAsyncTask";
    private static final boolean PRINT_LOG = false;

    /**
     * Print switches read by printAndSendBon: noPrintBonFlag suppresses the customer receipt,
     * printSingleBonProductsFlag adds the per-product kitchen print, and the other two add a
     * business receipt and a delivery note.
     */
    private boolean noPrintBonFlag;
    private boolean printSingleBonProductsFlag;
    private boolean printBusinessReceipt;
    private boolean printDeliveryNote;


    private OrderItems toPaymentOrderItems;
    private LevelDetail table;
    private PaymentActivityFormValues formValues;
    /**
     * Both amounts feed the change calculation in makeAndSaveBon and are stored on the paid-orders
     * record.
     */
    private float cashMoney;
    private float backMoney;
    private Customer customer;
    /**
     * Volatile because other threads poll it through isSuccesfull() while this thread runs; it
     * turns true only after the save thread has been started.
     */
    private volatile boolean isSuccesfull = false;

    /**
     * soldProductsList is what gets signed, saved, printed and sent, and it is packed when
     * Config.USE_CONDENCE_BON_PRODUCTS_FUNCTION is set; soldProductsListSingleItems keeps the
     * unpacked version with one entry per item.
     */
    private Vector<SoldProduct> soldProductsList;
    private Vector<SoldProduct> soldProductsListSingleItems;

    /**
     * Built by makeAndSaveBon and null until then; getPaidOrders returns this same object.
     */
    private PaidOrders paidOrders;
    private User user;

    private String bonComment = "";

    /**
     * Copies of the composite entries removed by deleteToPaidOrderItems. The field is non-null
     * only between that removal and the start of the save thread, which is how run() decides
     * whether to put them back.
     */
    private Vector<CompositeOrderItem> deletedCompositeOrderItems;


    /**
     * Returns false for a null or empty item set without touching anything. Otherwise it ends by
     * starting the save thread and returning true, so a failure along the way surfaces as an
     * exception that passes through run()'s finally.
     */
    private boolean makeAndSaveBon() {

        if(toPaymentOrderItems == null || toPaymentOrderItems.size() == 0) {
            return false;
        }


        float totalPrice = PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded(toPaymentOrderItems);
        // Change owed: cashMoney 50, totalPrice 42.5 and backMoney 2 give 50 - 42.5 - 2 = 5.5.
        float returnMoney = cashMoney - totalPrice - backMoney;
        // Stored composite items for these order items are removed before the bon is built. The
        // copies this returns are kept until the save thread starts, so they can be put back.
        deletedCompositeOrderItems = deleteToPaidOrderItems();

        // Cleared before any of the work below; it is set true only once the save thread started.
        this.isSuccesfull = false;
        // если сумму не передали, считаем оплату ровно на сумму чека без сдачи
        if(cashMoney == 0) {
            cashMoney = totalPrice;
            backMoney = 0;
            returnMoney = 0;
        }
        // The record carries the cash, held-back and change amounts, so the zero-cash override
        // above has to run before this conversion.
        paidOrders =
                ProductOrderItemConverter.convertOrderItemsToPaidOrders(
                        toPaymentOrderItems,
                        formValues,
                        table,
                        user,
                        cashMoney,
                        backMoney,
                        returnMoney
                );

        String paymentOrdersNumber = paidOrders.getPaymentOrdersNumber();
        paidOrders.setComment(bonComment);

        // The number is set on paidOrders before it is signed and saved, so the saved record, the
        // printed bon and the upload all carry it.
        String nextBonNumber = BonModul.getNextBonNumber();

        paidOrders.setBonNumber(nextBonNumber);

        // теперь - нужно сделать выборку всего того,
        //  что продали, по чеку

        soldProductsListSingleItems =
                ProductOrderItemConverter.convertOrderItemsToSoldProductsVector(toPaymentOrderItems,
                        "" + paymentOrdersNumber,
                        user,
                        customer,
                        paidOrders.getOrderMode()
                );

        // теперь сделаем то, что надо из списка данных для ТСЕ

        soldProductsList = (Vector<SoldProduct>)soldProductsListSingleItems.clone();

        // USE_CONDENCE_BON_PRODUCTS_FUNCTION
        if(Config.USE_CONDENCE_BON_PRODUCTS_FUNCTION) {
            // Vector.clone copies only the list, so packing works on the clone and
            // soldProductsListSingleItems keeps the unpacked per-item vector.
            soldProductsList = PaymentModul.packSoldProductItems(soldProductsList);
        }

        // теперь нам нужно всё это сохранить в тсе

        if(Config.USE_TSE) {
            TSETransactionResult tseTransactionResult =
                    TSETransactionModul.TSETransaction(soldProductsList,
                            paidOrders.getPaymentMode(),
                            Config.TSE_SERVER_IP,
                            Config.TSE_SERVER_PORT
                    );

            // A null or failed result leads to one re-initialisation of the TSE and exactly one
            // retry; the shared Config.TSE_IS_INITIALIZED flag is cleared before initTSE runs.
            if (tseTransactionResult == null || !tseTransactionResult.isOK()) {
                // пробуем всё это заново проинициализировать;

                Config.TSE_IS_INITIALIZED = false;
                CommunicateModul.appendToLog("stop TSE second init", TSETransactionModul.TSE_TRANSACTION_LOG_DIR + "tse_transaction.log");
                TSETransactionModul.initTSE(Config.TSE_SERVER_IP, Config.TSE_SERVER_PORT);

                tseTransactionResult =
                        TSETransactionModul.TSETransaction(soldProductsList,
                                paidOrders.getPaymentMode(),
                                Config.TSE_SERVER_IP,
                                Config.TSE_SERVER_PORT
                        );
            }

            // On success every signature field of the result is copied onto paidOrders. If the
            // retry also fails, the bon is still saved and printed, with only an error text from
            // resources as its signature value.
            if (
                    tseTransactionResult != null
                            && tseTransactionResult.isOK()
                    ) {

                paidOrders.setLogTime(tseTransactionResult.getLogTime());
                paidOrders.setSerialNumber(tseTransactionResult.getSerialNumber());
                paidOrders.setSignatureCounter(tseTransactionResult.getSignatureCounter());
                paidOrders.setSignatureValue(tseTransactionResult.getSignatureValue());
                paidOrders.setTransactionId(tseTransactionResult.getTransactionId());
                paidOrders.setResult(tseTransactionResult.getResult());
                paidOrders.setSyncExpirationDate(tseTransactionResult.getSyncExpirationDate());
                paidOrders.setProcessData(tseTransactionResult.getProcessData());
            } else {
                // Нет подписи, запись в ТСЕ не получилась

                String signatureValue0 =
                        StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.payment_no_tse_status_error);
                paidOrders.setSignatureValue(signatureValue0);
            }
        }

        // теперь сохранение самого чека

        SaveBonToDBAsyncTask saveBonToDBAsyncTask =
                new SaveBonToDBAsyncTask();
        // The save runs on its own thread and is not joined, so the database write may still be in
        // progress while this thread prints; both threads use the same paidOrders and
        // soldProductsList objects.
        saveBonToDBAsyncTask.setPaidOrders(paidOrders);

        saveBonToDBAsyncTask.setSoldProductsList(soldProductsList);
        saveBonToDBAsyncTask.start();
        // Cleared right after start, so run()'s finally does not restore the composite entries
        // once the bon has been handed to the save thread.
        deletedCompositeOrderItems = null;

        isSuccesfull = true;

        PaymentModul.decrementSoldProductsConsisted(soldProductsList);

        return true;
    }

    /**
     * For each non-null order item, looks up the stored composite entry by the item's order id
     * name. When one exists, a clone goes into the result and the stored entry is deleted; cloning
     * first keeps a usable copy for reInsertToPaidOrderItems. The result is an empty vector when
     * nothing matched.
     */
    private Vector<CompositeOrderItem> deleteToPaidOrderItems() {

        Vector<CompositeOrderItem> res = new Vector<CompositeOrderItem>();
        for(int i=0; i<toPaymentOrderItems.size(); i++) {
            OrderItem orderItem = toPaymentOrderItems.getOrderItem(i);
            if(orderItem != null) {
                CompositeOrderItem compositeOrderItem =
                        CompositeOrderItemModul.getCompositeOrderItemsByOrderItemIDName(orderItem.getOrderIdName());
                if(compositeOrderItem != null) {
                    res.add(compositeOrderItem.cloneCompositeOrderItem());
                    CompositeOrderItemModul.deleteCompositeOrderItem(compositeOrderItem);
                }
            }
        }

        return res;
    }

    /**
     * Saves each non-null copy back. A null list, as left once the save thread has started, does
     * nothing.
     */
    private void reInsertToPaidOrderItems(Vector<CompositeOrderItem> deletedCompositeOrderItems) {
        if(deletedCompositeOrderItems == null) {
            return;
        }

        for(int i=0; i<deletedCompositeOrderItems.size(); i++) {
            CompositeOrderItem compositeOrderItem = deletedCompositeOrderItems.get(i);
            if(compositeOrderItem != null) {
                CompositeOrderItemModul.saveCompositeOrderItem(compositeOrderItem);
            }
        }
    }



    /**
     * Runs the output steps in a fixed order: cash box, customer receipt, business receipt,
     * delivery note, kitchen print, saldo list, server upload, then reset of
     * Config.TEMP_BON_PRINTER_ID. Every print call gets the same Bon, built once from paidOrders
     * and soldProductsList. It always returns true.
     */
    private boolean printAndSendBon() {

        // открываем кассу:
        PrintModul.openCashBox();

        // печатаем чек
        Bon newBon = BonModul.makeNewBon(paidOrders, soldProductsList);

        if (!noPrintBonFlag) {
            PrintModul.printBon(newBon);
        }

        // печатаем бизнес чек, если надо
        if (printBusinessReceipt) {
            PrintModul.printBusinessReceipt(newBon);
        }

        if (printDeliveryNote) {
            // Небольшая пауза, чтоб чеки друг на друга не напирали:
            DevicesUtil.Sleep(500);

            PrintModul.printDeliveryNote(newBon);
        }

        // Печатаем на кухне, если это есть
        if (printSingleBonProductsFlag) {
            // Небольшая пауза, чтоб чеки друг на друга не напирали:
            DevicesUtil.Sleep(500);

            PrintModul.printSingleBonProducts(newBon);
        }

        // печатаем список с сальдо
        Level newBonLevel = LevelsModul.getLevelByLevelDetailsID(
                newBon.getTableId()
        );

        // The saldo list is printed only when the bon's table resolves to a Level whose flag asks
        // for it; a table with no Level found prints nothing.
        if (newBonLevel != null && newBonLevel.isPrintSaldoListAfterBon()) {
            SaldoModul.doPrintSaldoList(
                    ProductOrderItemConverter.convertSoldProductToCompositeOrderItemsVector(
                            newBon.getSoldProductsList(), // список проданных сущностей
                            newBon.getTableId(),          // id стола
                            newBon.getBonNumber()         // номер чека
                    )
            );
        }

        // скинем бон

        if (Config.USE_SAVE_SALDO_ON_SERVER) {
            // The upload gets a second Bon built from the same paidOrders and soldProductsList,
            // separate from the one the printers used.
            CommunicateModul.sendBonToServer(
                    BonModul.makeNewBon(
                            paidOrders,
                            soldProductsList
                    ),
                    user,
                    Config.FTP_SERVER_IP,
                    Config.FTP_SERVER_PORT,
                    Config.FTP_SERVER_USERNAME,
                    Config.FTP_SERVER_USERPASSWORD,
                    Config.FTP_SERVER_DIR
            );
        }

        // обнуляем временный id принтера, которому чек уходит:
        Config.TEMP_BON_PRINTER_ID = 0;

        return true;
    }




    /**
     * makeAndSaveBon runs inside try, so the finally puts the composite entries back even when it
     * throws. The exception still leaves run() and printing is skipped. After a false result, or a
     * true one that cleared the field, there is nothing to restore.
     */
    @Override
    public void run() {
        boolean isMakeAndSaveBon;
        try {
            isMakeAndSaveBon = makeAndSaveBon();
        } finally {
            reInsertToPaidOrderItems(deletedCompositeOrderItems);
            deletedCompositeOrderItems = null;
        }
        if(isMakeAndSaveBon) {
            printAndSendBon();
        }
    }

    public PaidOrders getPaidOrders() {
        return paidOrders;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isNoPrintBonFlag() {
        return noPrintBonFlag;
    }

    public void setNoPrintBonFlag(boolean noPrintBonFlag) {
        this.noPrintBonFlag = noPrintBonFlag;
    }

    public boolean isPrintSingleBonProductsFlag() {
        return printSingleBonProductsFlag;
    }

    public void setPrintSingleBonProductsFlag(boolean printSingleBonProductsFlag) {
        this.printSingleBonProductsFlag = printSingleBonProductsFlag;
    }

    public boolean isPrintBusinessReceipt() { return printBusinessReceipt; }

    public boolean isPrintDeliveryNote() { return printDeliveryNote; }

    public void setPrintDeliveryNote(boolean printDeliveryNote) { this.printDeliveryNote = printDeliveryNote; }

    public void setPrintBusinessReceipt(boolean printBusinessReceipt) {
        this.printBusinessReceipt = printBusinessReceipt;
    }

    /**
     * Like the other setters, this has to be called before start(); the fields are plain and are
     * read only by this thread's run().
     */
    public void setToPaymentOrderItems(OrderItems toPaymentOrderItems) {
        this.toPaymentOrderItems = toPaymentOrderItems;
    }

    public void setTable(LevelDetail table) {
        this.table = table;
    }

    /**
     * A value of 0 means no cash amount was given, and makeAndSaveBon then bills exactly the total
     * with no change.
     */
    public void setCashMoney(float cashMoney) {
        this.cashMoney = cashMoney;
    }

    public void setBackMoney(float backMoney) {
        this.backMoney = backMoney;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setBonComment(String bonComment) {
        this.bonComment = bonComment;
    }

    public void setFormValues(PaymentActivityFormValues formValues) {
        this.formValues = formValues;
    }

    public boolean isSuccesfull() {
        return isSuccesfull;
    }
}
