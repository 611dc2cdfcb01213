/*
 * Tracks paging for the levels screen: the page count comes from LevelsModul for the logged-in
 * user and Constants.LEVEL_BUTTONS_COUNT, and the current page starts at 1.
 */
package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.LevelsActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.LevelsModul;

/**
 * Container for additional LevelsActivity global variables
 * 
 * 
 */
public class LevelsActivityFormValues {
	LevelsActivity activity;
	
	public int levelsScrollPage = 1;
	public int levelsItemsPagesCount = 1;

	public LevelsActivityFormValues(LevelsActivity mainActivity) {
		this.activity = mainActivity;
		init();
	}

	public void init() {

		// Reads the session's logged user, so that user must be set on the activity before this
		// object is built.
		levelsItemsPagesCount = LevelsModul
				.getUserLevelsPagesCount(activity.activitysSession.getLoggedUser().getId(), Constants.LEVEL_BUTTONS_COUNT);
		levelsScrollPage = 1;
	}

	public void initTempValues() {
		
		// The page count is kept, and only the current page returns to 1.
		levelsScrollPage = 1;
	}
}
