/*
 * When a table is chosen in the rebook dialog's table spinner, stores the LevelDetail at the same
 * position of formValues.selectedLevelTablesList as the selected table.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.dialogs.TableRebookDialog;

@SuppressLint("NewApi")
public class TablesRebookDialogLevelsTableListListener implements AdapterView.OnItemSelectedListener{
	
	public MainActivity 		activity;
	public TableRebookDialog 	parentDialog;
	
	private static final 	String 	LOG_TAG = "TablesRebookDialogLevelsTableListListener";

	public TablesRebookDialogLevelsTableListListener(	MainActivity activity, TableRebookDialog parentDialog ){
		this.activity 		= activity;
		this.parentDialog	= parentDialog;
	}

	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        String levelsTabelsName 		= parent.getItemAtPosition(pos).toString();
        
        setSelectedLevelsTable(pos);
	}

	private void setSelectedLevelsTable(int pos){

		// Relies on the spinner entries being in the same order as selectedLevelTablesList, so
		// position 3 selects the fourth LevelDetail.
		parentDialog.formValues.selectedLevelsTable = parentDialog.formValues.selectedLevelTablesList.get(pos);
	}
	

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	} 

}
