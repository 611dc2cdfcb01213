/*
 * Builds the storno dialog for SearchBonActivity: it inflates the layout, finds the
 * bonStronoGround text field, and wires the OK and cancel buttons to
 * BonStornoDialogButtonsListener, which tells them apart by tag. It returns a plain AlertDialog
 * without setting its position. The listeners receive this dialog, so they can read the public
 * field and buttons.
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

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.SearchBonActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.BonStornoDialogButtonsListener;

@SuppressLint({ "ValidFragment", "NewApi" })
public class BonStornoDialog extends BaseDialog {
	
	private static final String LOG_TAG = BonStornoDialog.class.getSimpleName();
	
	private SearchBonActivity activity;

	// Root of the inflated form; the lookups in initInputElements and showControlButtons search
	// it, so onCreateDialog must assign it first.
	View saldoStornoDialogForm;

	public EditText bonStronoGround;

	public Button okButton;
	public Button cancelButton;
	
	@SuppressLint("ValidFragment")
	public BonStornoDialog(SearchBonActivity activity) {		
		super();	
		this.activity=activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		
		AlertDialog.Builder builder  = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		saldoStornoDialogForm = inflater.inflate(getLayoutResourceID(activity,R.layout.bon_storno_dialog), null);
		
		// The input field is bound before the buttons are wired, so a listener built in
		// showControlButtons finds bonStronoGround already set when it reads it.
		initInputElements();
		showControlButtons();		
        builder.setView(saldoStornoDialogForm);
        		
	    return builder.create();
	}

	public void initInputElements() {
		
		bonStronoGround = findEditTextById(saldoStornoDialogForm, R.id.bonStornoDialogForm_bonStornoGround);
		
	}
	
	// Two separate instances of the same listener class; KEYBOARD_OK_BOTTON_TAG and
	// KEYBOARD_NO_BOTTON_TAG are what let it pick the action.
	public void showControlButtons() {        
		
		this.okButton=  findButtonById(saldoStornoDialogForm, R.id.bonStornoDialogForm_controlOKButton);
		this.okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		this.okButton.setOnTouchListener(new BonStornoDialogButtonsListener(activity,this));

		this.cancelButton=  findButtonById(saldoStornoDialogForm, R.id.bonStornoDialogForm_controlNOButton);
		this.cancelButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		this.cancelButton.setOnTouchListener(new BonStornoDialogButtonsListener(activity,this));
		
	}
	
	
	

}
