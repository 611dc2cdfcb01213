/*
 * Item-click listener for the dialog's splitted list: it saves the clicked position and a clone of
 * the order item there in formValues, which the undo button reads to move that row back. Lookup
 * errors are swallowed, and the row is marked checked either way.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.dialogs.OrderItemsSplitDialog;

public class OrderItemsSplitDialogSplitedListener implements AdapterView.OnItemClickListener {
	private static final String LOG_TAG = "OrderItemsSplitDialogSplitedListener";

	public OrderItemsSplitDialog parentDialog;

	public OrderItemsSplitDialogSplitedListener(
			OrderItemsSplitDialog controllerParentDialog) {
		this.parentDialog = controllerParentDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			parentDialog.formValues.selectedSplitedIndex = position;
			parentDialog.formValues.selectedSplitedOrderItem = parentDialog.formValues.orderItemsSplitedList
					.getOrderItem(position).cloneOrderItem();
		} catch (Exception e) {

		}
		parentDialog.orderItemsListSplitedView.setItemChecked(position, true);
	}
}
