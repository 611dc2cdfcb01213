/*
 * Drives an on-screen keypad for entering a discount on the activity's selected order item,
 * dispatching each touch release by the button's tag. Digit, "00" and comma keys append to the
 * dialog's message box, and C and backspace edit it. The euro and percent keys flip the dialog's
 * discountDialogInEuroFlag and unit label, and that flag is later read both to validate and to
 * convert the value. OK validates, turns a percentage into an amount, hands it to OrderItemsModul
 * and closes; "no" closes without changes, and both clear the activity's order item selection.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.DiscountDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class DiscountKeyboardButtonsListener implements View.OnTouchListener
{
	
	private static final String LOG_TAG = "DiscountKeyboardButtonsListener";

	public MainActivity activity;
	public DiscountDialog parentDialog;
		
   public DiscountKeyboardButtonsListener(final MainActivity _activity, final DiscountDialog _parentDialog)
   {
	 activity = _activity;
	 parentDialog = _parentDialog; 
   }

   public boolean onTouch(View v, MotionEvent event)
   {
	   if(event.getAction()==MotionEvent.ACTION_UP) 
       {
   	     TextView myTextView = (TextView)v;
   	     // While the dialog's flag is false, the first handled touch wipes whatever text the
   	     // message box showed, so typed digits don't get appended to it; the flag lives on the
   	     // dialog and so survives between touches.
   	     if(parentDialog.keyBoardBottonListenerFirstStartFlag == false)
   	     {
   	    	 parentDialog.discountDialogForm_messageBox.setText("");
   	    	 parentDialog.keyBoardBottonListenerFirstStartFlag = true;
   	     }
		 if(myTextView.getTag().toString().equals(Constants.KEYBOARD_C_BOTTON_TAG))
	     {
	    	 doClear();
	    	 return false;
		 } 
	     else if(myTextView.getTag().toString().equals(Constants.KEYBOARD_BACKSPACE_BOTTON_TAG))
	     {
	    	 doBackspace();
	    	 return false;
	     } 
	     else if(myTextView.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG))
	     {
	    	 doClose();
	    	 return false;
	     } 
	     else if(myTextView.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG))
         {
	    	 // On a failed check an alert has already been shown and the dialog stays open so the
	    	 // entry can be corrected.
	    	 if(doSetRabatt()==true)
	    	 {    		 
	    		 doClose();
	    	 }   
	    	 return false;
         } 
	     else if(myTextView.getTag().toString().equals(Constants.KEYBOARD_EURO_BOTTON_TAG))
         {
        	 changeToEuroUnit();
        	 return false;
         } 
	     else if(myTextView.getTag().toString().equals(Constants.KEYBOARD_PROCENT_BOTTON_TAG))
         {
        	 changeToPercentUnit();
        	 return false;
         } 
         else
         {
             // Every tag not matched above is passed on as an input key; tags unknown there append
             // nothing.
             setOrderItemDiscountValue(myTextView.getTag().toString());
         }
      }
      return false;
   }
   
  

   
   /**
    * Each key tag maps to a fixed text fragment that is appended to the current box text, e.g. box
    * "12" plus the comma key gives "12,". A tag matching none of the constants appends the empty
    * string.
    */
   private void setOrderItemDiscountValue(final String str)
   {
	   String messageStr = parentDialog.discountDialogForm_messageBox.getText().toString(); 
	   String newMessageStr = "";
	   if(str.equals(Constants.KEYBOARD_1_BOTTON_TAG)) { newMessageStr = "1"; }
	   if(str.equals(Constants.KEYBOARD_2_BOTTON_TAG)) { newMessageStr = "2"; }
	   if(str.equals(Constants.KEYBOARD_3_BOTTON_TAG)) { newMessageStr = "3"; }
	   if(str.equals(Constants.KEYBOARD_4_BOTTON_TAG)) { newMessageStr = "4"; }
	   if(str.equals(Constants.KEYBOARD_5_BOTTON_TAG)) { newMessageStr = "5"; }
	   if(str.equals(Constants.KEYBOARD_6_BOTTON_TAG)) { newMessageStr = "6"; }
	   if(str.equals(Constants.KEYBOARD_7_BOTTON_TAG)) { newMessageStr = "7"; }
	   if(str.equals(Constants.KEYBOARD_8_BOTTON_TAG)) { newMessageStr = "8"; }
	   if(str.equals(Constants.KEYBOARD_9_BOTTON_TAG)) { newMessageStr = "9"; }
	   if(str.equals(Constants.KEYBOARD_0_BOTTON_TAG)) { newMessageStr = "0"; }
	   if(str.equals(Constants.KEYBOARD_00_BOTTON_TAG)) { newMessageStr = "00"; }
	   if(str.equals(Constants.KEYBOARD_COMMA_BOTTON_TAG)) { newMessageStr = ","; }
	   messageStr = messageStr + newMessageStr;
	   
	   parentDialog.discountDialogForm_messageBox.setText(messageStr);
   }
   
   
	
	/**
	 * Syntax is checked before the limit, so an unparsable entry gets the parse message rather
	 * than the range message.
	 */
	private boolean doSetRabatt()
	{
		 String messageStr = parentDialog.discountDialogForm_messageBox.getText().toString();
		 if(!checkOrderItemDiscountString(messageStr))
		 {
		       StringsUtil.showAlertMessageFromResource(activity, R.string.discount_parse_false_discount_string);
       	       return false;
		 }
		 if(!checkOrderItemDiscountValue(messageStr))
		 {
		       StringsUtil.showAlertMessageFromResource(activity, R.string.discount_false_discount_value);
	           return false;
		 }
		 
		 Float discountValue = ParserUtils.getFloatFromString(messageStr);
		 
		 //Prozentwert in Betrag umrechnen
		 if(!parentDialog.discountDialogInEuroFlag)
		 {
	       	 // In percent mode the percentage becomes an amount of the product price, e.g. price
	       	 // 8.00 with entry 25 gives 8.00 / 100 * 25 = 2.00.
	       	 discountValue = activity.selectedOrderItem.getProductPrice() / 100.0F * discountValue; 
		 }
		 
		 OrderItemsModul.setSelectedOrderItemDiscount(activity, discountValue);
	     return true;
	}
	
	
	/**
	 * The comma is replaced by a dot so keypad input like "2,5" parses as 2.5. Percentages are
	 * compared with getMaxProductDiscount and euro amounts with getMaxAbsoluteProductDiscount; a
	 * value equal to the limit passes, and any exception counts as invalid.
	 */
	private boolean checkOrderItemDiscountValue(String orderItemDiscountStr)
	{
        try
        {
      	  Float f = Float.parseFloat(orderItemDiscountStr.replace(",", "."));
      	  if(!parentDialog.discountDialogInEuroFlag)
      	  {
      	    if(f > activity.selectedOrderItem.getMaxProductDiscount()) 
      	    {
				return false;
      	    } 
      	  } else
      	  {      		  
        	if(f > activity.selectedOrderItem.getMaxAbsoluteProductDiscount()) 
        	{
				return false;
        	} 
      	  }
        } catch(Exception e)
        {
            return false;	
        }
        
        return true;
	}
	
	/**
	 * Only checks that the text parses as a float after comma-to-dot conversion; an empty box or
	 * "1,2,3" (which becomes "1.2.3") fails.
	 */
	private boolean checkOrderItemDiscountString(String orderItemDiscountStr)
	{
        try
        {
      	  Float.parseFloat(orderItemDiscountStr.replace(",", "."));
        } catch(Exception e)
        {
            return false;	
        }
        
        return true;
	}
	
	/**
	 * Only the flag and label change; the typed number is kept and read in the new unit when OK is
	 * pressed.
	 */
	private void changeToPercentUnit()
	{
		parentDialog.discountDialogInEuroFlag = false;
		
		String unitStr = StringsUtil.getStringFromResource(activity, R.string.unit_percent);
		parentDialog.discountDialogForm_unitBox.setText(unitStr);
	}

	private void changeToEuroUnit()
	{
		parentDialog.discountDialogInEuroFlag = true;
		
		String unitStr = StringsUtil.getStringFromResource(activity, R.string.unit_euro);
		parentDialog.discountDialogForm_unitBox.setText(unitStr);
	}

	
	
	private void doClear()
	{
	    parentDialog.discountDialogForm_messageBox.setText("");
	}
	
	//Fenster schliessen
	private void doClose()
	{
		activity.formValues.selectedOrderItemIndex = Constants.ORDER_ITEM_UNSELECTED;
		activity.selectedOrderItem = null;
		parentDialog.dismiss();
	}
	
	private void doBackspace()
	{
	    String messageStr = parentDialog.discountDialogForm_messageBox.getText().toString(); 
		// An empty box is left alone; otherwise the last character is dropped, e.g. "12,5" becomes
		// "12,".
		if(messageStr.length() == 0) return;
		
		String newMessageStr = messageStr.substring(0, messageStr.length()-1);		
		parentDialog.discountDialogForm_messageBox.setText(newMessageStr);
	}
	
}
