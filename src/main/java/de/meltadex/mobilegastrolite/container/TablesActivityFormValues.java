package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.TablesActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.LevelsModul;

/**
 * Container for additional TablesActivity global variables
 * 
 * 
 */
public class TablesActivityFormValues {
	TablesActivity activity;

	public int tablesScrollPage = 1;
	public int tablesItemsPagesCount = 1;

	public TablesActivityFormValues(TablesActivity tablesActivity) {
		this.activity = tablesActivity;
		init();
	}

	/**
	 * The page count covers the tables of the selected level that belong to the logged-in user,
	 * the same ones showTablesButtons pages through with TABLE_BUTTONS_COUNT.
	 */
	private void init() {

		int userTablesCount = LevelsModul.getUserLevelDetails(
				activity.activitysSession.getSelectedLevel().getLevelDetails(),
				activity.activitysSession.getLoggedUser().getId()).size();
		tablesItemsPagesCount = LevelsModul.getLevelDetailsPagesCount(userTablesCount, Constants.TABLE_BUTTONS_COUNT);
		tablesScrollPage = 1;
	}

}
