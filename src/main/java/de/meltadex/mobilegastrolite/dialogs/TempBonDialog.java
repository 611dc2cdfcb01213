/*
 * Shows a preview bill for the activity's current order. makeTempBon converts a clone of
 * activity.orderItemsList into a PaidOrders record and a SoldProduct vector and builds a Bon from
 * them. initTempBonReportView then writes the bon's text into the report view and its total into
 * the message box. The in-house check box rebuilds the whole preview on each change, because the
 * order mode it selects is passed into the sold-products conversion. The print button prints the
 * stored tempBon, the payment button hands control to FunctionsDialogButtonsListener with the
 * parent dialog, and the NO button dismisses.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.PaymentActivityFormValues;
import de.meltadex.mobilegastrolite.converter.ProductOrderItemConverter;
import de.meltadex.mobilegastrolite.listener.FunctionsDialogButtonsListener;
import de.meltadex.mobilegastrolite.modul.BonModul;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.PrintModul;
import de.meltadex.mobilegastrolite.util.ButtonsUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

/**
 * TempBonDialog dialog
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class TempBonDialog
        extends BaseDialog {

    private static final String LOG_TAG = "TempBonDialog";
    private static final boolean PRINT_LOG = false;
    private MainActivity activity;
    // Passed to the payment button's listener, so the payment action runs through the dialog that
    // opened this one.
    private FunctionsDialog parentDialog;

    public  TextView messageBox;

    public  TextView tempBonReportReport;
    public  View     tempBonDialogForm;

    // Last built preview. It is reassigned only when the order list is non-empty, so an empty
    // order keeps the previous value (null before the first build).
    public  Bon      tempBon;

    // Read by makeTempBon, so it must be looked up before the first preview is built.
    public  CheckBox ImHausFlag;

    public  Button   printButton;
    public  Button   toPaymentButton;
    public  Button   noButton;

    @SuppressLint("ValidFragment")
    public TempBonDialog(MainActivity activity,
                         FunctionsDialog parentDialog) {

        super();
        this.activity = activity;
        this.parentDialog = parentDialog;
    }

    // The check box is found and given its listener before the first initTempBonReportView call,
    // because building the preview reads its checked state.
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // 1. Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();

        tempBonDialogForm = inflater.inflate(
                getLayoutResourceID(activity, R.layout.temp_bon_dialog),
                null
        );

        messageBox = findTextViewById(tempBonDialogForm,
                R.id.tempBonDialogForm_messageBox);

        ImHausFlag =
                findCheckBoxById(tempBonDialogForm, R.id.tempBonDialogForm_ImHausFlag);

        ImHausFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                initTempBonReportView();
            }
        });

        // 2. Показать форму
        initTempBonReportView();

        // 5. Buttons
        showControllButtons();

        builder.setView(tempBonDialogForm);
        // Create the AlertDialog object and return it
        return builder.create();

    } // onCreateDialog...

    // Looks up the report view and loads the font from assets on every call, which includes each
    // toggle of the in-house check box.
    public void initTempBonReportView() {

        tempBonReportReport = findTextViewById(tempBonDialogForm,
                R.id.tempBonDialogForm_tempBonReport);

        Typeface tf = Typeface.createFromAsset(activity.getAssets(),
                "fonts/meltadex_suite_light_bd.ttf");

        tempBonReportReport.setTypeface(tf);

        String tempBonReportText = getTempBonReportText();

        tempBonReportReport.setText(tempBonReportText);
    }



    // Rebuilds tempBon first and then renders it. When tempBon is still null, it returns "" and
    // leaves messageBox unchanged.
    private String getTempBonReportText() {

        String tempBonReportText = "";

        makeTempBon();

        if (tempBon != null) {

            String tempTotalPriceFormat = StringsUtil.getStringFromResource(activity,
                    R.string.orders_payment_temporary_total_price);
            String temporaryTotalPrice =
                    String.format(tempTotalPriceFormat, tempBon.getSumm(), Config.CURRENCY_NAME);

            messageBox.setText(temporaryTotalPrice);

            // The "" + prefix turns a null result into the text "null" rather than a null String.
            tempBonReportText = "" + PrintModul.getTemporaryBonText(tempBon);
            // The replace is literal and left to right, not repeated. Three spaces become two, and
            // four spaces become two.
            tempBonReportText = tempBonReportText.replace("  ", " ");
        }

        return tempBonReportText;
    }


    public void showControllButtons() {

        printButton = findButtonById(tempBonDialogForm, R.id.tempBonDialogForm_printTempBonButton);
        printButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Printing and dismissing happen only when the touch is released inside the
                // button. A null tempBon is handed to printTemporaryBon as is.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() >= 0 && event.getX() < v.getWidth()
                        && event.getY() >= 0 && event.getY() < v.getHeight()) {
                    PrintModul.printTemporaryBon(tempBon);
                    TempBonDialog.this.dismiss();
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });

        toPaymentButton = findButtonById(tempBonDialogForm, R.id.tempBonDialogForm_toPaymentButton);
        // The tag is how FunctionsDialogButtonsListener recognizes this as the payment action.
        toPaymentButton.setTag(Constants.CONTROL_PAYMENT_BUTTON_TAG);
        toPaymentButton.setOnTouchListener(
                new FunctionsDialogButtonsListener(activity, parentDialog)
        );

        if (Constants.RUN_AS_ORDER_TERMINAL) {
            toPaymentButton.setText(R.string.terminal_payment_name);
        }


        // When payment of non-saldo items is not allowed, the button is disabled if the saldo
        // filter leaves nothing.
        if(! Config.ALLOW_NO_SALDO_ITEMS_PAYMENT) {

            OrderItems orderItemsSaldo = OrderItemsModul.getOnlySaldoOrderItemsFromOrderItems(
                    activity.orderItemsList.clone()
            );

            if (orderItemsSaldo == null || orderItemsSaldo.size() == 0) {
                ButtonsUtil.disableButton(toPaymentButton);
            }

        }

        // Disabled as well when the logged-in user lacks the invoice setting. Either condition is
        // enough, and nothing in this method enables the button again.
        if (! activity.activitysSession.getLoggedUser().getUserSetting(Constants.USER_SETTINGS_ARRAY_MAKE_INVOICE_INDEX)) {
            ButtonsUtil.disableButton(toPaymentButton);
        }

        noButton = findButtonById(tempBonDialogForm, R.id.tempBonDialogForm_keyboardNOButton);
        // Dismisses on any touch event, including ACTION_DOWN, unlike the print button, which
        // waits for a release inside its bounds.
        noButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event){

                TempBonDialog.this.dismiss();

                return false;
            }
        });
    }

    private void makeTempBon(){

        OrderItems preferencesOrderItems = activity.orderItemsList.clone();

        // An empty or null clone skips the whole build, leaving tempBon as it was.
        if (preferencesOrderItems != null && preferencesOrderItems.size() != 0){

            float totalPrice =
                    PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded(
                            preferencesOrderItems
                    );

            User sessionUser = activity.activitysSession.getLoggedUser();
            LevelDetail selectedLevelDetail = activity.activitysSession.getSelectedLevelDetail();
            Customer orderCustomer = preferencesOrderItems.getCustomer();

            // A fresh form values object is passed in, so no payment-screen input affects the
            // preview.
            PaymentActivityFormValues pf = new PaymentActivityFormValues();

            PaidOrders o = ProductOrderItemConverter.convertOrderItemsToPaidOrders(
                    preferencesOrderItems,
                    pf,
                    selectedLevelDetail,
                    sessionUser,
                    totalPrice,
                    0,
                    0
            );

            // Reused for the sold products, so they carry the same payment number as the
            // PaidOrders record.
            String currentPaymentNumber = o.getPaymentOrdersNumber();

            // order mode 0 is used when the in-house flag is checked
            o.setOrderMode(PaidOrders.PAYMENT_OUT_OF_HAUS_MODE);

            if(ImHausFlag.isChecked()){
                o.setOrderMode(PaidOrders.PAYMENT_IN_HOUSE_MODE);
            }

            // Receives o.getOrderMode() as set just above, so the mode must be chosen before this
            // conversion runs.
            Vector<SoldProduct> vectorSoldProducts
                    = ProductOrderItemConverter.convertOrderItemsToSoldProductsVector(
                    preferencesOrderItems,
                    "" + currentPaymentNumber,
                    sessionUser,
                    orderCustomer,
                    o.getOrderMode()
            );

            // Optional merging of sold products, controlled by
            // Config.USE_CONDENCE_BON_PRODUCTS_FUNCTION.
            if (Config.USE_CONDENCE_BON_PRODUCTS_FUNCTION) {
                vectorSoldProducts = PaymentModul.packSoldProductItems(vectorSoldProducts);
            }

            tempBon = BonModul.makeNewBon(o, vectorSoldProducts);
            // BonModul.getNextBonNumber is called on every rebuild, including each check-box
            // toggle.
            tempBon.setBonNumber("" + BonModul.getNextBonNumber());
            tempBon.calculateBon();
            // The customer number is cleared after calculateBon has run.
            tempBon.setCustomerNumber("");
        }
    }
}
