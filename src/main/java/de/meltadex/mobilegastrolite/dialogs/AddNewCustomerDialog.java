/*
 * Builds the add-customer form dialog: onCreateDialog forces the soft keyboard visible, inflates
 * the layout chosen by getLayoutResourceID, looks up every input field and the two control
 * buttons, then wraps the form in a plain AlertDialog without positioning it. The fields are
 * public so the listeners built here, each handed both the activity and this dialog, can reach the
 * inputs and the message box. The BaseDialog lookups return a detached substitute widget when an
 * id is missing, so the fields are not null after onCreateDialog runs.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.AddNewCustomerDialog_ControlButtonsListener;
import de.meltadex.mobilegastrolite.listener.AddNewCustomerDialog_DateAndBirthDayListener;

import java.util.Date;

@SuppressLint({ "ValidFragment", "NewApi" })
public class AddNewCustomerDialog  extends BaseDialog {

	private static final String LOG_TAG = AddNewCustomerDialog.class.getSimpleName();
	private static final boolean PRINT_LOG = false;
	
	// Host activity; it supplies the window, the inflater and the context for the layout lookup,
	// and is passed to each listener.
	private MainActivity activity;
		
	public EditText customerNumber;
	public EditText customerFirma;
	public EditText customerName; 
    public EditText customerStreet;  
    public EditText customerZip;
    public EditText customerCity;
    public EditText customerCard;	
    public EditText customerDiscount;
    public TextView customerBirthDay;
    public EditText customerComment;  
    public View addNewCustomerDialogForm;   
    // Starts null; nothing in this class assigns it, so any reader must handle the null case.
    public Date customerBirthDayDate=null;  
    
    public TextView messageBox;

	public Button noButton;
	public Button saveButton;	
			
	// Takes the host activity directly instead of through fragment arguments; the ValidFragment
	// suppression silences the lint warning for this non-default constructor.
	@SuppressLint("ValidFragment")
	public AddNewCustomerDialog( MainActivity activity) {		
		super();	
		this.activity=activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {	

		// Changes the soft input mode of the activity window, not the dialog window, so the
		// setting stays on the activity after the dialog closes.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);	
		
		AlertDialog.Builder builder  = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated with no parent; the view is attached only through builder.setView, and every
		// later lookup searches this root, so it must be set first.
		addNewCustomerDialogForm = inflater.inflate(getLayoutResourceID(activity,R.layout.add_new_customer_dialog), null);
		
		messageBox = findTextViewById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_messageBox);		
		
		initInputsElements();		
		showControllButtons();
				
        builder.setView(addNewCustomerDialogForm);
        		
	    return builder.create();
	}	

	// Call only after the form is inflated. Both buttons get separate instances of the same
	// listener class, and the tag set on each tells that listener whether the touch means cancel
	// or save.
	public void showControllButtons() {        
		
		this.noButton=  findButtonById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_keyboardNOButton);
		this.noButton.setTag(Constants.CONTROL_CANCEL_BOTTON_TAG);
		this.noButton.setOnTouchListener(new AddNewCustomerDialog_ControlButtonsListener(activity,this));				
		this.saveButton=  findButtonById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_keyboardSaveButton);
		this.saveButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		this.saveButton.setOnTouchListener(new AddNewCustomerDialog_ControlButtonsListener(activity,this));				
		
	}

	
	// Binds each input to its view in the inflated form. Only the birthday view gets a listener
	// here; the plain text fields are read later through the public fields.
	private void initInputsElements() {
				
		customerNumber = findEditTextById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_customerNumber);
    	customerFirma = findEditTextById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_customerFirma);
        customerName = findEditTextById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_customerName); 
        customerStreet = findEditTextById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_customerStreet);  
        customerZip = findEditTextById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_customerZip);
        customerCity = findEditTextById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_customerCity);
        customerCard = findEditTextById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_customerCard);	        
        customerDiscount = findEditTextById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_customerDiscount);
                
        customerComment = findEditTextById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_customerComment);  
        customerBirthDay = findTextViewById(addNewCustomerDialogForm, R.id.addNewCustomerDialogForm_customerBirthDay);
        
        
        // The tag lets the shared date listener tell which control was clicked. It uses a click
        // listener, unlike the buttons, which use touch listeners.
        customerBirthDay.setTag(Constants.CONTROL_CUSTOMER_BIRTHDAY_PICKER_TAG);
        customerBirthDay.setOnClickListener(new AddNewCustomerDialog_DateAndBirthDayListener(activity, this));
        
	}

	
}
