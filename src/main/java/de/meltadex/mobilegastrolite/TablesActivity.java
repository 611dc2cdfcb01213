/*
 * Shows the table buttons of the selected level for the logged-in user and lets the user page
 * through them, return to level selection, log out or synchronize. onCreate first checks the
 * session and sends the user to login if anything is missing. Otherwise it builds the layout, the
 * table buttons and the navigation and control buttons, starts the saldo daemon when enabled and
 * updates the customer display. Paging state lives in formValues, which showTablesButtons and
 * showTablesScrollButtons read, so it must exist before initTables runs. setSessionParameter
 * stores in the session the level detail named by a view's tag.
 */
package de.meltadex.mobilegastrolite;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.bean.Level;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.TablesActivityFormValues;
import de.meltadex.mobilegastrolite.demon.SendSaldosToServerDemon;
import de.meltadex.mobilegastrolite.listener.TableButtonsListener;
import de.meltadex.mobilegastrolite.listener.TablesControlButtonsListener;
import de.meltadex.mobilegastrolite.listener.TablesNavigationButtonsListener;
import de.meltadex.mobilegastrolite.modul.CustomerDisplayModul;
import de.meltadex.mobilegastrolite.modul.LevelsModul;
import de.meltadex.mobilegastrolite.util.ButtonsUtil;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;
import java.util.Vector;

public class TablesActivity extends BaseActivity {


	private static final String LOG_TAG = "tablesActivity";

	// Views:
	public TextView messageBoxView;
	public TextView messageBoxInfoView;
	public View formView;
	public Button toLevelsButton;
	public Button logoutButton;
	public Button synchronizeTablesButton;

	public Button scrollBackButton;
	public Button scrollFortButton;

	public Button[] tableButtons;
	public Bundle bundleSavedInstanceState;
	/**
	 * Holds the current page (tablesScrollPage) and the page count (tablesItemsPagesCount) used to
	 * fill and page the table buttons.
	 */
	public TablesActivityFormValues formValues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returns before setContentView, so on a failed check no view field is set and none of the
		// later setup runs.
		if(!checkSession()){
			StringsUtil.showAlertMessage(TablesActivity.this, "Session Time Out");
			startOtherActivity(LoginActivity.class);
			return;
		}

		formValues = new TablesActivityFormValues(this);

		// Layout initialisieren:
		setContentView(R.layout.tables);

		formView = findViewById(R.id.tablesForm);

		setBackgroudImage();

		messageBoxView = (TextView) findViewById(R.id.tablesForm_messageBox);

		messageBoxInfoView = (TextView) findViewById(R.id.tablesForm_messageBoxUserInfo);
		// checkSession has already ruled out a null level and a null user name, so both can be
		// formatted into the info line here.
		Level level = activitysSession.getSelectedLevel();
		String bottonInfoText = StringsUtil.getFormatedStringFromResource(TablesActivity.this,
				R.string.table_form_user_level,
				new String[]{activitysSession.getLoggedUserName(), level.getLevelName()});
		messageBoxInfoView.setText(bottonInfoText);

		// alle Buttons anzeigen:
		this.initTables();

		// Navigationsbuttons initialisieren:
		toLevelsButton = (Button) findViewById(R.id.tablesForm_toSelectLevelButton);
		toLevelsButton.setTag(Constants.NAVIGATION_TO_LEVELS_BOTTON_TAG);
		toLevelsButton.setOnTouchListener(new TablesNavigationButtonsListener(this));

		logoutButton = (Button) findViewById(R.id.tablesForm_logoutButton);
		logoutButton.setTag(Constants.NAVIGATION_LOGOUT_BOTTON_TAG);
		logoutButton.setOnTouchListener(new TablesNavigationButtonsListener(this));

		synchronizeTablesButton = (Button) findViewById(R.id.tablesForm_synchronizeTablesButton);
		synchronizeTablesButton.setTag(Constants.CONTROL_SYNCHRONIZE_ORDER_ITEMS_BOTTON_TAG);
		synchronizeTablesButton.setOnTouchListener(new TablesControlButtonsListener(this));

		// Runs after the synchronize button got its listener; when saldo sync is off, the button
		// is then disabled and hidden.
		this.setControllButtonsVisibility();

		// Service Funktionen:
		this.startServiceFunctions();

		checkNetworkAndShowMessage();

		// Customer Display
		CustomerDisplayModul.createPresentationDisplay(TablesActivity.this);
		CustomerDisplayModul.printCustomerDisplayMessage(activitysSession.getSelectedLevel().getLevelName());
	}

	/**
	 * initialisiert alle Tisch/Table Buttons
	 */
	public void initTables() {

		// Array der Button Namen generieren
		String[] buttonNamesArray = StringsUtil.getNumbersStringArray(1,
				Constants.TABLE_BUTTONS_COUNT);

		// Array der Button Objekte generieren:
		tableButtons = ButtonsUtil.getButtonArrayByNumber(buttonNamesArray,
				"tablesForm_table_", this);

		// Tabellenbuttons anzeigen
		showTablesButtons();

	}

	/**
	 * Creates and executes a new SendSaldosToServerDemon on each call, but only while
	 * Config.USE_SAVE_SALDO_ON_SERVER is set. onCreate calls it once per creation of the activity.
	 */
	public void startServiceFunctions() {

		// Demon, der die Salden auf Server speichert
		if (Config.USE_SAVE_SALDO_ON_SERVER) {
			SendSaldosToServerDemon sendSaldosToServerDemon = new SendSaldosToServerDemon();
			sendSaldosToServerDemon.execute();
		}

	}

	/**
	 * The view's tag must hold the level detail ID as text. Both the detail looked up from it and
	 * the same ID parsed to an int are stored, so the two session values stay in step.
	 */
	public void setSessionParameter(TextView textField) {


		String levelDetailID = textField.getTag().toString();

		// Level Detail setzen:
		LevelDetail levelDetail = LevelsModul.getLevelDetailById(levelDetailID);
		activitysSession.setSelectedLevelDetail(levelDetail);
		activitysSession.setSelectedLevelDetailId(ParserUtils.getIntFromString(levelDetailID));
	}

	/**
	 * Aktiviert und stellt die Buttons dar
	 * 
	 **/
	public void showTablesButtons() {

		// The user's ID narrows the selected level's details to this user's ones. The current page
		// and TABLE_BUTTONS_COUNT are then passed on to build the button parameters.
		User user = activitysSession.getLoggedUser();

		// Vector of LevelDetailIDs:
		Vector<LevelDetail> userLevelDetails = LevelsModul
				.getUserLevelDetails(activitysSession.getSelectedLevel()
						.getLevelDetails(), user.getId());

		Vector<ButtonParameter> levelDetailsButtonsParamenterVector = LevelsModul
				.getLevelDetailsButtonsParameterVector(userLevelDetails,
						formValues.tablesScrollPage,
						Constants.TABLE_BUTTONS_COUNT, activitysSession.getLoggedUser());

		// Array mit Button Parametern fuellen:
		tableButtons = ButtonsUtil.setButtonsParameter(tableButtons,levelDetailsButtonsParamenterVector);

		// nicht benötigte Buttons deaktivieren:
		tableButtons = ButtonsUtil.disableUnusedButtons(tableButtons,
				levelDetailsButtonsParamenterVector.size(),
				new TableButtonsListener(this), false);


		// The scroll buttons are refreshed every time the table buttons are, from the same
		// formValues page state.
		showTablesScrollButtons();
	}

	/**
	 * Sichtbarkeit der Kontroll-Buttons setzten
	 */
	private void setControllButtonsVisibility() {

		if (!Config.USE_SAVE_SALDO_ON_SERVER) {
			synchronizeTablesButton.setEnabled(false);
			synchronizeTablesButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Prüft, ob alle Session-Variablen gesetzt sind und gibt true wenn alles OK oder false wenn einer der Parameter NULL ist.
	 * @return boolean
	 */
	private boolean checkSession(){

		// Each session value the screen needs is checked in turn; a selected level ID equal to
		// Constants.NO_FIND_INDEX counts as unset, like a null.
		if(activitysSession==null) return false;
		if(activitysSession.getLoggedUserName()==null) return false;
		if(activitysSession.getLoggedUser()==null) return false;
		if(activitysSession.getSelectedLevel()==null) return false;
		if(activitysSession.getSelectedLevelId()==Constants.NO_FIND_INDEX) return false;

		return true;
	}


	/**
	 * Scroll-Buttons nach oben und nach unten
	 */
	public void showTablesScrollButtons() {

		// scrollBack-Button:
		scrollBackButton = this.findButtonById(R.id.tablesFormForm_tablesScrollBackButton);

		// Back shows only past the first of several pages: with 3 pages it is hidden on page 1 and
		// shown on pages 2 and 3.
		if (formValues.tablesItemsPagesCount > 1 && formValues.tablesScrollPage > 1) {
			scrollBackButton.setTag(Constants.CONTROL_TABLES_SCROLL_BACK_BOTTON_TAG);
			scrollBackButton.setOnTouchListener(new TablesControlButtonsListener(this));
			scrollBackButton.setVisibility(View.VISIBLE);

		} else {
			scrollBackButton.setVisibility(View.INVISIBLE);
			scrollBackButton.setOnTouchListener(null);
		}

		// scrollFort-Button:
		scrollFortButton = this.findButtonById(R.id.tablesFormForm_tablesScrollFortButton);

		// Forward shows on every page of several except the last: with 3 pages it is shown on
		// pages 1 and 2 and hidden on page 3. A single page hides both buttons.
		if (formValues.tablesItemsPagesCount > 1 && formValues.tablesScrollPage != formValues.tablesItemsPagesCount) {
			scrollFortButton.setTag(Constants.CONTROL_TABLES_SCROLL_FORT_BOTTON_TAG);
			scrollFortButton.setOnTouchListener(new TablesControlButtonsListener(this));
			scrollFortButton.setVisibility(View.VISIBLE);
		} else {
			scrollFortButton.setVisibility(View.INVISIBLE);
			scrollFortButton.setOnTouchListener(null);
		}
	}

	/**
	 * HindergrundImage setzen
	 */
	@SuppressLint("NewApi")
	public void setBackgroudImage() {
		try {
			// The tables background is looked up in the images folder of the base directory. If
			// the file is absent or loading throws, the layout's own background stays.
			String imagePath = Constants.BASE_DIR_PATH + Constants.IMAGES_DIR + File.separator + Constants.PROGRAMM_BACKGROUND_TABLES_LOGO;
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				Drawable drawable = Drawable.createFromPath(imagePath);
				formView.setBackground(drawable);
			}
		} catch (Exception e) {

		}
		return;
	}

	@Override
	public void onConfigurationChanged(Configuration myConfig) {
		super.onConfigurationChanged(myConfig);

		// Properties auslesen:
		Constants.readProperties(getApplicationContext());

		// Properties are re-read first, so they are current when TablesActivity is handed to
		// startOtherActivity.
		startOtherActivity(TablesActivity.class);
	}

	@Override
	protected void onPause() {
		// Any exception thrown by the base onPause is swallowed.
		try{
		super.onPause();
		} catch (Exception e){ }
	}

	/**
	 * Because super is not called, the back key does nothing on this screen.
	 */
	public void onBackPressed() {
		//preventing default implementation
	}

}
