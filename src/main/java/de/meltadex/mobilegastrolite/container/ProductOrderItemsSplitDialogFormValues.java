/*
 * Holds a split dialog's two sides: order items still to split and those already split, each with
 * a selected index and item, an OrderItems list and display strings.
 */
package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.config.Constants;

import java.util.ArrayList;

public class ProductOrderItemsSplitDialogFormValues {

	// order items to split
	public int selectedToSplitIndex = Constants.ORDER_ITEM_UNSELECTED;
	public OrderItem selectedToSplitOrderItem = null;	
	public OrderItems orderItemsToSplitList;
	public ArrayList<String> orderItemsToSplitViewArrayList;
	
	// splited order items 
	public int selectedSplitedIndex = Constants.ORDER_ITEM_UNSELECTED;
	public OrderItem selectedSplitedOrderItem = null;	
	public OrderItems orderItemsSplitedList;
	public ArrayList<String> orderItemsSplitedViewArrayList;
	
	public ProductOrderItemsSplitDialogFormValues() {

		init();
	}

	/**
	 * Only the display lists are created, and both OrderItems fields stay null until something
	 * assigns them.
	 */
	private void init() {

		// order items
		orderItemsToSplitViewArrayList = new ArrayList<String>();

		// split order items
		orderItemsSplitedViewArrayList = new ArrayList<String>();

	}
	
	/**
	 * init temp values
	 */
	public void initTempValues() {
		// Clears both selections at once and leaves the lists alone.
		selectedToSplitIndex = Constants.ORDER_ITEM_UNSELECTED;
		selectedToSplitOrderItem = null;
		selectedSplitedIndex = Constants.ORDER_ITEM_UNSELECTED;
		selectedSplitedOrderItem = null;
	}

}
