/*
 * Builds MainActivity's local settings dialog. onCreateDialog inflates the form, wires the OK and
 * cancel buttons, fills two spinners and presets two checkboxes, in that order, all within the
 * inflated form. The widgets start from current values in Constants: the layout spinner preselects
 * LAYOUT_PREFIX_NAME and the font size spinner CUSTOMER_LISTVIEW_TEXT_SIZE. Both buttons get a
 * LocalSettingsDialogControlButtonsListener built with the activity and this dialog, told apart by
 * tag, and the widgets are public fields.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.LocalSettingsDialogControlButtonsListener;

@SuppressLint({"ValidFragment", "NewApi"})
public class LocalSettingsDialog extends BaseDialog {

	private static final String LOG_TAG = "LocalSettingsDialog";
	private static final boolean PRINT_LOG = false; 

	View localSettingsDialogForm;
    
	Button okButton;
	Button cancelNoButton;
    
    public Spinner layoutsList;
    public Spinner orderItemsFontSizeList;
    public CheckBox instantAddProducts;
    public CheckBox runAsOrderTerminal;
    
	private MainActivity activity;

    
	@SuppressLint("ValidFragment")
	public LocalSettingsDialog(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		localSettingsDialogForm = activity.getLayoutInflater().inflate(getLayoutResourceID(activity, R.layout.local_settings_dialog), null);

		showLocalSettingsDialogControlButtons();
		showLayoutsList();
		showOrderItemsFontSizeList();
		initInputElements();
		
		//Builds the dialog
		builder.setView(localSettingsDialogForm);

		return builder.create();
	}
	
	

	private void showLocalSettingsDialogControlButtons() {

		okButton = findButtonById(localSettingsDialogForm, R.id.localSettingsDialogForm_okButton);
		okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		okButton.setOnTouchListener(new LocalSettingsDialogControlButtonsListener(this.activity, this) );

		cancelNoButton = findButtonById(localSettingsDialogForm, R.id.localSettingsDialogForm_cancelNoButton);
		cancelNoButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		cancelNoButton.setOnTouchListener(new LocalSettingsDialogControlButtonsListener(this.activity, this) );
	}	
	
	
	
	public void showLayoutsList() {

		layoutsList = findSpinnerById(localSettingsDialogForm, R.id.localSettingsDialogForm_layoutsList);
		
		// Layout names come from the layouts_array string resource, so the spinner order follows
		// that array.
		String[] allLayoutStrings = getResources().getStringArray(R.array.layouts_array);
		
		// Both spinners use the areas dropdown item layout for the closed view; unlike the payment
		// type spinner, no separate dropdown resource is set.
		int allLayoutsSpinnerLayout = getLayoutResourceID(this.activity, R.layout.areas_spinner_dropdown_item);;
				
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this.activity.getApplicationContext(), allLayoutsSpinnerLayout, allLayoutStrings);

		layoutsList.setAdapter(spinnerArrayAdapter);
		
		
		String selectedLayoutString = "";
		// Copies the entry equal to LAYOUT_PREFIX_NAME; getPosition then turns it into the index
		// of its first occurrence in the adapter.
		for (int i=0; i < allLayoutStrings.length; i++) {
			if ( allLayoutStrings[i].equals(Constants.LAYOUT_PREFIX_NAME) ) {
				selectedLayoutString = selectedLayoutString+allLayoutStrings[i];  
				break;
			}
		}

		// getAdapter returns a SpinnerAdapter, so the cast back to ArrayAdapter is unchecked; it
		// holds because the adapter was set just above.
		@SuppressWarnings("unchecked")
		int spinnerPosition =  ( (ArrayAdapter<String>) layoutsList.getAdapter() ).getPosition(selectedLayoutString);		
		layoutsList.setSelection(spinnerPosition);
	}

	public void showOrderItemsFontSizeList() {

		orderItemsFontSizeList = findSpinnerById(localSettingsDialogForm, R.id.localSettingsDialogForm_orderItemsFontSizeList);
		
		int minFontSize = Constants.LISTVIEW_TEXT_SIZE;
		// Ten sizes from the base list size upwards: with a base of 12 the array holds "12"
		// through "21", which is why its length is max minus min plus one.
		int maxFontSize = Constants.LISTVIEW_TEXT_SIZE + 9;
		
		String[] allFontSizesStrings = new String[maxFontSize - minFontSize+1];
		for (int i=0; i < allFontSizesStrings.length; i++) {
			allFontSizesStrings[i] = "" + (minFontSize + i);
		}
		int allFontSizeSpinnerLayout = getLayoutResourceID(this.activity, R.layout.areas_spinner_dropdown_item);;
				
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this.activity.getApplicationContext(), allFontSizeSpinnerLayout, allFontSizesStrings);

		orderItemsFontSizeList.setAdapter(spinnerArrayAdapter);
		
		
		String selectedFotSizeString = "";
		for (int i=0; i < allFontSizesStrings.length; i++) {
			// Matching against the built strings finds the configured customer size only when it
			// lies within that ten-entry range.
			if ( allFontSizesStrings[i].equals("" + Constants.CUSTOMER_LISTVIEW_TEXT_SIZE) ) {
				selectedFotSizeString = selectedFotSizeString+allFontSizesStrings[i];  
				break;
			}
		}

		
		// Uses the local adapter directly, so no cast is needed here, unlike in showLayoutsList.
		int spinnerPosition =  spinnerArrayAdapter.getPosition(selectedFotSizeString);		
		orderItemsFontSizeList.setSelection(spinnerPosition);
	}
	
	
    public void initInputElements() {
   
    	instantAddProducts = findCheckBoxById(localSettingsDialogForm, R.id.localSettingsDialogForm_instantAddProducts);
    	// Only ever checks the boxes; when a constant is false, its box keeps the state the layout
    	// gives it.
    	if (Constants.CONFIG_INSTANT_ADD_PRODUCTS) {
    		instantAddProducts.setChecked(true);
    	} 

    	runAsOrderTerminal = findCheckBoxById(localSettingsDialogForm, R.id.localSettingsDialogForm_RunAsOrderTerminal);
    	if (Constants.RUN_AS_ORDER_TERMINAL) {
    		runAsOrderTerminal.setChecked(true);
    	} 

    }
    
	
}
