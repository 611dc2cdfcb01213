/*
 * Handles OK and cancel in the place dialog on the main screen. OK reads the place number, gang
 * number and comment from the dialog's fields. It writes them either to the temporary order item
 * being built or, through OrderItemsModul, to the selected order item, as the dialog's
 * useTempOrderItemFlag decides. It then clears the selection and closes the dialog, while cancel
 * only closes.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.PlaceDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;

@SuppressLint("NewApi") 
public class PlaceButtonsListener implements View.OnTouchListener {
	
	public MainActivity activity;
	public PlaceDialog parentDialog;	
	
	private static final String LOG_TAG = "PlaceButtonsListener";
	private static final boolean PRINT_LOG = false;
	
	
	public PlaceButtonsListener(MainActivity activity, PlaceDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {		
			TextView button = (TextView) v;		
			
			if (button.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {
				doClose();
				return false;
			}
			if (button.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {		
				setOrderItemPlace();
				doClose();					 
			}			
		}
		return false;		
	}
	//------------------------------------------------------------
	private void setOrderItemPlace(){
		// Whitespace around each input is trimmed before parsing.
		String inputValue = parentDialog.orderItemPlace.getText().toString().trim();	
		int orderItemplace = ParserUtils.getIntFromString(inputValue);		
		// Negative place numbers become 0, so an entry of -2 is stored as 0; the gang number gets
		// no such floor.
		if(orderItemplace<0){
			orderItemplace = 0;
		} 
		
		inputValue = parentDialog.orderItemGang.getText().toString().trim();		
		int orderItemGang = ParserUtils.getIntFromString(inputValue);
		
		// inputValue is reused, so from here on it holds the trimmed comment text.
		inputValue = parentDialog.orderItemComment.getText().toString().trim();
		
		if(parentDialog.useTempOrderItemFlag) {
			activity.newTemporaryOrderItem.setPlaceNumber(orderItemplace);
			activity.newTemporaryOrderItem.setGangNumber(orderItemGang);
			activity.newTemporaryOrderItem.setComment(inputValue);
		} else {			 
			OrderItemsModul.setSelectedOrderItemPlaceGangComment(activity, 
													orderItemplace,
													orderItemGang,
													inputValue);
		}
		
		// The selection is reset on both paths, so after OK no order item stays selected on the
		// main screen.
		activity.formValues.selectedOrderItemIndex = Constants.ORDER_ITEM_UNSELECTED;
		activity.selectedOrderItem = null;
	}
	//------------------------------------------------------------ 
	private void doClose(){
		parentDialog.dismiss();
	}
}
