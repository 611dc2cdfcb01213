/*
 * Dialog that lists the customers matching the search text from the customer dialog, one formatted
 * line per customer. Building the dialog inflates the layout, attaches the item-click listener
 * that records the selection in formValues, fills the list and wires the OK and cancel buttons.
 * The customer dialog passed in is handed to the button listener so that OK can move the choice
 * back into it.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.adapter.ListAdapter;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.CustomersListDialogFormValues;
import de.meltadex.mobilegastrolite.dialogs.BaseDialog;
import de.meltadex.mobilegastrolite.dialogs.PaymentCustomerDialog;
import de.meltadex.mobilegastrolite.modul.CustomersModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.ArrayList;

@SuppressLint({ "ValidFragment", "NewApi" })
public class PaymentCustomerListDialog extends BaseDialog {

	private PaymentActivity activity;
	PaymentCustomerDialog customerDialog;
	// Holds the found customers, their display lines and the item picked by the user; the list
	// listeners read and write it.
	public CustomersListDialogFormValues formValues = new CustomersListDialogFormValues();
	public TextView messageBox;
	public View customersListDialogForm;
	public ListView customersListView;

	private String customerNumberCartName;

	private static final String LOG_TAG = "PaymentCustomerListDialog";

	@SuppressLint("ValidFragment")
	public PaymentCustomerListDialog(PaymentActivity activity, PaymentCustomerDialog customerDialog,
			String fromUserInputCustomerNumberCartName) {
		super();

		this.activity = activity;
		this.customerDialog = customerDialog;
		this.customerNumberCartName = fromUserInputCustomerNumberCartName;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		LayoutInflater inflater = activity.getLayoutInflater();

		// getLayoutResourceID from the base dialog chooses the layout id that is inflated.
		int layoutResourceId = getLayoutResourceID(activity, R.layout.customers_list_dialog);
		customersListDialogForm = inflater.inflate(layoutResourceId, null);

		messageBox = (TextView) customersListDialogForm
				.findViewById(R.id.customersListDialogForm_messageBox);

		customersListView = (ListView) customersListDialogForm
				.findViewById(R.id.customersListDialogForm_customersListView);

		customersListView.setOnItemClickListener(new PaymentCustomersListDialogCustomersListListener(
				this));

		showCustomersListView();
		showControlButtons();


		builder.setView(customersListDialogForm);

		AlertDialog alertDialog = builder.create();

		return alertDialog;
	}

	public void showControlButtons() {

		// Both buttons get their own listener instance, and the listener tells them apart by the
		// tag set here.
		Button okButton = (Button) customersListDialogForm
				.findViewById(R.id.customersListDialogForm_OKButton);
		okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		okButton.setOnTouchListener(new PaymentCustomersListDialogControlButtonsListener(activity,
				customerDialog, this));

		Button noButton = (Button) customersListDialogForm
				.findViewById(R.id.customersListDialogForm_NOButton);
		noButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		noButton.setOnTouchListener(new PaymentCustomersListDialogControlButtonsListener(activity,
				customerDialog, this));
	}

	// ////////////////////////////////
	// show Customers for selection
	// ////////////////////////////////
	public void showCustomersListView() {

		// The display lines are reset on every call, so each call rebuilds the list from a new
		// lookup instead of adding to the old one.
		formValues.customerListViewArrayList = new ArrayList<String>();
		formValues.listFromCustomers = CustomersModul
				.getCustomerListByNumberCartName(customerNumberCartName);
		// An empty result still sets an adapter, so the list shows nothing. A null result sets no
		// adapter at all.
		if (formValues.listFromCustomers != null && formValues.listFromCustomers.size() == 0) {
			refreshCustomersListView();
		}

		for (int i = 0; formValues.listFromCustomers != null && i < formValues.listFromCustomers.size(); i++) {

			Customer customer = formValues.listFromCustomers.get(i);
			if (customer != null) {
				// Each added customer rebuilds the adapter, so n customers give n adapter
				// rebuilds. Null entries get no line.
				this.refreshCustomersListViewByAdd(activity, customer);
			}

		}

		this.customersListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

	}

	// ////////////////////////////////////////////
	// add customer item to list view
	// ////////////////////////////////////////////
	public void refreshCustomersListViewByAdd(PaymentActivity activity, Customer customer) {
		String customerItemText = makeCustomerItemText(activity, customer);
		formValues.customerListViewArrayList.add(customerItemText);

		refreshCustomersListView();
	}

	// ////////////////////////////////////////////
	// refresh customer items in list view
	// ////////////////////////////////////////////
	public void refreshCustomersListView() {
	
		// The list view is looked up again from the form before a new adapter over the current
		// display lines is set.
		customersListView = (ListView) customersListDialogForm
				.findViewById(R.id.customersListDialogForm_customersListView);

		customersListView.setAdapter(new ListAdapter(activity,
				android.R.layout.simple_list_item_1, formValues.customerListViewArrayList));
	}

	// Fills the list-item resource pattern with five values: cart, number, name, street plus zip
	// code plus city joined with single spaces, and comment.
	public static String makeCustomerItemText(PaymentActivity activity, Customer customer) {
		String customerItemName = StringsUtil.getStringFromResource(activity,
				R.string.customer_list_item);

		return String.format(customerItemName, customer.getCustomerCart(),
				customer.getCustomerNumber(), customer.getCustomerName(), customer
						.getCustomerStreet()
						+ " " + customer.getCustomerZipCode() + " " + customer.getCustomerCity(),
				customer.getCustomerComment());
	}

}
