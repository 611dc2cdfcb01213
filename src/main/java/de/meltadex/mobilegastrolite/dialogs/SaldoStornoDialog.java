/*
 * Builds the dialog for cancelling a balance. It holds a free-text field for the cancellation
 * reason, OK and Cancel buttons, and a spinner of default reasons taken from the string array
 * default_stornoground_array. The form is inflated first. Then the input field, the control
 * buttons and the spinner are looked up in it, in that order. The button listeners and the spinner
 * listener are handed this dialog, so they can reach its public fields, including the reason
 * field.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.SaldoStornoDialogButtonsListener;
import de.meltadex.mobilegastrolite.listener.SaldoStornoDialog_StornoGroundSpinnerListener;

@SuppressLint({
		"ValidFragment",
		"NewApi" })
public class SaldoStornoDialog extends BaseDialog {
	private static final String LOG_TAG = "PlaceDialog";

	private MainActivity activity;

	// Package-private; set in onCreateDialog. Every lookup method below reads from it, so it must
	// be inflated before they are called.
	View saldoStornoDialogForm;

	// The reason text field; initInputElements fills it in before the spinner and its listener are
	// attached.
	public EditText saldoStronoGround;
	public Button cancelButton;
	public Button okButton;
	public Spinner defaultStronoGroundList;

	@SuppressLint("ValidFragment")
	public SaldoStornoDialog(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		LayoutInflater inflater = activity.getLayoutInflater();

		saldoStornoDialogForm = inflater.inflate(
				getLayoutResourceID(activity,
						R.layout.saldo_storno_dialog), null);

		this.initInputElements();

		this.showControlButtons();

		this.showDefaultStronoGroundList();

		builder.setView(saldoStornoDialogForm);

		Dialog dialog = builder.create();

		return dialog;
	}

	// Only looks up the reason field. Its content comes from the user or from the spinner
	// listener.
	public void initInputElements() {
		this.saldoStronoGround = this.findEditTextById(
				saldoStornoDialogForm,
				R.id.saldoStornoDialogForm_saldoStornoGround);
	}

	public void showControlButtons() {

		// initializing OK - button:
		this.okButton = this
				.findButtonById(
						this.saldoStornoDialogForm,
						R.id.saldoStornoDialogForm_controlOKButton);
		this.okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		this.okButton
				.setOnTouchListener(new SaldoStornoDialogButtonsListener(
						activity, this));

		// initializing Cancel - button:
		this.cancelButton = this.findButtonById(this.saldoStornoDialogForm,
				R.id.saldoStornoDialogForm_controlNOButton);
		// The Cancel button carries the same NO tag that other dialogs use for their No button.
		this.cancelButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		this.cancelButton
				.setOnTouchListener(new SaldoStornoDialogButtonsListener(
						activity, this));

	}

	public void showDefaultStronoGroundList() {

		this.defaultStronoGroundList = this
				.findSpinnerById(
						this.saldoStornoDialogForm,
						R.id.saldoStornoDialogForm_defaultStornoGroundList);

		// The spinner entries come from a resource array, so the order of the choices is fixed by
		// resources rather than by code.
		String[] placesNames = getResources().getStringArray(
				R.array.default_stornoground_array);
		
		int areasSpinnerDropdownItemResId = getLayoutResourceID(
				activity,
				R.layout.areas_spinner_dropdown_item);

		// One item layout, resolved through getLayoutResourceID, is used for both the closed
		// spinner and its dropdown rows. The adapter is built with the application context, not
		// the activity.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				activity.getApplicationContext(),
				areasSpinnerDropdownItemResId, placesNames);

		adapter.setDropDownViewResource(areasSpinnerDropdownItemResId);

		defaultStronoGroundList.setAdapter(adapter);

		defaultStronoGroundList
				.setOnItemSelectedListener(new SaldoStornoDialog_StornoGroundSpinnerListener(
						activity, this));

	}

}
