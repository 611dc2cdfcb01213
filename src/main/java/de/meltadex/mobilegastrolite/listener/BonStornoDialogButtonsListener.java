/*
 * Drives the dialog that cancels a whole paid receipt. On OK it requires a non-blank reason, then
 * checks that a receipt is selected, paid and not yet cancelled. It builds a counter receipt with
 * BonModul, optionally signs it through the TSE server, stores it, prints it twice and may upload
 * it over FTP. Afterwards the new receipt's number is written into the search field and searched,
 * so the lists show only the cancelling receipt. Cancel, or OK once a reason is given, dismisses
 * the dialog.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.SearchBonActivity;
import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.BonStornoDialog;
import de.meltadex.mobilegastrolite.fiskal.tse.bean.TSETransactionResult;
import de.meltadex.mobilegastrolite.fiskal.tse.modul.TSETransactionModul;
import de.meltadex.mobilegastrolite.modul.BonModul;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.PrintModul;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class BonStornoDialogButtonsListener implements View.OnTouchListener {

    private final static String LOG_TAG = BonStornoDialogButtonsListener.class.getSimpleName();

    private  final static boolean PRINT_LOG = false;

    public SearchBonActivity activity;
    public BonStornoDialog parentDialog;

    public BonStornoDialogButtonsListener(SearchBonActivity activity, BonStornoDialog parentDialog) {

        this.activity = activity;
        this.parentDialog = parentDialog;

    }


    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            TextView controllButton = (TextView) v;

            if (controllButton.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {

                this.doClose();

            } else if (controllButton.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {

                // Once a reason is entered the dialog is closed whatever doStornoBon returns;
                // refused cancellations are reported by the alerts inside the checks.
                boolean goStorno = checkBonStrono();
                if (goStorno) {

                    doStornoBon();

                    this.doClose();
                }
            }
        }
        return false;
    }

    /**
     * Returns false and shows an alert when the reason field is empty or holds only whitespace,
     * e.g. "  " trims to "" and is refused.
     */
    private boolean checkBonStrono() {

        String saldoStornoGround = this.parentDialog.bonStronoGround.getText().toString();
        saldoStornoGround = saldoStornoGround.trim();

        if (saldoStornoGround == null || saldoStornoGround.equals("")) {

            StringsUtil.showAlertMessageFromResource(activity, R.string.saldo_storno_ground_empty);
            return false;

        } else {

            return true;
        }

    }


    /*
     * Сторно выбранного счета
     */
    private boolean doStornoBon() {

        User loggedUser = activity.activitysSession.getLoggedUser();

        PaidOrders selectedBonItem = activity.formValues.selectedBonItem;

        // The selection check runs before any receipt is built, so nothing is stored or printed
        // for a refused receipt.
        if(!checkToStornedBon()){
            return false;
        }

        Bon stornoedBon = BonModul.getBonFromPaidOrders(selectedBonItem);
        String bonStornoGround = this.parentDialog.bonStronoGround.getText().toString().trim();

        // The reason typed in the dialog is trimmed and passed into the counter receipt built from
        // the selected paid order.
        Bon bon = BonModul.makeStornoBon(activity, stornoedBon, bonStornoGround);

        /*
         *  если кассовый сервер используется, то проводим транзакцию на кассовом сервере
         */
        if (Config.USE_TSE) {

            // The TSE transaction receives the receipt's sold products and payment mode; on a
            // successful result its log time, serial number, signature counter and value,
            // transaction id, result, sync expiry and process data are copied onto the receipt
            // before it is stored.
            TSETransactionResult result = TSETransactionModul.TSETransaction(bon.getSoldProductsList(), bon.getPaymentMode(), Config.TSE_SERVER_IP, Config.TSE_SERVER_PORT);

            if (result != null && result.isOK()) {

                bon.setLogTime(result.getLogTime());
                bon.setSerialNumber(result.getSerialNumber());
                bon.setSignatureCounter(result.getSignatureCounter());
                bon.setSignatureValue(result.getSignatureValue());
                bon.setTransactionId(result.getTransactionId());
                bon.setResult(result.getResult());
                bon.setSyncExpirationDate(result.getSyncExpirationDate());
                bon.setProcessData(result.getProcessData());

            }

            else{

                // Without a valid TSE result the receipt is still stored and printed, with an
                // error text from resources in place of the signature value; a half-second pause
                // follows the alert.
                bon.setSignatureValue(StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.payment_no_tse_status_error));

                StringsUtil.showAlertMessageFromResource(activity, R.string.payment_tse_false_status_error);

                DevicesUtil.Sleep(500L);
            }

        }


	/*
	 * Сохраняем счет в локальной БД
	 */

        boolean isSaved = BonModul.insertBon(bon);

	/*
	 * Счет сохранили в локальной БД, будем печатать, и если
	 * установлена галка, то отправим счет на FTP-сервер
	 */
        if (isSaved) {

            // The stored receipt is read back as the most recent paid order, so this relies on the
            // new receipt being the last one; printing uses this reloaded copy, while the FTP
            // upload below sends the in-memory receipt.
            Bon savedBon = BonModul.getBonFromPaidOrders(PaymentModul.getLastPaidOrders());

            activity.setFromUserSelectedPrinter();

            // Two identical copies of the cancellation receipt are printed on the printer the user
            // selected.
            PrintModul.printStornoBon(savedBon);
            PrintModul.printStornoBon(savedBon);

                       /*
                        * После печати сбрасываем принтер на первый
                        */
            Config.TEMP_BON_PRINTER_ID = 0;

	/*
	 * Отправляем счет на FTP-сервер если это указано в настройках в Config.
	 */
            if (Config.USE_SAVE_SALDO_ON_SERVER) {

                CommunicateModul.sendBonToServer(bon, loggedUser, Config.FTP_SERVER_IP, Config.FTP_SERVER_PORT, Config.FTP_SERVER_USERNAME,
                        Config.FTP_SERVER_USERPASSWORD, Config.FTP_SERVER_DIR);

            }

            // Searching by the new receipt's number refreshes both lists to that receipt; the
            // cancellable flag is then cleared before the control buttons are recomputed.
            activity.bonNumber.setText(bon.getBonNumber());
            doSearchBonByBonNumber();

            activity.formValues.selectedStornableBonFlag = false;
            activity.showControllButtons();

        }

        return isSaved;

    }


    /**
     * Refuses, each time with its own alert, when no receipt is selected, when it is not a paid
     * receipt, or when its payment order number is no longer cancellable.
     */
    private boolean checkToStornedBon() {

            PaidOrders selectedBonItem = activity.formValues.selectedBonItem;
            SoldProduct selectedBonProductsItem = activity.formValues.selectedBonProductsItem;

            if (selectedBonItem == null) {
                StringsUtil.showAlertMessageFromResource(activity, R.string.search_bon_bon_product_not_selected_item);
                return false;
            }

            if (!selectedBonItem.isPaidBon()) {
                StringsUtil.showAlertMessageFromResource(activity, R.string.search_bon_not_stornable_bon_item);
                return false;
            }

            if (!PaymentModul.isStornablePaidOrdersByPayOrderNumber(selectedBonItem.getPaymentOrdersNumber())) {
                StringsUtil.showAlertMessageFromResource(activity, R.string.search_bon_already_stornabled_bon_item);
                return false;
            }

        return true;
    }


    private void doSearchBonByBonNumber() {

                /*
                 * Ищем чек по его номеру
                 */
        String bonNumber = activity.bonNumber.getText().toString();

        // A blank number or one without a matching paid order changes nothing; otherwise the
        // receipt list is reduced to that single receipt at index 0 and both list views are
        // redrawn.
        if (bonNumber != null && !bonNumber.trim().equals("")) {

            bonNumber = bonNumber.trim();
            PaidOrders bonItem = PaymentModul.getPaidOrdersByBonNumber(bonNumber);

            if (bonItem != null) {

                activity.formValues.selectedBonProductItemsList = PaymentModul.getSoldProductsByBonNumber(bonNumber);

                activity.formValues.bonItemsList.clear();
                activity.formValues.bonItemsList.add(bonItem);
                activity.formValues.selectedBonItem = bonItem;
                activity.formValues.selectedBonItemIndex = 0;
                activity.setBonInfo(bonItem);

                activity.showBonListView();

                activity.showSelectedBonProductsListView();

            }
        }
    }


    private void doClose() {

        this.parentDialog.dismiss();

    }


}
