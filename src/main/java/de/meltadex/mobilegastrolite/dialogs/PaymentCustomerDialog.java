/*
 * Shows the customer dialog for the payment screen, where a customer is searched, shown and
 * attached with a discount mode or removed. selectedCustomer starts as the clone() of the customer
 * already on the activity's toPaymentOrderItems, or stays null when the order has none. Five
 * buttons are wired to PaymentCustomerDialogButtonsListener, which receives this dialog and can
 * reach its public fields. showCustomerInfo renders the selected customer and then re-runs the
 * button setup, so calling it after selectedCustomer changes updates both the text and the enabled
 * state and labels of the buttons.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.PaymentCustomerDialogButtonsListener;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint({"ValidFragment","NewApi"})
public class PaymentCustomerDialog extends BaseDialog {

    private static final String LOG_TAG = PaymentCustomerDialog.class.getSimpleName();

    public View paymentCustomerDialogForm;

    public EditText customerNumberCartName;
    public TextView foundCustomerBox;
    public TextView customerMessageBox;

    public ListView customersContentListView;

    // Null means no customer; this value decides whether the delete and discount buttons are
    // enabled and what the info box shows.
    public Customer selectedCustomer;

    Button searchCustomerButton;
    Button customerOKButton;
    Button customerNoButton;
    Button customerDiscountModeButton;
    Button customerDeleteButton;

    private PaymentActivity activity;

    @SuppressLint("ValidFragment")
    public PaymentCustomerDialog(PaymentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        // Only when the order already has a customer is selectedCustomer filled here; otherwise it
        // keeps its current value.
        if(activity.toPaymentOrderItems.getCustomer()!=null) {
            selectedCustomer = activity.toPaymentOrderItems.getCustomer().clone();
        }

        int resourceId = getLayoutResourceID(activity,R.layout.customer_dialog);
        paymentCustomerDialogForm = inflater.inflate(resourceId, null);

        // All views must be found before initControlButtons, because it dereferences every button
        // field without a null check.
        customerNumberCartName  = findEditTextById     (paymentCustomerDialogForm, R.id.customerDialogForm_customerNumberCartName);
        foundCustomerBox        = findTextViewById     (paymentCustomerDialogForm, R.id.customerDialogForm_foundCustomerBox);
        customerMessageBox      = findTextViewById     (paymentCustomerDialogForm, R.id.customerDialogForm_messageBox);
        searchCustomerButton    = findButtonById    (paymentCustomerDialogForm, R.id.customerDialogForm_searchCustomerButton);
        customerDiscountModeButton = findButtonById    (paymentCustomerDialogForm, R.id.customerDialogForm_customerDiscountModeButton);
        customerOKButton        = findButtonById    (paymentCustomerDialogForm, R.id.customerDialogForm_customerOKButton);
        customerNoButton        = findButtonById    (paymentCustomerDialogForm, R.id.customerDialogForm_customerNoButton);
        customerDeleteButton    = findButtonById    (paymentCustomerDialogForm, R.id.customerDialogForm_deleteCustomerButton);

        initControlButtons();

        // Also runs initControlButtons again, so the buttons end up set from the final
        // selectedCustomer state.
        showCustomerInfo();

        builder.setView(paymentCustomerDialogForm);
        return builder.create();
    }

    // Search, OK and NO are always active; delete and discount mode depend on selectedCustomer in
    // the two helpers called below.
    private void initControlButtons() {
        searchCustomerButton.setTag(Constants.CONTROL_SEARCH_CUSTOMER_BUTTON_TAG);
        customerOKButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
        customerNoButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);

        searchCustomerButton.setOnTouchListener(new PaymentCustomerDialogButtonsListener(activity, PaymentCustomerDialog.this));
        customerOKButton.setOnTouchListener(new PaymentCustomerDialogButtonsListener(activity, PaymentCustomerDialog.this));
        customerNoButton.setOnTouchListener(new PaymentCustomerDialogButtonsListener(activity, PaymentCustomerDialog.this));

        initCustomerDiscountButton();
        initCustomerDeleteButton();
    }

    // Without a customer the delete button is disabled and its touch listener removed, so touches
    // on it reach no listener.
    private void initCustomerDeleteButton() {
        customerDeleteButton.setTag(Constants.CONTROL_CUSTOMER_DELETE_BOTTON_TAG);
        if (selectedCustomer == null) {
            customerDeleteButton.setEnabled(false);
            customerDeleteButton.setOnTouchListener(null);
        } else {
            customerDeleteButton.setEnabled(true);
            customerDeleteButton.setOnTouchListener(new PaymentCustomerDialogButtonsListener(activity, PaymentCustomerDialog.this));
        }
    }

    // The tag defaults to WITHOUT so the button has a tag even when disabled. With a customer,
    // label and tag name the state opposite to the current one: a customer whose
    // isWithoutCustomerDiscount is false gets the "without" label and WITHOUT tag, and one with
    // the flag true gets the "with" label and WITH tag.
    private void initCustomerDiscountButton() {
        customerDiscountModeButton.setTag(Constants.CONTROL_CUSTOMER_WITHOUT_DISCOUNT_BOTTON_TAG);
        if (selectedCustomer == null) {
            customerDiscountModeButton.setEnabled(false);
            customerDiscountModeButton.setOnTouchListener(null);
        } else {
            customerDiscountModeButton.setEnabled(true);
            customerDiscountModeButton.setOnTouchListener(new PaymentCustomerDialogButtonsListener(activity, PaymentCustomerDialog.this));
            if (selectedCustomer.isWithoutCustomerDiscount() == false) {
                String labelWithoutDiscount          = StringsUtil.getStringFromResource(activity, R.string.customer_discount_mode_without);
                customerDiscountModeButton.setText(labelWithoutDiscount);
                customerDiscountModeButton.setTag(Constants.CONTROL_CUSTOMER_WITHOUT_DISCOUNT_BOTTON_TAG);
            } else {
                String labelWithDiscount          = StringsUtil.getStringFromResource(activity, R.string.customer_discount_mode_with);
                customerDiscountModeButton.setText(labelWithDiscount);
                customerDiscountModeButton.setTag(Constants.CONTROL_CUSTOMER_WITH_DISCOUNT_BOTTON_TAG);
            }
        }
    }

     // Fills the customer_info pattern positionally with number, name, firma, street, zip code,
     // city, last date string and discount, so the resource's format specifiers must match that
     // order and these types.
     public void showCustomerInfo() {
        if (selectedCustomer != null) {
            String pattern = StringsUtil.getStringFromResource(activity, R.string.customer_info);
            float customerDiscount = selectedCustomer.getCustomerDiscount();
            // The discount shown follows the mode, not the stored value: a customer with discount
            // 10 and the without flag set is displayed with 0.
            if (selectedCustomer.isWithoutCustomerDiscount()) {
                customerDiscount = 0f;
            }
            String customerInfo = String.format(pattern,
                    selectedCustomer.getCustomerNumber(),
                    selectedCustomer.getCustomerName(),
                    selectedCustomer.getCustomerFirma(),
                    selectedCustomer.getCustomerStreet(),
                    selectedCustomer.getCustomerZipCode(),
                    selectedCustomer.getCustomerCity(),
                    selectedCustomer.getLastDateString(),
                    customerDiscount
            );
            foundCustomerBox.setText(customerInfo);
        } else {
            // Clears the box when no customer is selected, so a removed customer's details do not
            // stay visible.
            foundCustomerBox.setText("");
        }

        // Re-applies button state from selectedCustomer, e.g. enabling delete and discount right
        // after a customer has been set.
        initControlButtons();
    }

}
