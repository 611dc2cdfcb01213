/*
 * Builds the card payment dialog for a PaymentActivity. onCreateDialog inflates the form, picks
 * the message text, then calls showControlButtons and showECPaymentTypeNamesList. Both of those
 * read the inflated form, so they only work after it exists. Whether Config.EC_CASH_SERVER_IP
 * holds a non-empty value decides both the message and which confirm button is shown. Each of the
 * three buttons gets its own PaymentECDialogControlButtonsListener built with the activity and
 * this dialog, and the tag on each button is what tells them apart. Spinner selections go to an
 * ECPaymentDialog_ECPaymentTypeSpinnerListener that also receives this dialog.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.ECPaymentDialog_ECPaymentTypeSpinnerListener;
import de.meltadex.mobilegastrolite.listener.PaymentECDialogControlButtonsListener;
import de.meltadex.mobilegastrolite.modul.ECPaymentTypesModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint({"ValidFragment", "NewApi"})
public class ECPaymentDialog extends BaseDialog {

	private static final String LOG_TAG = "ECPaymentDialog";


	// Root view of the inflated form; it is null until onCreateDialog runs, and every widget
	// lookup in this class searches inside it.
	View ecPaymentDialogForm;
	public TextView   messageBox;
    public Button     ecOKButton;
    public Button     ecNoButton;
    public Button     startECTransactionButton;

    public Spinner ecPaymentTypeNames;
    
    
    private PaymentActivity activity;
    

	@SuppressLint("ValidFragment")
	public ECPaymentDialog(PaymentActivity activity) {
		// The activity is kept because the builder, the inflater, the resource lookups and every
		// listener go through it.
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		// Inflated with a null parent because the AlertDialog supplies the container once the view
		// is set on the builder.
		ecPaymentDialogForm = activity.getLayoutInflater().inflate(getLayoutResourceID(activity, R.layout.ec_payment_dialog), null);
		
		
		messageBox = findTextViewById(ecPaymentDialogForm, R.id.ecPaymentDialogForm_messageBox); 
		String messageText = StringsUtil.getStringFromResource(activity, R.string.ec_payment_dialog_name);
		// with a configured EC cash server the payment terminal is used
		if ((Config.EC_CASH_SERVER_IP != null) && (!Config.EC_CASH_SERVER_IP.isEmpty())) {
			messageText = StringsUtil.getStringFromResource(activity, R.string.ec_payment_dialog_with_zwt_name);
		}
		messageBox.setText(messageText);
		
		showControlButtons();
		showECPaymentTypeNamesList();

	    
		//Builds the dialog
		builder.setView(ecPaymentDialogForm);

		return builder.create();
	}

	public void showControlButtons() {

		startECTransactionButton = findButtonById(ecPaymentDialogForm, R.id.ecPaymentDialogForm_startECTransactionButton);
		ecOKButton = findButtonById(ecPaymentDialogForm, R.id.ecPaymentDialogForm_ecOKButton);
		ecNoButton = findButtonById(ecPaymentDialogForm, R.id.ecPaymentDialogForm_ecNoButton);

		ecNoButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		ecNoButton.setOnTouchListener( new PaymentECDialogControlButtonsListener(this.activity, this) );

		ecOKButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		ecOKButton.setOnTouchListener( new PaymentECDialogControlButtonsListener(this.activity, this) );

		startECTransactionButton.setTag(Constants.CONTROL_PAYMENT_EC_CARD_ZVT_BUTTON_TAG);
		startECTransactionButton.setOnTouchListener( new PaymentECDialogControlButtonsListener(this.activity, this) );

		// Exactly one of the two confirm buttons is hidden: with a cash server address the OK
		// button goes, otherwise the transaction start button does; INVISIBLE keeps the hidden
		// button's space in the layout.
		if ( (Config.EC_CASH_SERVER_IP != null) && ( !Config.EC_CASH_SERVER_IP.isEmpty() ) ) {
			ecOKButton.setVisibility(View.INVISIBLE);
		} else {
			startECTransactionButton.setVisibility(View.INVISIBLE);
		}
		
	}
	

	public void showECPaymentTypeNamesList() {

		ecPaymentTypeNames = findSpinnerById(ecPaymentDialogForm, R.id.ecPaymentDialogForm_ecPaymentTypeNames);
		
		ecPaymentTypeNames.setOnItemSelectedListener( new ECPaymentDialog_ECPaymentTypeSpinnerListener(this));

        String[] allECPaymentTypesNamesArray =  ECPaymentTypesModul.getECPaymentTypesNamesArray();
		// The same item layout serves both the closed spinner and its dropdown rows.
		int spinnerLayoutID = getLayoutResourceID(this.activity, R.layout.select_ecpaymenttypenames_spinner_dropdown_item);
				
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this.activity.getApplicationContext(), spinnerLayoutID, allECPaymentTypesNamesArray);

		spinnerArrayAdapter.setDropDownViewResource(spinnerLayoutID);
		ecPaymentTypeNames.setAdapter(spinnerArrayAdapter);
	}




	
}
