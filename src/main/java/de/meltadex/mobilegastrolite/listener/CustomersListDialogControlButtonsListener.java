/*
 * Handles touch releases on the customer list dialog's control buttons, telling them apart by the
 * view tag compared against Constants. The "no" button dismisses the list dialog and shows the
 * activity's order list view again. The OK button first copies the customer that the list's
 * item-click listener stored in the list dialog's form values into the customer dialog, then
 * closes the same way. onTouch returns false on every path, so the event is never reported as
 * consumed.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.CustomerDialog;
import de.meltadex.mobilegastrolite.dialogs.CustomerListDialog;

@SuppressLint("NewApi")
public class CustomersListDialogControlButtonsListener implements View.OnTouchListener
{
	private static final String LOG_TAG = "CustomersListDialogControlButtonsListener";

	public MainActivity activity;
	public CustomerDialog customerDialog;
	public CustomerListDialog customerListDialog;
		
   public CustomersListDialogControlButtonsListener(final MainActivity _activity, final CustomerDialog _customerDialog, final CustomerListDialog _customerListDialog)
   {
	 activity = _activity;
	 customerDialog = _customerDialog;
	 customerListDialog = _customerListDialog;
   }

   /**
    * Only ACTION_UP is acted on, so one tap triggers once. The touched view must be a TextView
    * with a non-null tag, otherwise the cast or getTag().toString() throws.
    */
   public boolean onTouch(View v, MotionEvent event)
   {
	   if(event.getAction()==MotionEvent.ACTION_UP) 
       {
		 TextView myTextView = (TextView)v;
   	     if(myTextView.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG))
		 {
   	    	 doClose();
		     return false;
		 } 
   	     else if(myTextView.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG))
         {
   	    	 selectCustomerFromList();
         }
      }
      return false;
   }
   
   private boolean selectCustomerFromList()
   {
	   Customer selectedCustomerItem = customerListDialog.formValues.selectedCustomerItem;
	   // If no row was picked, the customer dialog keeps its previous customer, but the list still
	   // closes below.
	   if(selectedCustomerItem != null)
	   {
		   customerDialog.selectedCustomer = selectedCustomerItem;
		   customerDialog.showCustomerInfo();
	   }   
	   
	   doClose();
	   return false;
   }
   
   /**
    * Used by both buttons: the list dialog is dismissed before the order list view is shown again.
    */
   private void doClose()
   {
		customerListDialog.dismiss();
		//Wieder Bestellungsliste anzeigen
		activity.showOrderListView();
   }
	
}
