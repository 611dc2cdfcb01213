/*
 * Offers a choice between adding a new customer and searching for one, plus a No button that only
 * closes the dialog. The two action buttons are tagged with the add and search constants and each
 * gets its own CustomerActionsDialogButtonsListener built from the same activity and this dialog,
 * so the tag is the only thing that tells them apart. Their work happens in that listener, not
 * here.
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
import de.meltadex.mobilegastrolite.listener.CustomerActionsDialogButtonsListener;

// CustomerActionsDialog.
@SuppressLint({"ValidFragment", "NewApi"})
public class CustomerActionsDialog extends BaseDialog {

	private static final String LOG_TAG = "FunctionsDialog";
    // ====================================================================

	// Activity.
	private MainActivity activity;
	
	// Button No.
	Button cancelNoButton;

	// CustomerActionsDialogForm.
	View customerActionsDialogForm;

	// Button AddCustomer.
	public Button controlNewCustomerButton;
	
	// Button SelectCustomer.
	public Button controlSelectCustomerButton;

    // Only the activity is stored; the form and button fields stay null until onCreateDialog runs.
    @SuppressLint("ValidFragment")
	public CustomerActionsDialog(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * onCreateDialog.
	 */
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// Inflate.
		LayoutInflater inflater = activity.getLayoutInflater();
		// Kept in a field because showFunctionsDialogControlButtons looks its buttons up later, so
		// it must be inflated before that call.
		customerActionsDialogForm = inflater.inflate(getLayoutResourceID(activity, R.layout.customer_actions_dialog), null);

		cancelNoButton = (Button) customerActionsDialogForm.findViewById(R.id.customerActionsDialogForm_cancelNoButton);

		// No Button.
		cancelNoButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Action UP.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// CustomerActionsDialog.this names the dialog explicitly from inside the
					// anonymous listener.
					CustomerActionsDialog.this.dismiss();
				}
				// Returning false keeps the button's normal press handling.
				return false;
			}
		});

		// Show control buttons.
		showFunctionsDialogControlButtons();

		// Set dialog form view.
		builder.setView(customerActionsDialogForm);

		return builder.create();
	}

	
	// Show functions dialog control buttons.
	private void showFunctionsDialogControlButtons() {
		
		// Init NewCustomer & SelectCustomer buttons.                
		controlNewCustomerButton = (Button) customerActionsDialogForm.findViewById(R.id.customerActionsDialogForm_controlNewCustomerButton);
		// The public button fields are filled here, so code holding the dialog sees null for them
		// until onCreateDialog has run.
		controlSelectCustomerButton = (Button) customerActionsDialogForm.findViewById(R.id.customerActionsDialogForm_controlSelectCustomerButton);
		
		 // Set button tags.
	    controlNewCustomerButton.setTag(Constants.CONTROL_ADD_NEW_CUSTOMER_BUTTON_TAG);
	    // These tags are the same constants used on other dialogs' search and add buttons, so
	    // listeners can recognise the action by tag alone.
	    controlSelectCustomerButton.setTag(Constants.CONTROL_SEARCH_CUSTOMER_BUTTON_TAG);
		
	    // Button listener.
	    controlNewCustomerButton.setOnTouchListener(new CustomerActionsDialogButtonsListener(activity, this));
	    // Each button gets a separate listener instance with the same activity and dialog
	    // arguments.
	    controlSelectCustomerButton.setOnTouchListener(new CustomerActionsDialogButtonsListener(activity, this));

		// Show control buttons.
		setControllButtonsVisibility();
	}
	
	// Set controll buttons visibility.
	private void setControllButtonsVisibility() {
	}

}
