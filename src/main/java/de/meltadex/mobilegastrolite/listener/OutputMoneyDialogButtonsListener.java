/*
 * Handles the OK and cancel buttons of the money-out dialog. OK checks that the entered amount is
 * above zero and records it through PaymentModul as a bon with a negative amount, the comment and
 * the logged-in user. It then opens the cash box, prints that bon and closes the dialog. An
 * invalid amount shows an alert and keeps the dialog open.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.OutputMoneyDialog;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.PrintModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class OutputMoneyDialogButtonsListener implements View.OnTouchListener {
    private static final boolean PRINT_LOG = false;
    private static final String LOG_TAG = "OutputMoneyDialogButtonsListener";

    public MainActivity activity;
    public OutputMoneyDialog parentDialog;

    public OutputMoneyDialogButtonsListener(
            MainActivity controllerActivity,
            OutputMoneyDialog controllerParentDialog) {
        this.activity = controllerActivity;
        this.parentDialog = controllerParentDialog;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TextView button = (TextView) v;

            if (button.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {
                parentDialog.dismiss();
            }

            if (button.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {
                doOutputMoney();

            }
        }
        return false;
    }

    // check form-values
    private boolean checkInputMoneyFormValues() {
        String inputCash = parentDialog.outputCashMoney.getEditableText().toString();
        float inputCashValue = ParserUtils.getFloatFromString(inputCash);

        // Written as a negated comparison, so 0, negative amounts and NaN all fail.
        if (!(inputCashValue > 0.0F)) {
            return false;
        }
        return true;
    }

    // create output money bon, open cash-box and print bon
    private void doOutputMoney() {
        boolean result = checkInputMoneyFormValues();
        if (!result) {
            StringsUtil.showAlertMessageFromResource(activity,
                    R.string.output_money_false_value);
        } else {
            // The amount is parsed a second time from the same field, which
            // checkInputMoneyFormValues has already found to be above zero.
            String inputCash = parentDialog.outputCashMoney.getEditableText().toString();
            String inputComment = parentDialog.outputCashComment.getEditableText().toString();
            float inputCashValue = ParserUtils.getFloatFromString(inputCash);

            // The amount is stored negated, e.g. 20.50 entered becomes -20.50 on the bon.
            result = PaymentModul.createNewOutputMoneyBon(-inputCashValue, inputComment,
                    activity.activitysSession.getLoggedUser());
            // If the bon cannot be created, nothing is printed and the dialog stays open with no
            // alert.
            if (result) {
                // The bon to print is taken from PaymentModul's last paid orders, since the create
                // call returns only a boolean.
                Bon tempBon = PaymentModul.getBonFromPaidOrders(PaymentModul.getLastPaidOrders());
                // cash-box-open
                PrintModul.openCashBox();
                // print output money bon
                PrintModul.printOutputMoneyBon(tempBon);
                parentDialog.dismiss();
            }
        }
    }
}
