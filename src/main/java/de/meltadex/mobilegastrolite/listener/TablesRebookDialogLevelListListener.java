/*
 * When a level is chosen in the rebook dialog's level spinner, looks the level up by the entry's
 * text and stores in formValues the level, its list of details, and the first detail as the
 * default table. It then has the dialog redraw its table list.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.dialogs.TableRebookDialog;
import de.meltadex.mobilegastrolite.modul.LevelsModul;

@SuppressLint("NewApi")
public class TablesRebookDialogLevelListListener implements AdapterView.OnItemSelectedListener{
	
	public MainActivity 		activity;
	public TableRebookDialog 	parentDialog;
	
	private static final 	String 	LOG_TAG = "TablesRebookDialogLevelListListener";

	public TablesRebookDialogLevelListListener(	MainActivity activity, TableRebookDialog parentDialog ){
		this.activity 		= activity;
		this.parentDialog	= parentDialog;
	}

	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		
        String levelName 		= parent.getItemAtPosition(pos).toString();
        
        setSelectedLevelsTables(levelName);
        parentDialog.showLevelsTablesList();
	}

	private void setSelectedLevelsTables(String levelName){
		
		
		// Any failure, such as an unknown name or a level with no details, is caught and ignored.
		// Fields assigned before the failure keep their new values, and the table list is redrawn
		// anyway.
		try{
			parentDialog.formValues.selectedLevel = 		LevelsModul.getLevelByName(levelName);
			parentDialog.formValues.selectedLevelTablesList = 	parentDialog.formValues.selectedLevel.getLevelDetails();	 		
			parentDialog.formValues.selectedLevelsTable = 		parentDialog.formValues.selectedLevelTablesList.get(0);
		}
		catch ( Exception ex ){
			
		}
	}
	

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	} 

}
