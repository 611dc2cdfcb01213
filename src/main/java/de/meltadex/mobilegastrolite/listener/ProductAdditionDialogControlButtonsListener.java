/*
 * Handles the control row of the product addition dialog: paging through the addition buttons,
 * deleting the selected addition, cancel, and OK. Paging moves additionsScrollPage within 1 to
 * additionItemsPagesCount and redraws the button rows. OK hands the dialog's additionsItemList to
 * the temporary order item or, through OrderItemsModul, to the selected order item, depending on
 * useTempOrderItemFlag, and then closes. Cancel closes without writing anything back.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ProductAdditionDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.ProductAdditionsModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi") 
public class ProductAdditionDialogControlButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "ProductAdditionDialogControllButtonsListener";
	public MainActivity activity;
	public ProductAdditionDialog parentDialog;	
	 
	//----------------------------------------------
	public ProductAdditionDialogControlButtonsListener(MainActivity activity, ProductAdditionDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView button = (TextView) v;			
			Integer buttonTag =  (Integer) button.getTag(R.integer.product_addition_dialog_button_id_integer_tag);
			
			int productAdditionId = 0;
			if(buttonTag!=null){
				productAdditionId = buttonTag.intValue();
			} 
			
			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCT_ADDITION_SCROLL_FORT_BOTTON_TAG)) {
				// Forward stops at the last page: on page 3 of 3 the tap does nothing and the rows
				// are not redrawn.
				if(parentDialog.formValues.additionsScrollPage<parentDialog.formValues.additionItemsPagesCount){
					parentDialog.formValues.additionsScrollPage++;
					parentDialog.showProductAdditionsButtonsRows();
				} 
				return false;
			}
			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCT_ADDITION_SCROLL_BACK_BOTTON_TAG)) {
				// Back stops at page 1 in the same way.
				if(parentDialog.formValues.additionsScrollPage>1){
					parentDialog.formValues.additionsScrollPage--;
					parentDialog.showProductAdditionsButtonsRows();
				} 
				return false;
			} 
			//------------------------------	
			// Удалить элемент
			//------------------------------
			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCT_ADDITION_DELETE_BOTTON_TAG)) {				
				doRemoveProductAddition(); 	
				// Redraws the additions view on every delete tap, including taps where nothing was
				// removed.
				parentDialog.showProductAdditionsView();	
			} 
			if (button.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {				
				doClose(); 
				return false;
			}  
			//-----------------------------------------------------
			//  Кнопка "OK" 
			//-----------------------------------------------------
			if (button.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {				 				
				if(parentDialog.useTempOrderItemFlag) {
					activity.newTemporaryOrderItem.setProductAdditionsList(parentDialog.formValues.additionsItemList);
				} else {
					OrderItemsModul.setSelectedOrderItemAdditions(activity, parentDialog.formValues.additionsItemList);
				}
				doClose();
			} 			
		}		
		return false;
	}
	//--------------------------------------------------------------------------------
	private void doRemoveProductAddition(){
		// selectedAdditionsIndex is set by ProductAdditionsListListener when a list row is tapped;
		// while it still equals ORDER_ITEM_UNSELECTED, an alert from resources is shown and
		// nothing is removed.
		if(parentDialog.formValues.selectedAdditionsIndex == Constants.ORDER_ITEM_UNSELECTED){
			StringsUtil.showAlertMessageFromResource(activity, R.string.product_addition_botton_not_selected_item);
		} else {  
			// A null or empty list ends the call silently, without an alert.
			if((parentDialog.formValues.additionsItemList==null)||
			   (parentDialog.formValues.additionsItemList.size()<=0)){
				return;
			} else {
				ProductAdditionsModul.removeSelectedProductAdditionFromList(activity, parentDialog); 	
				// Temp values are reset after the removal, before the view is redrawn.
				parentDialog.formValues.initTempValues();	 				
				parentDialog.showProductAdditionsView(); 
			}
		}
	}
	//--------------------------------------------------------------------------------
	private void doClose(){	 
		parentDialog.dismiss();
	}
}
