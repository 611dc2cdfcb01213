/*
 * Lets the user search for a customer, view the selected customer's details, toggle whether that
 * customer's discount applies, delete the selection, and confirm or cancel. selectedCustomer
 * starts as clone() of the customer on the activity's order list, or null when none is set. Every
 * button is tagged with a constant and driven by CustomerDialogButtonsListener, built from the
 * activity and this dialog; the input box, message box and list view fields are public so code
 * holding the dialog can reach them. showCustomerInfo rewrites the info text and runs
 * initControlButtons again, so button state follows selectedCustomer after each change.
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

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.CustomerDialogButtonsListener;
import de.meltadex.mobilegastrolite.util.StringsUtil;

// CustomerDialog.
@SuppressLint({"ValidFragment", "NewApi"})

public class CustomerDialog extends BaseDialog {

  private static final String LOG_TAG = "CustomerDialog";
  // =======================================================================
  
  // Activity.
  private MainActivity activity;

  // Button SearchCustomer.
  Button searchCustomerButton;

  // Button DiscountMode.
  Button customerDiscountModeButton;

  // Button OK.
  Button customerOKButton;

  // Button No.
  Button customerNoButton;

  // Button DeleteCustomer.
  Button customerDeleteButton;

  // EditText CustomerNumberCartNameBox.
  public EditText customerNumberCartName;

  // TextView FoundCustomerBox.
  public TextView foundCustomerBox;

  // TextView MessageBox.
  public TextView customerMessageBox;

  // Found customers lisstView.
  public ListView customersContentListView;

  // Found customer.
  public Customer selectedCustomer;

  @SuppressLint("ValidFragment")
  public CustomerDialog(MainActivity activity) {
    // Only the activity is stored; all view fields are set in onCreateDialog and are null before
    // it runs.
    this.activity = activity;
  }

  /**
   * onCreateDialog.
   */
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    // Inflate.
    LayoutInflater inflater = activity.getLayoutInflater();

    // With no customer on the order list, selectedCustomer stays null, which disables the delete
    // and discount buttons and leaves the info box empty.
    if (activity.orderItemsList.getCustomer() != null) {
      this.selectedCustomer = activity.orderItemsList.getCustomer().clone();
    }

    // Customer dialog form.
    View customersDialogForm = inflater
        .inflate(getLayoutResourceID(activity, R.layout.customer_dialog), null);

    // EditText CustomerNumberCartName.
    customerNumberCartName = (EditText) customersDialogForm
        .findViewById(R.id.customerDialogForm_customerNumberCartName);
    // TextView FoundCustomerBox.
    foundCustomerBox = (TextView) customersDialogForm
        .findViewById(R.id.customerDialogForm_foundCustomerBox);
    // TextView MessageBox.
    customerMessageBox = (TextView) customersDialogForm
        .findViewById(R.id.customerDialogForm_messageBox);

    // Button SearchCustomerButton.
    searchCustomerButton = (Button) customersDialogForm
        .findViewById(R.id.customerDialogForm_searchCustomerButton);
    // Button CustomerDiscountModeButton.
    customerDiscountModeButton = (Button) customersDialogForm
        .findViewById(R.id.customerDialogForm_customerDiscountModeButton);
    // Button OK.
    customerOKButton = (Button) customersDialogForm
        .findViewById(R.id.customerDialogForm_customerOKButton);
    // Button No.
    customerNoButton = (Button) customersDialogForm
        .findViewById(R.id.customerDialogForm_customerNoButton);
    // Button DeleteCustomer.
    customerDeleteButton = (Button) customersDialogForm
        .findViewById(R.id.customerDialogForm_deleteCustomerButton);

    // Init control buttons.
    initControlButtons();

    // Show customer info info.
    showCustomerInfo();

    // Set view.
    builder.setView(customersDialogForm);
    // On creation initControlButtons runs twice, once directly and once inside showCustomerInfo;
    // the second pass sets the same tags and replaces the listeners with new instances.
    return builder.create();
  }

  // Init control buttons.
  private void initControlButtons() {

    // Button SearchCustomerButton.
    searchCustomerButton.setTag(Constants.CONTROL_SEARCH_CUSTOMER_BUTTON_TAG);
    // Set button tag.
    customerOKButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
    // OK and No carry the shared keyboard tags, so one listener class can handle them next to the
    // search button.
    customerNoButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);

    // Button listener.
    searchCustomerButton.setOnTouchListener(new CustomerDialogButtonsListener(activity, this));
    // Buttons OK and No.
    customerOKButton.setOnTouchListener(new CustomerDialogButtonsListener(activity, this));
    // Each button gets its own listener instance, all built from the same activity and dialog.
    customerNoButton.setOnTouchListener(new CustomerDialogButtonsListener(activity, this));

    // Button DiscountMode.
    initCustomerDiscountButton();
    // Button DeleteCustomer.
    initCustomerDeleteButton();

  }

  // Init customer delete button.
  private void initCustomerDeleteButton() {

    // Button DeleteCustomer.
    customerDeleteButton.setTag(Constants.CONTROL_CUSTOMER_DELETE_BOTTON_TAG);
    // With no selection the button is disabled and any listener set by an earlier call is removed,
    // so nothing can act on a null customer.
    if (this.selectedCustomer == null) {
      customerDeleteButton.setEnabled(false);
      customerDeleteButton.setOnTouchListener(null);
    }
    else {
      customerDeleteButton.setEnabled(true);
      // Re-run after each showCustomerInfo call, so the button switches to enabled as soon as a
      // customer is selected.
      customerDeleteButton.setOnTouchListener(new CustomerDialogButtonsListener(
          activity, this));
    }

  }

  // Init customer discount button.
  private void initCustomerDiscountButton() {

    // Button DiscountMode.
    customerDiscountModeButton.setTag(Constants.CONTROL_CUSTOMER_WITHOUT_DISCOUNT_BOTTON_TAG);
    // Same rule as delete: no selected customer means a disabled button with no listener, keeping
    // the WITHOUT tag set above.
    if (this.selectedCustomer == null) {
      customerDiscountModeButton.setEnabled(false);
      customerDiscountModeButton.setOnTouchListener(null);
    }
    else {
      customerDiscountModeButton.setEnabled(true);
      customerDiscountModeButton.setOnTouchListener(new CustomerDialogButtonsListener(
          activity, this));

      // The button names the action it will perform. If the discount applies now, it reads
      // customer_discount_mode_without and carries the WITHOUT tag. If the customer is already
      // marked without discount, it reads customer_discount_mode_with and carries the WITH tag.
      if (!this.selectedCustomer.isWithoutCustomerDiscount()) {
        final String customerDiscountText1 = StringsUtil.getStringFromResource(activity,
            R.string.customer_discount_mode_without);
        // Set DiscountButton text.
        customerDiscountModeButton.setText(customerDiscountText1);
        // Button tag.
        customerDiscountModeButton.setTag(Constants.CONTROL_CUSTOMER_WITHOUT_DISCOUNT_BOTTON_TAG);

      }
      else {
        final String customerDiscountText2 = StringsUtil.getStringFromResource(activity,
            R.string.customer_discount_mode_with);
        // Set DiscountButton text.
        customerDiscountModeButton.setText(customerDiscountText2);
        // Button tag.
        customerDiscountModeButton.setTag(Constants.CONTROL_CUSTOMER_WITH_DISCOUNT_BOTTON_TAG);
      }

    }

  }

  // Show customer info info.
  public void showCustomerInfo() {
    if (selectedCustomer != null) {
      // Show customer info.
      String foundCustomerInfoText = StringsUtil.getStringFromResource(activity, R.string.customer_info);
      // The displayed discount is forced to 0 while the customer is marked without discount; for
      // example, a stored 10.0 shows as 0, and the stored value is not changed.
      float customerDiscount = selectedCustomer.getCustomerDiscount();
      if (selectedCustomer.isWithoutCustomerDiscount()) {
        customerDiscount = 0;
      }

      // The customer_info resource needs placeholders for these eight values in this order, the
      // last being a float, or String.format fails or shows the wrong fields.
      foundCustomerInfoText = String.format(foundCustomerInfoText,
      								selectedCustomer.getCustomerNumber(),
                                    selectedCustomer.getCustomerName(),
                                    selectedCustomer.getCustomerFirma(),
                                    selectedCustomer.getCustomerStreet(),
                                    selectedCustomer.getCustomerZipCode(),
                                    selectedCustomer.getCustomerCity(),
                                    selectedCustomer.getLastDateString(),
                                    customerDiscount);

      // Set found customer.
      foundCustomerBox.setText(foundCustomerInfoText);

    }
    else {
      // Set empty FoundCustomerBox.
      foundCustomerBox.setText("");
    }

    // Init control buttons.
    initControlButtons();
  }
  
}
