/*
 * Tests the level and table pickers, which show a user only the levels and tables assigned to
 * them, page through their buttons with scroll buttons, and hand the session on to the next
 * screen. Levels and tables are inserted into the settings database before each screen starts.
 * Every test then taps a button and checks the next started activity's class and the session in
 * its "Session" extra. The helpers here are static so other tests can build a logged-in session or
 * find a button by its resource name.
 */
package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import de.meltadex.mobilegastrolite.bean.ActivitysSession;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.UsersModul;

import org.junit.Test;

/** LevelsActivity and TablesActivity. */
public class LevelsTablesTest extends AppTestBase {

	/** The session LoginActivity hands on. */
	static ActivitysSession loggedIn(int userId) {
		// The session holds only the logged-in user and that user's login name, with no level or
		// table selected yet.
		ActivitysSession session = new ActivitysSession();
		session.setLoggedUser(UsersModul.getUserByID(userId));
		// The user name is copied from the looked-up user's login, so it matches what the login
		// screen would store for the same user.
		session.setLoggedUserName(session.getLoggedUser().getLogin());
		return session;
	}

	static Button button(Activity activity, String idName) {
		// Resolves the view ID from its resource name at run time, so a loop can build names like
		// "levelsForm_level_" + n for any button number.
		return (Button) activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	static void addLevel(int id, String name, String personal, int sortId) {
		// LevelPersonal holds comma-separated user IDs, as the fixtures below use them. LevelMode
		// is always 1 here.
		settingsSql("INSERT INTO tbl_levels (ID, LevelName, LevelPersonal, LevelMode, SortID) VALUES (?, ?, ?, 1, ?)", id, name, personal, sortId);
	}

	static void addTable(int id, int levelId, String name, String personal, int sortId) {
		settingsSql("INSERT INTO tbl_level_details (LevelDetailID, LevelID, LevelDetailName, LevelDetailPersonal, SortID) VALUES (?, ?, ?, ?, ?)",
				id, levelId, name, personal, sortId);
	}

	static ActivitysSession sessionOf(Intent intent) {
		return (ActivitysSession) intent.getSerializableExtra("Session");
	}

	// only the levels with tables of the user are labelled (ButtonParameters); a level button goes to its tables
	@Test
	public void chooseLevel() {
		// For user 1, Terrasse is shown because both the level and its table list user 1. Bar
		// lists "2,12", so an ID that only contains the digit 1 does not count. Saal lists user 1,
		// but its only table lists just user 2, so Saal is hidden as well.
		addLevel(2, "Terrasse", "1", 2);
		addTable(21, 2, "Terrasse 1", "1", 1);
		addLevel(3, "Bar", "2,12", 3);
		addTable(31, 3, "Bar 1", "2,12", 1);
		addLevel(4, "Saal", "1,2", 4);
		addTable(41, 4, "Saal 1", "2", 1);

		LevelsActivity levels = start(LevelsActivity.class, loggedIn(1));
		// Button 1 holds a level that was already in the database and is not inserted here.
		assertEquals("Restaurant", button(levels, "levelsForm_level_1").getText().toString());
		Button terrasse = (Button) levels.findViewById(R.id.levelsForm_level_2);
		assertEquals("Terrasse", terrasse.getText().toString());
		// The button tag carries the level ID as text, and the tap uses it to choose the level.
		assertEquals("2", terrasse.getTag());
		Button third = button(levels, "levelsForm_level_3");
		// Once the user's two levels are placed, the remaining buttons are hidden and disabled
		// rather than left blank.
		assertEquals(View.INVISIBLE, third.getVisibility());
		assertFalse(third.isEnabled());

		tap(terrasse);
		Intent next = nextStartedActivity();
		assertEquals(TablesActivity.class.getName(), next.getComponent().getClassName());
		// The next screen gets the chosen level both as an ID and as a loaded bean, and the
		// logged-in user is carried over unchanged.
		assertEquals(2, sessionOf(next).getSelectedLevelId());
		assertEquals("Terrasse", sessionOf(next).getSelectedLevel().getLevelName());
		assertEquals(1, sessionOf(next).getLoggedUser().getId());
	}

	// more levels than buttons are paged with the scroll buttons
	@Test
	public void pageThroughLevels() {
		int count = Constants.LEVEL_BUTTONS_COUNT;
		for (int i = 1; i <= count; i++) {
			// SortID 1 + i keeps the added levels in insertion order.
			addLevel(100 + i, "Raum " + i, "1", 1 + i);
			addTable(1000 + i, 100 + i, "T " + i, "1", 1);
		}
		LevelsActivity levels = start(LevelsActivity.class, loggedIn(1));
		// With count added levels plus the existing one, the first page fills all count buttons
		// and the last one ends at "Raum count-1". On the first page the back button is hidden.
		assertEquals("Raum " + (count - 1), button(levels, "levelsForm_level_" + count).getText().toString());
		assertEquals(View.INVISIBLE, levels.findViewById(R.id.levelsForm_levelsScrollBackButton).getVisibility());

		// Forward moves by a full page, so the one level left lands on button 1 and the rest of
		// the page is hidden, along with the forward button itself.
		tap(levels, R.id.levelsForm_levelsScrollFortButton);
		assertEquals("Raum " + count, button(levels, "levelsForm_level_1").getText().toString());
		assertEquals(View.INVISIBLE, button(levels, "levelsForm_level_2").getVisibility());
		assertEquals(View.INVISIBLE, levels.findViewById(R.id.levelsForm_levelsScrollFortButton).getVisibility());

		tap(levels, R.id.levelsForm_levelsScrollBackButton);
		assertEquals("Restaurant", button(levels, "levelsForm_level_1").getText().toString());
		assertEquals(View.VISIBLE, button(levels, "levelsForm_level_2").getVisibility());
	}

	// logout drops the session and goes to the login
	@Test
	public void logout() {
		LevelsActivity levels = start(LevelsActivity.class, loggedIn(1));
		tap(levels, R.id.levelsForm_logoutButton);
		Intent next = nextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Logout starts the login screen with no session at all, not an emptied one.
		assertNull(sessionOf(next));
	}

	// only the user's tables of the level are labelled; a table button goes to the order screen; no session goes to the login
	@Test
	public void chooseTable() {
		// This table on level 1 lists only user 2, so for user 1 its button is disabled and has
		// empty text.
		addTable(13, 1, "Tisch 3", "2", 3);
		TablesActivity tables = start(TablesActivity.class, sessionAtTable(1, 11));
		assertEquals("Tisch 1", button(tables, "tablesForm_table_1").getText().toString());
		Button tisch2 = (Button) tables.findViewById(R.id.tablesForm_table_2);
		assertEquals("Tisch 2", tisch2.getText().toString());
		assertFalse(button(tables, "tablesForm_table_3").isEnabled());
		assertEquals("", button(tables, "tablesForm_table_3").getText().toString());

		tap(tisch2);
		Intent next = nextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The chosen table reaches the order screen both as its ID (12) and as the loaded table
		// bean.
		assertEquals(12, sessionOf(next).getSelectedLevelDetailId());
		assertEquals("Tisch 2", sessionOf(next).getSelectedLevelDetail().getLevelDetailName());

		// A session with a user but no selected level makes the table screen go back to the login
		// screen and show the timeout toast.
		start(TablesActivity.class, loggedIn(1));
		assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		assertEquals("Session Time Out", LoginTest.toastText());
	}

	// more tables than buttons are paged with the scroll buttons
	@Test
	public void pageThroughTables() {
		int count = Constants.TABLE_BUTTONS_COUNT;
		for (int i = 1; i <= count; i++) {
			// SortID 2 + i puts the added tables after the two fixture tables on level 1, which
			// makes count + 2 tables in all.
			addTable(100 + i, 1, "Platz " + i, "1", 2 + i);
		}
		TablesActivity tables = start(TablesActivity.class, sessionAtTable(1, 11));
		// Page 1 shows the two fixture tables and then tables 1 to count-2, so its last button
		// shows "Platz count-2".
		assertEquals("Platz " + (count - 2), button(tables, "tablesForm_table_" + count).getText().toString());
		assertEquals(View.INVISIBLE, tables.findViewById(R.id.tablesFormForm_tablesScrollBackButton).getVisibility());

		tap(tables, R.id.tablesFormForm_tablesScrollFortButton);
		// Page 2 holds the two remaining tables, and button 3 is disabled because nothing is left
		// for it.
		assertEquals("Platz " + (count - 1), button(tables, "tablesForm_table_1").getText().toString());
		assertEquals("Platz " + count, button(tables, "tablesForm_table_2").getText().toString());
		assertFalse(button(tables, "tablesForm_table_3").isEnabled());
		assertEquals(View.INVISIBLE, tables.findViewById(R.id.tablesFormForm_tablesScrollFortButton).getVisibility());

		tap(tables, R.id.tablesFormForm_tablesScrollBackButton);
		assertEquals("Tisch 1", button(tables, "tablesForm_table_1").getText().toString());
	}

	// back to the levels clears the session values; logout drops the session
	@Test
	public void backToLevelsAndLogout() {
		ActivitysSession session = sessionAtTable(1, 11);
		// A session value is set so the test can check that going back to the levels drops it.
		session.addSessionValue("TO_PAYMENT_ORDER_ITEMS", "offen");
		TablesActivity tables = start(TablesActivity.class, session);
		tap(tables, R.id.tablesForm_toSelectLevelButton);
		Intent next = nextStartedActivity();
		assertEquals(LevelsActivity.class.getName(), next.getComponent().getClassName());
		// The session value is gone in the forwarded session, while the logged-in user is kept.
		assertNull(sessionOf(next).getSessionValue("TO_PAYMENT_ORDER_ITEMS"));
		assertEquals(1, sessionOf(next).getLoggedUser().getId());

		// The same session object is used again to start a fresh table screen, this time for the
		// logout path.
		tables = start(TablesActivity.class, session);
		tap(tables, R.id.tablesForm_logoutButton);
		next = nextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNull(sessionOf(next));
	}
}
