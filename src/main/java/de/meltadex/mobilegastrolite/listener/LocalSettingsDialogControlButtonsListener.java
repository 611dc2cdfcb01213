/*
 * Handles the two buttons of the local settings dialog. The "no" button only dismisses the dialog.
 * The "ok" button copies the dialog's layout, font size and two checkbox choices into static
 * Constants fields, saves them with Constants.saveProperties, and then exits the app through
 * DevicesUtil. The new settings take effect through those static fields and the saved properties.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.LocalSettingsDialog;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.ParserUtils;

@SuppressLint("NewApi")
public class LocalSettingsDialogControlButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "LocalSettingsDialogControlButtonsListener";
	
	public MainActivity activity;
	public LocalSettingsDialog parentDialog;
	
	// ===========================================================
	// Constructor
	// ===========================================================
	
	public LocalSettingsDialogControlButtonsListener(MainActivity activity, LocalSettingsDialog parentDialog){
		this.activity = activity;
		this.parentDialog = parentDialog;
	}
	
	
	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView clickedKbBtn = (TextView) v;
			// close Dialog
			if (clickedKbBtn.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {
				doClose();
				// Returning right after the dismiss keeps the OK check from running for the same
				// touch.
				return false;
			}
			// set Settings and exit App
			if (clickedKbBtn.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {
				doSetSettings();
				// The boolean from doSetSettings is not checked, so the app exits whichever way
				// the settings step ended.
				exitApp();
			}
			
		}
		return false;
	}
	
	
	/**
	 * Reads the dialog in a fixed order: layout, font size, then the two checkboxes, and saves
	 * last. A null selection text returns false at that point, so fields written before it stay
	 * changed and nothing is saved.
	 */
	private boolean doSetSettings(){
		String selectedLayout = this.parentDialog.layoutsList.getSelectedItem().toString();
		if (selectedLayout==null) {
			return false;
		}
		
		Constants.LAYOUT_PREFIX_NAME = selectedLayout;
		
		
		String selectedFontSize = this.parentDialog.orderItemsFontSizeList.getSelectedItem().toString();
		if (selectedFontSize==null) {
			return false;
		}
		// The chosen item's text is turned into an int through ParserUtils before it becomes the
		// order list text size.
		Constants.CUSTOMER_LISTVIEW_TEXT_SIZE = ParserUtils.getIntFromString(selectedFontSize);
		
		
		Constants.CONFIG_INSTANT_ADD_PRODUCTS = this.parentDialog.instantAddProducts.isChecked();
		Constants.RUN_AS_ORDER_TERMINAL = this.parentDialog.runAsOrderTerminal.isChecked();
		
		// Saving comes only after all four values are set, so the stored properties hold the whole
		// new selection.
		Constants.saveProperties();
		
		return true;
	}
	
	
	private void exitApp(){	
		DevicesUtil.exitApp(activity);
	}
	
	
	private void doClose(){
		this.parentDialog.dismiss();
	}

}
