/*
 * Handles taps on the main screen's order items list. It maps the tapped row to an index in the
 * activity's order item list, allowing for an inverted display order, and stores that index in
 * formValues. If the item has a non-empty PLU, it becomes the selected item and the list and
 * control buttons are refreshed. Otherwise the temporary values are reset. Exceptions are
 * swallowed.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.config.Constants;

public class OrderItemsListListener implements AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "OrderItemsListListener";
	
	public MainActivity activity;

	// ===========================================================
	// Constructor
	// ===========================================================
	
	public OrderItemsListListener(MainActivity activity){
		this.activity = activity;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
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
				
				// The refresh gets the on-screen row, viewPosition, not the mapped list index.
				activity.showOrderListView(viewPosition);
				
				activity.setControlButtonsVisibility();
			} else {
				activity.formValues.initTempValues();
			}
			
		} catch(Exception e){
		}

	}

}
