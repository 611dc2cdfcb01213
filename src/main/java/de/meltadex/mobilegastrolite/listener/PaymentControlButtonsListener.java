/*
 * Turns taps on the payment screen's buttons into actions: cancelling back to a follow-up screen,
 * paying, calculating change, switching order options and opening the customer, card and shipping
 * address dialogs. Each tap is matched by the button's tag, and most option taps change a flag in
 * the activity's formValues and then redraw the buttons. Paying runs in a fixed order: a short
 * pause, the cash check, the paid-order date check, then saving and printing on a separate thread
 * that this listener waits for. Only a successful payment leaves the screen, and the follow-up
 * screen is chosen by configuration flags.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.LevelsActivity;
import de.meltadex.mobilegastrolite.LoginActivity;
import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.TablesActivity;
import de.meltadex.mobilegastrolite.async.PrintAndSendBonAsyncThread;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.PrinterDriver;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ECPaymentDialog;
import de.meltadex.mobilegastrolite.dialogs.PaymentCustomerDialog;
import de.meltadex.mobilegastrolite.dialogs.PaymentShippingAdressDialog;
import de.meltadex.mobilegastrolite.modul.CustomerDisplayModul;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.PrinterDriversModul;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Date;

@SuppressLint("NewApi")
public class PaymentControlButtonsListener implements View.OnTouchListener {

	private static final boolean PRINT_LOG = false;
	private static final String LOG_TAG = "PaymentControlButtonsListener";
	
	/**
	 * Payment screen whose formValues flags, session, order items, input views, printer list and
	 * OK button this listener reads and changes.
	 */
	public PaymentActivity activity;

	
	public PaymentControlButtonsListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {


		// Only the finger-up action is handled, and every path returns false, so the touch is not
		// consumed and the view's own touch handling still runs.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView buttonView = (TextView) v;

			
			// Tags are tested in order and the first match wins. The first branches compare the
			// tag's string form, while the later ones call equals on the tag object itself, so
			// those match only when the tag object equals the constant.
			if ((buttonView.getTag().toString()
							.equals(Constants.CONTROL_PAYMENT_NO_BOTTON_TAG))) {

				// zurueck
				toAktiveTable();

				return false;
			}

            else
			if ((buttonView.getTag().toString()
					.equals(Constants.CONTROL_PAYMENT_OK_BOTTON_TAG))) {

				// bezahlen
                activity.okButton.setEnabled(false);
                // The OK button is disabled before paying so a repeated tap cannot start a second
                // payment while this one runs; a refused payment enables it again.
                if (!doPayment()) {
                    activity.okButton.setEnabled(true);
                }

                return false;
			}

            else
            if ((buttonView.getTag().toString()
                    .equals(Constants.CONTROL_PAYMENT_CALCULATE_BUTTON_TAG))) {

                // calculate return money
                activity.setDrinkMoney();

                return false;
            }

            else
            if ((buttonView.getTag().toString()
                    .equals(Constants.CONTROL_PAYMENT_IN_HOUSE_BUTTON_TAG))) {

                // inside food
                activity.formValues.inHouseFlag = true;
                // Each option branch changes formValues first and then calls showControlButtons,
                // so the buttons are redrawn from the new state.
                activity.showControlButtons();

                return false;
            }

            else
            if ((buttonView.getTag().toString()
                    .equals(Constants.CONTROL_PAYMENT_OUTER_HOUSE_BUTTON_TAG))) {

                // outside food
                activity.formValues.inHouseFlag = false;
                activity.showControlButtons();

                return false;
            }

            else
            if ((buttonView.getTag()
                    .equals(Constants.CONTROL_PAYMENT_PRINT_INVOICE_BUTTON_TAG))) {

                // print invoice/receipt
                activity.formValues.printInvoiceFlag = (activity.formValues.printInvoiceFlag) ? false : true;
                // The flag on the line above is flipped: true becomes false and false becomes
                // true, so each tap alternates the choice.
                activity.showControlButtons();

                return false;
            }

            else
            if ((buttonView.getTag()
                    .equals(Constants.CONTROL_PAYMENT_PRINT_BUSINESS_RECEIPT_BUTTON_TAG))) {

                // print business receipt
                activity.formValues.printBusinessReceipt = (activity.formValues.printBusinessReceipt) ? false : true;
                activity.showControlButtons();

                return false;
            }

            else
            if ((buttonView.getTag()
                    .equals(Constants.CONTROL_PAYMENT_NO_PRINT_BON_BUTTON_TAG))) {

                // no print bon
                activity.formValues.noPrintBonFlag = (activity.formValues.noPrintBonFlag) ? false: true;
                activity.showControlButtons();

                return false;
            }

            else
            if ((buttonView.getTag()
                    .equals(Constants.CONTROL_PAYMENT_EC_CARD_BUTTON_TAG))) {

                // ec card pyment
                showECPaymentDialog();
                // The dialog's show call returns before the user acts in the dialog, so this
                // redraw still shows the state from before the dialog.
                activity.showControlButtons();

                return false;
            }

            else
            if ((buttonView.getTag()
                    .equals(Constants.CONTROL_PAYMENT_CUSTOMER_BUTTON_TAG))) {

                // show customers dialog
                showCustomersDialog();
                activity.showControlButtons();

                return false;
            }

            else
            if ((buttonView.getTag()
                    .equals(Constants.CONTROL_PAYMENT_SHIPPING_ADRESS_BUTTON_TAG))) {

                // show shipping adress dialog
                showShippingAdressDialog();
                activity.showControlButtons();

                return false;
            }

            else
            if ((buttonView.getTag()
                    .equals(Constants.CONTROL_PAYMENT_PRINT_DELIVERY_NOTE_BUTTON_TAG))) {

                // switch print delivery note flag
                activity.formValues.printDeliveryNote = (activity.formValues.printDeliveryNote) ? false : true;
                activity.showControlButtons();

                return false;
            }

            else
            if ((buttonView.getTag()
                    .equals(Constants.CONTROL_PAYMENT_PRINT_BON_SINGLE_PRODUCTS_BUTTON_TAG))) {

                // switch print single products bon flag
                activity.formValues.printBonSingeProducts = (activity.formValues.printBonSingeProducts) ? false : true;
                activity.showControlButtons();

                return false;
            }

        }

		// Other touch actions and unknown tags end here without any effect.
		return false;

	}	


    /**
     * Each dialog helper creates a new dialog for the activity and shows it through the activity's
     * fragment manager, using the dialog's class name as the fragment tag.
     */
    private void showShippingAdressDialog() {

        PaymentShippingAdressDialog shippingAdressDialog = new PaymentShippingAdressDialog(activity);
        shippingAdressDialog.show(activity.getFragmentManager(), "PaymentShippingAdressDialog");
    }

    private void showECPaymentDialog() {

        ECPaymentDialog ECPaymentdialog = new ECPaymentDialog(activity);
        ECPaymentdialog.show(activity.getFragmentManager(), "ECPaymentDialog");
    }

    private void showCustomersDialog() {

        PaymentCustomerDialog customerDialog = new PaymentCustomerDialog(activity);
        customerDialog.show(activity.getFragmentManager(), "PaymentCustomerDialog");
    }

    private void toAktiveTable() {

        // The customer display is reset to its start message before leaving, both on cancel and
        // after a successful payment.
        CustomerDisplayModul.printCustomerDisplayMessage(Config.CUSTOMER_DISPLAY_START_MESSAGE);

        // remove saved to payment orders from session
        activity.activitysSession.removeSessionValue("TO_PAYMENT_ORDER_ITEMS");

        // The configuration flags are checked in priority order: tables, levels, logout, then the
        // main screen. The first flag that is true wins, so if the tables flag and the logout flag
        // are both true, the user goes to the tables and is not logged out.
        if (Config.GOTO_TABLES_AFTER_BON) {
            activity.startOtherActivity(TablesActivity.class);
        }

        // called, when after bon needs whole levels view
        else if (Config.GOTO_LEVELS_AFTER_BON) {
            activity.startOtherActivity(LevelsActivity.class);
        }

        // called, when after bon forwards to login form
        else if (Config.LOGOUT_AFTER_BON) {
            Logout();
        }

        // goto main
        else {
            activity.startOtherActivity(MainActivity.class);
        }
    }


    /**
     * Returns true for card payments because no change has to be calculated for them. For other
     * payments it returns the result of setDrinkMoney, which also recalculates the change.
     */
    private boolean checkPaymentOrders() {

        boolean status = true;

		if (!activity.formValues.ecPaymentFlag) {
			// make caclulation: entring cash money / return money
			status = activity.setDrinkMoney();
		}

        return status;
	}

    /**
     * Rejects the payment when the current date is earlier than the date of the last paid order,
     * or later than that date by more than the allowed number of days. When there is no last paid
     * order, the check passes.
     */
    private boolean checkPaymentOrdersDate() {

        if(Constants.RUN_WITHOUT_DATE_CHECK) {
            return true;
        }

        // get last paid order
        PaidOrders lastPaidOrders = PaymentModul.getLastPaidOrders();
        // get actual date
        Date nowDate = DateUtils.getNowDate();

        if((lastPaidOrders != null) && nowDate.getTime() < lastPaidOrders.getDate().getTime()) {
            // alert no approval
            String dateString = DateUtils.getFormatedString(lastPaidOrders.getDate(), Config.BON_DATE_FORMAT);
            String alertMessage = StringsUtil.getFormatedStringFromResource(
                                                                    activity,
                                                                    R.string.payment_paid_order_date_in_past_error,
                                                                    new String[]{dateString});
            StringsUtil.showAlertMessage(activity, alertMessage);

            return false;
        }

        else
        if(lastPaidOrders == null) {
            return true;
        }

        else {
            // test Date in far Future
            long lastPaidOrdersMiliseconds = lastPaidOrders.getDate().getTime();
            long maxBonFarFutureDays = Constants.MAX_BON_FAR_FUTURE_DAYS_VALUE;

            // Days are converted to milliseconds at 24*60*60*1000 = 86,400,000 per day, so a value
            // of 2 gives a limit of the last order's date plus 172,800,000 ms. The L suffixes keep
            // the product in long.
            long lastPaidOrdersTameInFuture = lastPaidOrdersMiliseconds + (maxBonFarFutureDays * 24L*60L*60L*1000L);

            // A limit of 0 or less turns off the far-future check entirely.
            if((lastPaidOrders != null)
                    && nowDate.getTime() > lastPaidOrdersTameInFuture
                    && Constants.MAX_BON_FAR_FUTURE_DAYS_VALUE > 0) {

                // Datum zu weit in der Zukunft?
                // alert
                String dateString = DateUtils.getFormatedString(lastPaidOrders.getDate(), Config.BON_DATE_FORMAT);
                String alertMessage = StringsUtil.getFormatedStringFromResource(
                                                activity,
                                                R.string.payment_paid_order_date_in_far_future_error,
                                                new String[]{dateString});
                StringsUtil.showAlertMessage(activity, alertMessage);

                return false;
            }

            else {
                return true;
            }
        }

    }

    /**
     * Each step stops the chain when it fails, and only full success moves on to the follow-up
     * screen. The caller turns the OK button back on when this returns false.
     */
    public boolean doPayment() {

        // short pause before the payment starts
        DevicesUtil.Sleep(200);

        // check payment orders for payment
        if(!checkPaymentOrders()) {
            return false;
        }

        // check payment orders dates
        if(!checkPaymentOrdersDate()) {
            // alert of to old Date was made in checkPaymentOrdersDate
            return false;
        }

        // do actual payment
        if(!doPaymentOrders()) {
            // This alert also covers an empty or missing order list and a print thread that did
            // not report success.
            StringsUtil.showAlertMessageFromResource(activity, R.string.payment_save_paid_order_items_error);
            return false;
        }
        else {
            // payment was successfull -> clear and go to active table
            toAktiveTable();
            return true;
        }

    }

	private boolean doPaymentOrders() {

        if(!doSavePaymentOrders()) {
			return false;
		}

		return true;

	}

	/**
	 * Returns false without starting any thread when the order items are null or empty. Otherwise
	 * it hands all values to the print thread and returns that thread's success flag.
	 */
	private boolean doSavePaymentOrders() {

        if (activity.toPaymentOrderItems == null) {
            return false;
        }
        else if (activity.toPaymentOrderItems.size() == 0) {
            return false;
        }

        float totalOrdersPriceSum = PaymentModul
                .getOrdersTotalPriceCustomerDiscountIncluded(activity.toPaymentOrderItems);
        float cashMoney = ParserUtils.getFloatFromString(activity.cachMoneyView
                .getText().toString());
        float backMoneyPriceBrutto = ParserUtils
                .getFloatFromString(activity.deliveryMoneyView.getText()
                        .toString());

        // set printer id
        // if a printer is chosen in the bon-printer combo, use it
        try {
            PrinterDriver driver = PrinterDriversModul
                    .getPrinterDriverByName(activity.bonPrinterList
                            .getSelectedItem().toString());
            if (driver != null) {
                Config.TEMP_BON_PRINTER_ID = driver.getPrinterId();
            }
        } catch (Exception ex) {
            ;
        }

        // Example: with a total of 12.50 and 20 typed as cash, the thread gets 20 as cash and the
        // back money from the delivery field. When the cash field parses to 0, it gets the 12.50
        // total as cash and 0 as back money.
        if (cashMoney == 0) {
            backMoneyPriceBrutto = 0;
        } else {
            totalOrdersPriceSum = cashMoney;
        }

        activity.activitysSession.getLoggedUser();
        LevelDetail table = activity.activitysSession.getSelectedLevelDetail();
        Customer customer = activity.toPaymentOrderItems.getCustomer();

        // make print and send bon
        PrintAndSendBonAsyncThread asyncThread = new PrintAndSendBonAsyncThread();
        asyncThread.setToPaymentOrderItems(activity.toPaymentOrderItems);
        asyncThread.setFormValues(activity.formValues);
        asyncThread.setBonComment(activity.bonCommentView.getText().toString());
        asyncThread.setCashMoney(totalOrdersPriceSum);
        asyncThread.setBackMoney(backMoneyPriceBrutto);
        asyncThread.setTable(table);
        asyncThread.setCustomer(customer);
        asyncThread.setUser(activity.activitysSession.getLoggedUser());
        asyncThread.setNoPrintBonFlag(activity.formValues.noPrintBonFlag);
        asyncThread.setPrintBusinessReceipt(activity.formValues.printBusinessReceipt);
        asyncThread.setPrintDeliveryNote(activity.formValues.printDeliveryNote);
        asyncThread.setPrintSingleBonProductsFlag(activity.formValues.printBonSingeProducts);

        asyncThread.start();


        // Polls every 500 ms for at least 3000 ms and then for as long as the thread still runs.
        // The result is the success flag once polling stops, so it reflects the thread's outcome.
        int waitTime = 500;
        // The counter falls by 500 each pass and reaches 0 after six sleeps. Up to then, only
        // success ends the loop. From then on, the loop also ends as soon as the thread is no
        // longer alive.
        int maxWaitLoopsTime = 3000;

        while (!asyncThread.isSuccesfull() && (maxWaitLoopsTime > 0 || asyncThread.isAlive())) {
            DevicesUtil.Sleep(waitTime);
            maxWaitLoopsTime = maxWaitLoopsTime - waitTime;
        }


        return asyncThread.isSuccesfull();

	}

    /**
     * The session reference is cleared before switching to the login screen.
     */
    public void Logout() {
        activity.activitysSession = null;
        activity.startOtherActivity(LoginActivity.class);
	}


}
