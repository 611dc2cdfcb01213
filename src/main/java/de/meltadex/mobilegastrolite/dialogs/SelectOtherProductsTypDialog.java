/*
 * Builds a dialog that chooses what kind of other product to add. It offers three tagged buttons,
 * for kitchen, Theke and other, plus a cancel button. All three choice buttons share the
 * SelectOtherProductsTypDialogButtonsListener class, and each instance is handed the activity and
 * this dialog. The cancel button has its own inline listener that closes the dialog when the
 * finger is lifted. The form must be inflated before showControlButtons runs, since that method
 * looks up all three buttons in it.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.SelectOtherProductsTypDialogButtonsListener;

@SuppressLint({
		"ValidFragment",
		"NewApi" })
public class SelectOtherProductsTypDialog extends BaseDialog {
	private static final String LOG_TAG = "SelectOtherProductsTypDialog";

	private MainActivity activity;
	
	// Package-private; set in onCreateDialog before any button lookup reads it.
	View selectOtherProductsTypDialogForm;
	Button cancelNoButton;
	
	public Button controlKitchenDialogButton;
	public Button controlThekeDialogButton;
	public Button controlOtherDialogButton;
	

	@SuppressLint("ValidFragment")
	public SelectOtherProductsTypDialog(MainActivity activity ) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		LayoutInflater inflater = activity.getLayoutInflater();
		
		this.selectOtherProductsTypDialogForm = inflater.inflate(this.getLayoutResourceID(activity, R.layout.select_other_products_typ_dialog), null);

		this.cancelNoButton = (Button)selectOtherProductsTypDialogForm.findViewById(R.id.selectOtherProductsTypForm_cancelNoButton);
		this.cancelNoButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The dialog is dismissed only on ACTION_UP, so touching down and sliding off does
				// not close it.
				if( event.getAction( ) == MotionEvent.ACTION_UP ) {
					SelectOtherProductsTypDialog.this.dismiss();
				}
				// Returning false does not consume the event, so the button's own touch handling,
				// such as its pressed state, still runs.
				return false;
			}
		});	
		
		
		this.showControlButtons();
		
		
		builder.setView(selectOtherProductsTypDialogForm);
		
		Dialog dialog = builder.create();
				
		return dialog;
	}
	
	// Looks up the three choice buttons and gives each a distinct tag. Every button gets its own
	// instance of the same listener class, so the tag is the only thing set here that tells the
	// choices apart.
	private void showControlButtons(){
		

		//Initialization of VORGANG-Buttons:
		this.controlKitchenDialogButton = (Button)selectOtherProductsTypDialogForm.findViewById(R.id.selectOtherProductsTypForm_controlKitchenDialogButton);
		this.controlThekeDialogButton = (Button)selectOtherProductsTypDialogForm.findViewById(R.id.selectOtherProductsTypForm_controlThekeDialogButton);
		this.controlOtherDialogButton = (Button)selectOtherProductsTypDialogForm.findViewById(R.id.selectOtherProductsTypForm_controlOtherDialogButton);	

		this.controlKitchenDialogButton.setTag(Constants.CONTROL_OTHER_KITCHEN_DIALOG_BOTTON_TAG);
		this.controlThekeDialogButton.setTag(Constants.CONTROL_OTHER_THEKE_DIALOG_BOTTON_TAG);
		this.controlOtherDialogButton.setTag(Constants.CONTROL_OTHER_DIALOG_BOTTON_TAG);
		
		this.controlKitchenDialogButton.setOnTouchListener(new SelectOtherProductsTypDialogButtonsListener(activity, this));
		this.controlThekeDialogButton.setOnTouchListener(new SelectOtherProductsTypDialogButtonsListener(activity, this));
		this.controlOtherDialogButton.setOnTouchListener(new SelectOtherProductsTypDialogButtonsListener(activity, this));
				
		setControllButtonsVisibility();
	}

	private void setControllButtonsVisibility() {
	}
}
