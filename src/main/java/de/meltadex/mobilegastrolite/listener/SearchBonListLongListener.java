/*
 * Handles a long press on a row of the bon search list. A valid row becomes
 * activity.formValues.selectedBonItem, is marked checked, and opens the selected-bon dialog. A
 * null row or one with id 0 clears the temporary values instead.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.SearchBonActivity;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.dialogs.SelectedBonItemDialog;

public class SearchBonListLongListener implements AdapterView.OnItemLongClickListener {

	private static final String LOG_TAG = "SearchBonListLongListener";
	
	public SearchBonActivity activity = null;
	
	public SearchBonListLongListener(SearchBonActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View v,
			int position, long arg3) {
		boolean isItemSelected = true;
							
		try{
			// The pressed position is stored in selectedBonProductsItemIndex. This is set before
			// the row is checked, so it stays set even when the row turns out to be invalid.
			activity.formValues.selectedBonProductsItemIndex = position;
			
			PaidOrders tmp = activity.formValues.bonItemsList.get(position);
			// A null row or id 0 counts as no bon. Returning false then leaves the long click
			// unconsumed.
			if(tmp==null || tmp.getId()==0)
			{				
				activity.formValues.initTempValues();
				isItemSelected = false;
			}
			else{
			
			activity.formValues.selectedBonItem = tmp;
			
			// The row is checked first so the list shows the selection behind the dialog. An
			// exception here, such as an index out of range, is swallowed and the method returns
			// true.
			activity.bonListView.setItemChecked(position, true);
			
			showSelectedBonItemDialog();
			}
		} catch(Exception exception){
			//
		}
				
		
		return isItemSelected;
	}

    /**
     * show SelectedBonItem Dialog
     */
	@SuppressLint("NewApi")
	private void showSelectedBonItemDialog() {
		SelectedBonItemDialog dialog = new SelectedBonItemDialog(activity);		
		dialog.show(activity.getFragmentManager(), "SelectedBonItemDialog");
	}
	
}
