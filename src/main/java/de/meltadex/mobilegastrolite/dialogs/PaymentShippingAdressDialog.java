/*
 * Builds the shipping address dialog for the payment screen: one edit field prefilled from the
 * activity's formValues.shippingAddress and three buttons. OK, NO and "use customer address" share
 * the listener class PaymentShippingAdressDialogControlButtonsListener and are told apart only by
 * their tag constants. The customer-address button is disabled whenever the order on
 * toPaymentOrderItems has no customer. The edit field is public so a listener given this dialog
 * can read or overwrite the address.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.PaymentShippingAdressDialogControlButtonsListener;
import de.meltadex.mobilegastrolite.util.ButtonsUtil;

@SuppressLint({"ValidFragment","NewApi"})
public class PaymentShippingAdressDialog extends BaseDialog {

    private static final String LOG_TAG = PaymentShippingAdressDialog.class.getSimpleName();

    public View paymentShippingAdressDialogDialogForm;
    public EditText shippingsAdressView;

    private PaymentActivity activity;

    @SuppressLint("ValidFragment")
    public PaymentShippingAdressDialog(PaymentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        int resourceId = getLayoutResourceID(activity,R.layout.payment_shipping_adress_dialog);
        paymentShippingAdressDialogDialogForm = activity.getLayoutInflater().inflate(resourceId, null);

        shippingsAdressView = findEditTextById (paymentShippingAdressDialogDialogForm, R.id.paymentShippingAdressDialogForm_shippingsAdress);
        // A null shippingAddress shows as an empty field, since TextView.setText treats null text
        // as empty.
        shippingsAdressView.setText(activity.formValues.shippingAddress);

        shippingsAdressView.setFocusable(true);

        // OK
        Button cancelOKButton = findButtonById (paymentShippingAdressDialogDialogForm, R.id.paymentShippingAdressDialogForm_cancelOKButton);
        cancelOKButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
        cancelOKButton.setOnTouchListener(new PaymentShippingAdressDialogControlButtonsListener(activity, PaymentShippingAdressDialog.this));
        // No
        Button cancelNoButton = findButtonById (paymentShippingAdressDialogDialogForm, R.id.paymentShippingAdressDialogForm_cancelNoButton);
        cancelNoButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
        cancelNoButton.setOnTouchListener(new PaymentShippingAdressDialogControlButtonsListener(activity, PaymentShippingAdressDialog.this));

        // set customer adress as shipping adress
        Button setCustomerAdressButton = findButtonById (
                paymentShippingAdressDialogDialogForm,
                R.id.paymentShippingAdressDialogForm_setCustomerAdressAsShippingAdressButton);
        // The listener is attached before the customer check, so disabling is applied on top of an
        // already wired button, and only when the order carries no customer.
        setCustomerAdressButton.setTag(Constants.CONTROL_PAYMENT_SET_CUSTOMER_ADRESS_AS_SHIPPING_ADRESS_BUTTON_TAG);
        setCustomerAdressButton.setOnTouchListener(new PaymentShippingAdressDialogControlButtonsListener(activity, PaymentShippingAdressDialog.this));
        if(activity.toPaymentOrderItems.getCustomer()==null) {
            ButtonsUtil.disableButton(setCustomerAdressButton);
        }

        builder.setView(paymentShippingAdressDialogDialogForm);
        return builder.create();
    }

}
