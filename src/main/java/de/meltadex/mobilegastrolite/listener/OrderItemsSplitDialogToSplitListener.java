/*
 * Item-click listener for the dialog's to-split list: it saves the clicked position and a clone of
 * the order item there in formValues, which the split button reads to move that row over. Lookup
 * errors are swallowed, and the row is marked checked either way.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.dialogs.OrderItemsSplitDialog;

public class OrderItemsSplitDialogToSplitListener implements AdapterView.OnItemClickListener {
	private static final String LOG_TAG = "OrderItemsSplitDialogToSplitListener";

	public OrderItemsSplitDialog parentDialog;

	public OrderItemsSplitDialogToSplitListener(
			OrderItemsSplitDialog controllerParentDialog) {
		this.parentDialog = controllerParentDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			parentDialog.formValues.selectedToSplitIndex = position;
			parentDialog.formValues.selectedToSplitOrderItem = parentDialog.formValues.orderItemsToSplitList
					.getOrderItem(position).cloneOrderItem();
		} catch (Exception e) {

		}

		parentDialog.orderItemsListToSplitView.setItemChecked(position, true);
	}
}
