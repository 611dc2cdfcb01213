/*
 * Shows the logged-in user's levels as a page of buttons. onCreate builds the button array from
 * ids numbered 1 to LEVEL_BUTTONS_COUNT, then showLevelButtons fills them from LevelsModul for the
 * page held in formValues, hides the unused ones and shows back/forward scroll buttons according
 * to the page count. Touches go to LevelButtonsListener and LevelsControlButtonsListener, which
 * both get this activity; the control buttons are told apart by their tags. The screen also starts
 * the saldo upload task when configured, checks the network and shows the customer display's start
 * message. A configuration change restarts the activity with the same session.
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
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.LevelsActivityFormValues;
import de.meltadex.mobilegastrolite.demon.SendSaldosToServerDemon;
import de.meltadex.mobilegastrolite.listener.LevelButtonsListener;
import de.meltadex.mobilegastrolite.listener.LevelsControlButtonsListener;
import de.meltadex.mobilegastrolite.modul.CustomerDisplayModul;
import de.meltadex.mobilegastrolite.modul.LevelsModul;
import de.meltadex.mobilegastrolite.util.ButtonsUtil;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;
import java.util.Vector;

public class LevelsActivity extends BaseActivity {
	private static final String LOG_TAG = "LevelsActivity";

	public View formView = null;
	public TextView messageBoxView = null;
	public TextView messageBoxInfoView = null;
	public LevelsActivityFormValues formValues;
	public Bundle bundleSavedInstanceState;

	public Button logoutButton;
	public Button[] levelButtons;
	public Button scrollBackButton;
	public Button scrollFortButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before showLevelButtons runs, because that method reads levelsScrollPage and
		// levelsItemsPagesCount from it.
		formValues = new LevelsActivityFormValues(this);

		// Goes through BaseActivity.setContentView, so a layout variant is used where one exists.
		setContentView(R.layout.levels);
		formView = findViewById(R.id.levelsForm);

		// ----------------------------------------------------------
		// set backgroud image:
		setBackgroudImage();
		// ----------------------------------------------------------

		messageBoxView = (TextView) findViewById(R.id.levelsForm_messageBox);
		messageBoxInfoView = (TextView) findViewById(R.id.levelsForm_messageBoxUserInfo);
		// The name was put into the session by the login screen before it started this activity.
		String user = activitysSession.getLoggedUserName();
		String messageUserLabel = StringsUtil.getFormatedStringFromResource(LevelsActivity.this, R.string.level_form_user,
				new String[] { user });
		messageBoxInfoView.setText(messageUserLabel);

		// ----------------------------------------------------------------
		// initialize level buttons:
		levelButtons = ButtonsUtil.getButtonArrayByNumber(//
				StringsUtil.getNumbersStringArray(1, Constants.LEVEL_BUTTONS_COUNT), //
				"levelsForm_level_", LevelsActivity.this);
		// The array built by the previous statement must exist here, since showLevelButtons passes
		// it on and replaces it.
		showLevelButtons();
		// ----------------------------------------------------------------

		// ----------------------------------------------------------------
		// initialize logout button:
		logoutButton = (Button) findViewById(R.id.levelsForm_logoutButton);
		// The tag tells the shared control listener which action this touch means; the scroll
		// buttons use the same listener class with other tags.
		logoutButton.setTag(Constants.NAVIGATION_LOGOUT_BOTTON_TAG);
		LevelsControlButtonsListener levelsControlButtonsListener = new LevelsControlButtonsListener(this);
		logoutButton.setOnTouchListener(levelsControlButtonsListener);
		// ----------------------------------------------------------------

		// ----------------------------------------------------------------
		// Start services functions:
		// ----------------------------------------------------------------
		startServiceFunctions();
		// ----------------------------------------------------------------

		// --------------------------------------------------
		// is Networt Connect?
		checkNetworkAndShowMessage();
		// --------------------------------------------------

		CustomerDisplayModul.createPresentationDisplay(this);
		CustomerDisplayModul.printCustomerDisplayMessage(Config.CUSTOMER_DISPLAY_START_MESSAGE);
	}

	/**
	 * Runs on every onCreate, so each restart after a configuration change starts another upload
	 * task when USE_SAVE_SALDO_ON_SERVER is on.
	 */
	public void startServiceFunctions() {

		// -------------------------------------------------------------------------------------
		// start service for save Saldos on server:
		// -------------------------------------------------------------------------------------
		if(Config.USE_SAVE_SALDO_ON_SERVER){
			SendSaldosToServerDemon sendSaldosToServerDemon = new SendSaldosToServerDemon();
			sendSaldosToServerDemon.execute();
		}
		// -------------------------------------------------------------------------------------
		
		
	}

	/**
	 * set Session Parameter: SelectedLevel, SelectedLevelId
	 * 
	 * @param button
	 */
	public void setSessionParameter(TextView button) {
		// The button's tag holds the level id as text, and a button without a tag throws here. The
		// same text is used to look up the Level and parsed for the numeric id, e.g. tag "3"
		// selects level "3" and SelectedLevelId 3.
		String levelId = button.getTag().toString();

		Level selectedLevel = LevelsModul.getLevelById(levelId);
		activitysSession.setSelectedLevel(selectedLevel);

		int selectedLevelId = ParserUtils.getIntFromString(levelId);

		activitysSession.setSelectedLevelId(selectedLevelId);
	}

	@SuppressLint("NewApi")
	public void setBackgroudImage() {
		try {
			// No separator is added between BASE_DIR_PATH and IMAGES_DIR, so those values must
			// supply it themselves. If the file is absent the layout's own background stays, and
			// any error is ignored.
			String backgroundPicturePath = Constants.BASE_DIR_PATH //
					+ Constants.IMAGES_DIR + File.separator //
					+ Constants.PROGRAMM_BACKGROUND_LEVELS_LOGO;
			File backgroundPictureFile = new File(backgroundPicturePath);
			if (backgroundPictureFile.exists()) {
				Drawable backgroundPictureDrawable = Drawable.createFromPath(backgroundPicturePath);
				formView.setBackground(backgroundPictureDrawable);
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * The back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Read levels Buttons parameters and set them on the level buttons
	 */
	public void showLevelButtons() {
		// Fetches only the current page: the user's id, the page number from formValues and the
		// number of buttons per page.
		Vector<ButtonParameter> levelButtonsParameterVector = LevelsModul.getUserLevelButtonsParameterVector(//
				activitysSession.getLoggedUser().getId(), //
				formValues.levelsScrollPage, //
				Constants.LEVEL_BUTTONS_COUNT);

		levelButtons = ButtonsUtil.setButtonsParameter(levelButtons, levelButtonsParameterVector);

		levelButtons = ButtonsUtil.disableUnusedButtons(levelButtons, //
				levelButtonsParameterVector.size(), //
				new LevelButtonsListener(this), //
				false);

		// Buttons beyond the fetched entries are hidden but keep their place in the layout; e.g.
		// 12 buttons and 5 entries hide indexes 5 to 11.
		for (int i=levelButtonsParameterVector.size(); i<levelButtons.length; i++){
			levelButtons[i].setVisibility(View.INVISIBLE);
		}
		
		
		showLevelsScrollButtons();
	}

	public void showLevelsScrollButtons() {
		scrollBackButton = findButtonById(R.id.levelsForm_levelsScrollBackButton);

		// Pages are counted from 1. With 3 pages, page 1 shows only forward, page 2 shows both and
		// page 3 shows only back; with a single page both stay hidden and lose their listener.
		if (formValues.levelsItemsPagesCount > 1 && formValues.levelsScrollPage > 1) {
			scrollBackButton.setTag(Constants.CONTROL_LEVELS_SCROLL_BACK_BOTTON_TAG);
			LevelsControlButtonsListener levelsControlButtonsListener = new LevelsControlButtonsListener(this);
			scrollBackButton.setOnTouchListener(levelsControlButtonsListener);
			scrollBackButton.setVisibility(View.VISIBLE);
		} else {
			scrollBackButton.setVisibility(View.INVISIBLE);
			scrollBackButton.setOnTouchListener(null);
		}

		scrollFortButton = findButtonById(R.id.levelsForm_levelsScrollFortButton);
		if (formValues.levelsItemsPagesCount > 1 && formValues.levelsScrollPage != formValues.levelsItemsPagesCount) {
			scrollFortButton.setTag(Constants.CONTROL_LEVELS_SCROLL_FORT_BOTTON_TAG);
			LevelsControlButtonsListener levelsControlButtonsListener = new LevelsControlButtonsListener(this);
			scrollFortButton.setOnTouchListener(levelsControlButtonsListener);
			scrollFortButton.setVisibility(View.VISIBLE);
		} else {
			scrollFortButton.setVisibility(View.INVISIBLE);
			scrollFortButton.setOnTouchListener(null);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Properties are reread before the activity is started again, and the new instance then
		// runs onCreate with the current session.
		Constants.readProperties(getApplicationContext());

		startOtherActivity(LevelsActivity.class);
	}

	@Override
	protected void onPause() {
		// Exceptions thrown by the framework's onPause are ignored here.
		try {
			super.onPause();
		} catch (Exception e) {
		}
	}

}
