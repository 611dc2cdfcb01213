/*
 * Builds the open-price item dialog from the other_products_variable_dialog layout. The
 * constructor stores the tax, printer id, default name and description it is given. onCreateDialog
 * inflates the form, prefills its fields and wires the OK and NO buttons. The form offers no tax
 * or printer choice. OtherProductsVariableButtonsListener reads the public taxValue and printerID
 * together with the entered name, count and price.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.EditTextNumberWatcher;
import de.meltadex.mobilegastrolite.listener.OtherProductsVariableButtonsListener;

/**
 * Open-price kitchen or bar item. Tax and printer id come from SelectOtherProductsTypDialog; OK
 * (OtherProductsVariableButtonsListener) adds a line with that tax and the printer id as key id.
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class OtherProductsVariableDialog extends BaseDialog {
	private static final String LOG_TAG = "OtherProductsVariableDialog";
	private static final boolean PRINT_LOG = false;

	private MainActivity activity;

	// These two are public because the OK listener reads them; the dialog itself only stores them.
	public float taxValue;
	public int printerID;
	// These are used only to prefill the message box and the name field.
	private String defaultName;
	private String productDescription;

	public View otherProductsVariableDialogForm;

	public TextView messageBox;
	public EditText productName;
	public EditText productCount;
	public EditText productPrice;

	@SuppressLint("ValidFragment")
	public OtherProductsVariableDialog(MainActivity activity, float taxValue, int printerID,
			String defaultName, String productDescription) {
		this.activity = activity;
		this.taxValue = taxValue;
		this.printerID = printerID;
		this.defaultName = defaultName;
		this.productDescription = productDescription;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		otherProductsVariableDialogForm = activity.getLayoutInflater().inflate(
				getLayoutResourceID(activity, R.layout.other_products_variable_dialog), null);

		// Both steps look their views up in otherProductsVariableDialogForm, so they must follow
		// the inflate above.
		initInputElements();
		showControlButtons();

		builder.setView(otherProductsVariableDialogForm);
		return builder.create();
	}

	public void initInputElements() {
		messageBox = findTextViewById(otherProductsVariableDialogForm,
				R.id.otherProductsVariableDialogForm_messageBox);
		// The caller's description is shown above the inputs.
		messageBox.setText(productDescription);

		productName = findEditTextById(otherProductsVariableDialogForm,
				R.id.otherProductsVariableDialogForm_productName);
		// The name is prefilled with the default, but it does not get the focus; the price field
		// takes it below.
		productName.setText(defaultName);

		productCount = findEditTextById(otherProductsVariableDialogForm,
				R.id.otherProductsVariableDialogForm_productCount);
		// The count defaults to one piece.
		productCount.setText("1");

		// Typed from the right with two decimals, as in ProductWithVariablePriceDialog. Focus goes
		// here, since the price is what has to be entered.
		productPrice = findEditTextById(otherProductsVariableDialogForm,
				R.id.otherProductsVariableDialogForm_productPrice);
		productPrice.addTextChangedListener(new EditTextNumberWatcher(productPrice));
		productPrice.requestFocus();
	}

	// OK and NO share one listener class and are told apart by their tags.
	public void showControlButtons() {
		Button okButton = findButtonById(otherProductsVariableDialogForm,
				R.id.otherProductsVariableDialogForm_controlOKButton);
		okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		// Each button gets its own listener instance, and the tag set just before tells that
		// listener which action to run.
		okButton.setOnTouchListener(new OtherProductsVariableButtonsListener(activity, this));

		Button noButton = findButtonById(otherProductsVariableDialogForm,
				R.id.otherProductsVariableDialogForm_controlNOButton);
		noButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		noButton.setOnTouchListener(new OtherProductsVariableButtonsListener(activity, this));
	}
}
