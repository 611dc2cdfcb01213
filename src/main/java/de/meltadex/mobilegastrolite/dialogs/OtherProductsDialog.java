/*
 * Builds the free-text product dialog from the other_products_dialog layout. onCreateDialog
 * inflates the form, then fills the name, count and price fields, the tax spinner and the OK/NO
 * buttons, in that order, and hands the form to an AlertDialog. The public view fields are the
 * state shared with OtherProductButtonsListener, which reads the entered values back through them.
 * They stay null until onCreateDialog has run.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Tax;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.EditTextNumberWatcher;
import de.meltadex.mobilegastrolite.listener.OtherProductButtonsListener;
import de.meltadex.mobilegastrolite.modul.TaxesModul;

import java.util.Vector;

/**
 * Free-text product: name, count, price and tax. OK (OtherProductButtonsListener) adds a line with
 * the PLU Constants.OTHER_PRODUCTS_PLU_VALUE.
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class OtherProductsDialog extends BaseDialog {
	private static final String LOG_TAG = "OtherProductsDialog";
	private static final boolean PRINT_LOG = false;

	// Needed to inflate the layout, resolve layout ids and create the adapters and listeners.
	private MainActivity activity;

	public View otherProductsDialogForm;

	public EditText productName;
	public EditText productCount;
	public EditText productPrice;
	public Spinner productTaxesList;

	public boolean keyBoardBottonListenerFirstStartFlag = false;

	@SuppressLint("ValidFragment")
	public OtherProductsDialog(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		otherProductsDialogForm = activity.getLayoutInflater().inflate(
				getLayoutResourceID(activity, R.layout.other_products_dialog), null);

		// Each of these steps looks its views up in otherProductsDialogForm, so they can only run
		// after the inflate above.
		initInputElements();
		showTaxesList();
		showControlButtons();

		builder.setView(otherProductsDialogForm);
		return builder.create();
	}

	public void initInputElements() {
		productName = findEditTextById(otherProductsDialogForm, R.id.otherProductsDialogForm_productName);
		// The name starts with Config.OTHER_PRODUCTS_START_TEXT and takes the focus, so typing
		// begins in this field.
		productName.setText(Config.OTHER_PRODUCTS_START_TEXT);
		productName.requestFocus();

		productCount = findEditTextById(otherProductsDialogForm, R.id.otherProductsDialogForm_productCount);
		// The count defaults to one piece.
		productCount.setText("1");

		// Typed from the right with two decimals, as in ProductWithVariablePriceDialog.
		productPrice = findEditTextById(otherProductsDialogForm, R.id.otherProductsDialogForm_productPrice);
		productPrice.addTextChangedListener(new EditTextNumberWatcher(productPrice));
	}

	// The entries are the tax rates as text (" 19.0"); the listener parses the selected one and
	// looks the tax up by that value. The default tax rate is preselected.
	public void showTaxesList() {
		productTaxesList = findSpinnerById(otherProductsDialogForm, R.id.otherProductsDialogForm_productTaxesList);

		// Names and values are both built from this one vector, so spinner position i matches
		// taxValues[i]. That match is what lets the loop below select an entry by its index.
		Vector<Tax> taxes = TaxesModul.getAllTaxes();
		String[] taxNames = TaxesModul.getTaxNamesArrayFromTaxes(taxes);
		float[] taxValues = TaxesModul.getTaxValuesArrayFromTaxes(taxes);

		int spinnerLayout = getLayoutResourceID(activity, R.layout.areas_spinner_dropdown_item);
		ArrayAdapter<String> taxesAdapter = new ArrayAdapter<String>(
				activity.getApplicationContext(), spinnerLayout, taxNames);
		taxesAdapter.setDropDownViewResource(spinnerLayout);
		productTaxesList.setAdapter(taxesAdapter);

		for (int i = 0; i < taxValues.length; i++) {
			// This is an exact float comparison. If no tax equals the default, the loop ends
			// without a match and the spinner keeps its first entry. With rates 7.0 and 19.0 and a
			// default of 19.0, position 1 is selected.
			if (taxValues[i] == Config.PRODUCT_TAX_DEFAULT_VALUE) {
				productTaxesList.setSelection(i);
				break;
			}
		}
	}

	// OK and NO share one listener class and are told apart by their tags.
	public void showControlButtons() {
		Button okButton = findButtonById(otherProductsDialogForm, R.id.otherProductsDialogForm_controlOKButton);
		okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		// Each button gets its own listener instance, and the tag set just before tells that
		// listener which action to run.
		okButton.setOnTouchListener(new OtherProductButtonsListener(activity, this));

		Button noButton = findButtonById(otherProductsDialogForm, R.id.otherProductsDialogForm_controlNOButton);
		noButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		noButton.setOnTouchListener(new OtherProductButtonsListener(activity, this));
	}
}
