/*
 * Puts the chosen storno reason from the dialog's spinner into the dialog's reason text field.
 * Every selection replaces the field's text and moves the cursor to its end.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.dialogs.SaldoStornoDialog;

/**
 * Fills the storno ground text field from the selected spinner entry
 */
@SuppressLint("NewApi")
public class SaldoStornoDialog_StornoGroundSpinnerListener implements AdapterView.OnItemSelectedListener {

	private static final String LOG_TAG = "ControlButtonsListener";
	
	public MainActivity activity = null;
	
	public SaldoStornoDialog parentDialog = null;


	public SaldoStornoDialog_StornoGroundSpinnerListener(MainActivity activity, SaldoStornoDialog parentDialog ) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		try{
			
			// The resource array is loaded only so the selection can be compared with its first
			// entry. The selection itself is read from the dialog's spinner, not from the position
			// argument.
			String[] defaultStronoGroundList = activity.getResources().getStringArray(R.array.default_stornoground_array);
			
			String selectedStronoGround =  parentDialog.defaultStronoGroundList.getSelectedItem().toString();
			// The trailing space leaves the cursor after a separator. For example, a selected
			// entry "X" becomes "X " with the cursor at index 2.
			String selectedValue = selectedStronoGround+" ";
			
			// the first entry stands for "no ground"
			if(selectedStronoGround.equals(defaultStronoGroundList[0])){
				// An empty value clears the field.
				selectedValue = "";
			}

	    	parentDialog.saldoStronoGround.setText( selectedValue );
	    	// The cursor goes to the end of the new text. Any exception in this block is caught
	    	// and ignored, and the field then keeps its previous text.
	    	parentDialog.saldoStronoGround.setSelection(selectedValue.length());
						
		} catch(Exception e){
		}		
		

	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		

	}


		
}
