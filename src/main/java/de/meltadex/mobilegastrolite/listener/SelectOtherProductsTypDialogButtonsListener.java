/*
 * Handles the three buttons of the "other products" type dialog, chosen by tag on finger-up. The
 * kitchen and Theke buttons open the variable other-product dialog. Each passes its own tax and
 * printer id from Config, plus a default name and description from string resources. The third
 * button opens the plain other-products dialog. After the new dialog is shown, the type dialog is
 * dismissed.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.OtherProductsDialog;
import de.meltadex.mobilegastrolite.dialogs.OtherProductsVariableDialog;
import de.meltadex.mobilegastrolite.dialogs.SelectOtherProductsTypDialog;
import de.meltadex.mobilegastrolite.util.StringsUtil;

/**
 * This class is button-listener 
 */
@SuppressLint("NewApi")
public class SelectOtherProductsTypDialogButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "SelectOtherProductsTypDialogButtonsListener";
	 
	public MainActivity activity;
	
	public SelectOtherProductsTypDialog parentDialog;


	public SelectOtherProductsTypDialogButtonsListener(MainActivity activity, SelectOtherProductsTypDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

			final TextView button1 = (TextView) view;
			
			// Kitchen uses Config.OTHER_PRODUCTS_KITCHEN_TAX and
			// Config.OTHER_PRODUCTS_KITCHEN_PRINTER_ID, with kitchen texts as the name and
			// description.
			if (button1.getTag().toString().equals( Constants.CONTROL_OTHER_KITCHEN_DIALOG_BOTTON_TAG ))
			{				
				
				String defaultName = StringsUtil.getStringFromResource(activity,R.string.other_products_variable_kitchen_name);
				String productDescription = StringsUtil.getStringFromResource(activity,R.string.other_products_variable_dialog_default_kitchen_text);
				
				showOtherProductsVariableDialog(
											Config.OTHER_PRODUCTS_KITCHEN_TAX,
											Config.OTHER_PRODUCTS_KITCHEN_PRINTER_ID,
											defaultName,
											productDescription);									
			}
			
			// Theke differs from kitchen only in its Config tax and printer id and in its resource
			// texts.
			if (button1.getTag().toString().equals( Constants.CONTROL_OTHER_THEKE_DIALOG_BOTTON_TAG ))
			{				
				
				String defaultName = StringsUtil.getStringFromResource(activity,R.string.other_products_variable_theke_name);
				String productDescription = StringsUtil.getStringFromResource(activity,R.string.other_products_variable_dialog_default_theke_text);
				
				showOtherProductsVariableDialog(
											Config.OTHER_PRODUCTS_THEKE_TAX,
											Config.OTHER_PRODUCTS_THEKE_PRINTER_ID,
											defaultName,
											productDescription);	
			}
			
			// This button opens the other-products dialog without passing any tax, printer or
			// texts.
			if (button1.getTag().toString().equals( Constants.CONTROL_OTHER_DIALOG_BOTTON_TAG ))
			{				
				
				showOtherProductsDialog();									
			}
			
		}
			
		// Returning false leaves the touch unconsumed. A tag matching none of the three does
		// nothing.
		return false;
	}


    /**
     * show OtherProducts Dialog
     */
	private void showOtherProductsDialog() {
		
		// The new dialog is shown before the parent dialog is dismissed, so the touch leads
		// straight from one dialog to the next.
		OtherProductsDialog dialog = new OtherProductsDialog(activity);		
		dialog.show(activity.getFragmentManager(), "OtherProductsDialog");
		
		parentDialog.dismiss();
	}

    /**
     * show OtherProductsVariable Dialog
     */
	private void showOtherProductsVariableDialog(
											float tax, 
											int printerId, 
											String defaultName,
											String productDescription) {

		
		// The tax, printer id, default name and description all pass through to the dialog's
		// constructor unchanged.
		OtherProductsVariableDialog dialog = new OtherProductsVariableDialog(activity,tax,printerId,defaultName,productDescription);		
		dialog.show(activity.getFragmentManager(), "OtherProductsVariableDialog");
		
		// Dismissing the type dialog after show leaves only the variable dialog on screen.
		parentDialog.dismiss();
	}
	
}
