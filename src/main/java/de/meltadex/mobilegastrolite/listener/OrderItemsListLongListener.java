/*
 * Long-press partner of the order list tap handler. It maps the row the same way, including the
 * inverted order, and stores the index. For an item with a non-empty PLU it marks the item
 * selected, checks the on-screen row and opens SelectedOrderItemDialog. It returns false when the
 * item is missing or its PLU is empty. Otherwise it returns true, even after a swallowed
 * exception.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.SelectedOrderItemDialog;

public class OrderItemsListLongListener implements AdapterView.OnItemLongClickListener {

	private static final String LOG_TAG = "OrderItemsListLongListener";
	
	public MainActivity activity;
	
	// ===========================================================
	// Constructor
	// ===========================================================
	
	public OrderItemsListLongListener(MainActivity activity){
		this.activity = activity;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int viewPosition = position;
		
		// Order is invert ! 
		if (Constants.ORDER_ITEMS_INVERT_VIEW) {
			if (position==0){
				position = activity.orderItemsList.size() - 1;
			} else {
				position = activity.orderItemsList.size() - 1 - position;
			}
		}

		try{
			activity.formValues.selectedOrderItemIndex = position;
			OrderItem selectedOrderItem = activity.orderItemsList.getOrderItem(position);
		
			if ((selectedOrderItem!=null)&&(!selectedOrderItem.getPLU().equals(""))) {
				
				activity.selectedOrderItem = selectedOrderItem;
				
				// The row is checked by viewPosition, because the ListView's rows follow display
				// order, not list order.
				activity.orderListContentView.setItemChecked(viewPosition, true);
				
				showSelectedOrderItemDialog();
				
			} else {
				activity.formValues.initTempValues();
				// Returning false reports the long press as not consumed, once the temporary
				// values are reset.
				return false;
			}
			
		} catch(Exception e){
		}
		// Reached both after the dialog opened and after a caught exception, so both count as
		// handled.
		return true;
	}

	/**
	 * The dialog is shown through the activity's fragment manager under a fixed tag.
	 */
	@SuppressLint("NewApi")
	private void showSelectedOrderItemDialog(){
		SelectedOrderItemDialog selectedOrderItemDialog = new SelectedOrderItemDialog(activity);
		selectedOrderItemDialog.show(activity.getFragmentManager(), "SelectedOrderItemDialog");
	}
}
