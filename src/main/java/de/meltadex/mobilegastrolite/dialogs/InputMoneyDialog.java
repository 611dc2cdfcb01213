/*
 * Builds MainActivity's dialog for entering a cash amount and a comment. onCreateDialog inflates
 * the form, looks up both input fields and the message box, and wires the OK and NO buttons. It
 * then makes the message box hide the soft keyboard when clicked. Both buttons get an
 * InputMoneyDialogButtonsListener built with the activity and this dialog, and they are told apart
 * by the tag set on each button. The input fields are public and are filled only once
 * onCreateDialog has run.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.InputMoneyDialogButtonsListener;

@SuppressLint({"ValidFragment", "NewApi"})
public class InputMoneyDialog extends BaseDialog {

	private static final String LOG_TAG = "InputMoneyDialog";
	private static final boolean PRINT_LOG = false; 

    public EditText inputCashMoney;
    public EditText inputCashComment;

	// Public root view; every find call in this class searches within it.
	public View inputMoneyDialogForm;
	public TextView   messageBox;
    Button cancelOKButton;
    Button cancelNOButton;
    
	private MainActivity activity;
    

	@SuppressLint("ValidFragment")
	public InputMoneyDialog(MainActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		// Null parent: the AlertDialog supplies the container after builder.setView.
		inputMoneyDialogForm = activity.getLayoutInflater().inflate(getLayoutResourceID(activity, R.layout.inputmoney_dialog), null);

		inputCashMoney   = findEditTextById(inputMoneyDialogForm, R.id.inputmoneyDialogForm_inputCash);
		inputCashComment = findEditTextById(inputMoneyDialogForm, R.id.inputmoneyDialogForm_inputCashComment);
		messageBox = findTextViewById(inputMoneyDialogForm, R.id.inputmoneyDialogForm_messageBox);
        
		showControlButtons();
        
		messageBox.setFocusable(true);
		messageBox.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		      // hide the soft keyboard when the message box is clicked
		      try {
		    	  // Any failure getting the input service or the window token is swallowed,
		    	  // leaving the keyboard as it was instead of ending the click handler with an
		    	  // exception.
		    	  InputMethodManager imm = (InputMethodManager) InputMoneyDialog.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		    	  imm.hideSoftInputFromWindow(InputMoneyDialog.this.messageBox.getWindowToken(), 0);
			} catch (Exception ex) {
			}
		      
		    }
		});

		//Builds the dialog
		builder.setView(inputMoneyDialogForm);

		return builder.create();
	}


	
	// Needs inputMoneyDialogForm, so it must run after the inflate in onCreateDialog.
	public void showControlButtons() {
		
		cancelOKButton = findButtonById(inputMoneyDialogForm, R.id.inputmoneyDialogForm_keyboardOKButton);
		cancelOKButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		cancelOKButton.setOnTouchListener( new InputMoneyDialogButtonsListener(this.activity, this) );
		
		cancelNOButton = findButtonById(inputMoneyDialogForm, R.id.inputmoneyDialogForm_keyboardNOButton);
		cancelNOButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		cancelNOButton.setOnTouchListener( new InputMoneyDialogButtonsListener(this.activity, this) );
		
	}
	
	
}
