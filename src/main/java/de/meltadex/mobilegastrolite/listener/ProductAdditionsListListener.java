/*
 * Records which row of the addition list in the product addition dialog was tapped, storing its
 * position and item in the dialog's form values and marking the row checked. The stored index is
 * what the delete button in ProductAdditionDialogControlButtonsListener checks.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.dialogs.ProductAdditionDialog;

/** Слушатель кликов по списку дополнений в диалоге */

public class ProductAdditionsListListener implements AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "ProductAdditionsListListener";		
	public MainActivity activity;
	public ProductAdditionDialog dialog;
	
	public ProductAdditionsListListener(MainActivity activity, ProductAdditionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		dialog.formValues.selectedAdditionsIndex = position; 
		// The position indexes additionsItemList directly, so the list must be in the same order
		// as the rows shown.
		dialog.formValues.selectedAdditionItem = dialog.formValues.additionsItemList.get(position); 
		dialog.additionContentListView.setItemChecked(position, true); 
	}
}
