/*
 * Handles taps on the rebook dialog's list of items that have already been rebooked. It stores the
 * tapped index and what cloneOrderItem returns for that item in the dialog's formValues, then
 * checks the tapped row. An exception while reading the item is swallowed, but the row is still
 * checked.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.dialogs.TableRebookDialog;

public class OrderItemsRebookDialogRebookedListener implements AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "OrderItemsRebookDialogRebookedListener";
	
	public TableRebookDialog parentDialog;
	
	// ===========================================================
	// Constructor
	// ===========================================================
	
	public OrderItemsRebookDialogRebookedListener(TableRebookDialog parentDialog){
	
		this.parentDialog = parentDialog;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		try{
			this.parentDialog.formValues.selectedRebookedIndex = position;
			// Stores the result of cloneOrderItem rather than the list entry itself. The index is
			// assigned first, so it stays set even if this line throws.
			this.parentDialog.formValues.selectedRebookedOrderItem = this.parentDialog.formValues.orderItemsRebookedList.getOrderItem(position).cloneOrderItem();
		} catch(Exception e){
		}
		// This runs outside the try, so the row is checked even when reading the item failed.
		this.parentDialog.orderItemsListRebookedView.setItemChecked(position, true); 
	}

}
