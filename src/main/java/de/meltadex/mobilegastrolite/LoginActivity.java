/*
 * Login screen. Typing a password and pressing the login button or Enter checks it through
 * checkLogin and, on success, opens LevelsActivity with the logged-in user in the session. The
 * cancel button optionally backs up the database and then ends the process. The office button is
 * tagged to start or to install a companion package, depending on whether it can be launched. The
 * settings download button runs in a background thread behind a progress dialog and closes the app
 * after a successful import. Creation also shows a TSE warning when needed, checks the network and
 * starts the customer display.
 */
package de.meltadex.mobilegastrolite;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ConfirmDialog;
import de.meltadex.mobilegastrolite.listener.LoginActivity_ControlButtonsListener;
import de.meltadex.mobilegastrolite.modul.CheckModul;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.modul.CustomerDisplayModul;
import de.meltadex.mobilegastrolite.modul.SynchronizeModul;
import de.meltadex.mobilegastrolite.modul.UsersModul;
import de.meltadex.mobilegastrolite.util.CryptUtil;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;

public class LoginActivity extends BaseActivity implements OnKeyListener {

	private static final String LOG_TAG = "LoginActivity";

	private static final boolean PRINT_LOG = false;

	public View formView = null;
	public TextView messageBoxView = null;
	public EditText userPasswordView;
	public Bundle bundleSavedInstanceState;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(this.bundleSavedInstanceState);

		// show virtual keabord:
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// Goes through BaseActivity.setContentView, so a layout variant is used where one exists.
		setContentView(R.layout.login);
		formView = findViewById(R.id.loginForm);
		formView.setFocusable(true);
		formView.requestFocus();

		// set backgroud image:
		setBackgroudImage();

		messageBoxView = (TextView) findViewById(R.id.loginForm_messageBox);

		// input field:
		userPasswordView = (EditText) findViewById(R.id.loginForm_userPassword);
		// Focus is requested on the form first and then here, so the password field ends up with
		// the focus and the keyboard shown above opens for it.
		userPasswordView.requestFocus();




		// buttons:
		Button loginButton = (Button) findViewById(R.id.loginForm_loginButton);

		Button loadSettingsButton = (Button) findViewById(R.id.loginForm_downloadSettingsButton);
		// The download button is shown only when FTP backup is on and the HTTP server is off, e.g.
		// both flags true hides it. Disabled views do not pass touches to their touch listener, so
		// the listener set below has no effect then.
		if (!Config.USE_FTP_SERVER_BACKUP || Config.USE_HTTP_SERVER) {
			loadSettingsButton.setEnabled(false);
			loadSettingsButton.setVisibility(View.INVISIBLE);
		}

		Button cancelButton = (Button) findViewById(R.id.loginForm_cancelButton);

		Button officeButton = (Button) findViewById(R.id.loginForm_toOfficeButton);

		boolean systemEnveromentIsOK = CheckModul.checkSystemEnveroment();
		// A failed environment check leaves the login button disabled, and onKey reads that
		// enabled state so Enter is blocked as well.
		if (!systemEnveromentIsOK) {
			messageBoxView.setTextColor(getResources().getColor(R.color.red));
			messageBoxView.setText(getResources().getString(R.string.system_enveroument_error));
			loginButton.setEnabled(false);
		}

		// Acts on ACTION_UP and always returns false, so the touch is not consumed and the
		// button's normal press handling still runs.
		loginButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					TextView button = (TextView) v;

					// The "systeminfo" text is handled before any login attempt, so it is never
					// checked as a password on this path.
					boolean showSystemEnviromentAlertSucsess = showSystemEnviromentAlert();
					if (showSystemEnviromentAlertSucsess) {
						return false;
					}

					boolean checkUserSucsess = checkLogin();
					if (!checkUserSucsess) {
						showLoginAlert();
						return false;
					}

					LoginActivity.this.startOtherActivity(LevelsActivity.class);
				}

				return false;
			}
		});

		cancelButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The backup must run before Close, because Close ends the process.
					if (Config.MAKE_DB_BACKUP_ON_PROGRAMM_EXIT) {
						CommunicateModul.backupDatabase();
					}
					LoginActivity.this.Close();
				}

				return false;
			}
		});

		PackageManager packageManager = getPackageManager();
		// PackageManager returns null when the package is not installed or has no launcher entry;
		// the tag then selects the install action and the button text changes to match.
		Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(Constants.COMMANDER_PACKAGE_NAME);
		if (launchIntentForPackage != null) {
			officeButton.setTag(Constants.NAVIGATION_TO_OFFICE_BOTTON_TAG);
			LoginActivity_ControlButtonsListener loginControlButtonsListener = new LoginActivity_ControlButtonsListener(
					this);
			officeButton.setOnTouchListener(loginControlButtonsListener);

		} else {
			officeButton.setTag(Constants.NAVIGATION_INSTALL_OFFICE_BOTTON_TAG);
			LoginActivity_ControlButtonsListener loginControlButtonsListener = new LoginActivity_ControlButtonsListener(
					this);
			officeButton.setOnTouchListener(loginControlButtonsListener);
			Resources resources = getResources();
			String doInstallation = resources.getString(R.string.button_install_office_name);
			officeButton.setText(doInstallation);
		}

		loadSettingsButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					synchronizeSettingsWithProgressDialog();
				}

				return false;
			}
		});

		userPasswordView.setOnKeyListener(this);

		showTSEInitError();
		
		checkNetworkAndShowMessage();

		//--------------------------------------------------
		// Create and Start Presentation for Customer Display:
		//--------------------------------------------------
		CustomerDisplayModul.createPresentationDisplay(this);
		CustomerDisplayModul.printCustomerDisplayMessage(Config.CUSTOMER_DISPLAY_START_MESSAGE);

	}

	/**
	 * All texts are read on the UI thread before the worker starts. The worker downloads and
	 * applies the settings, closes the dialog, then shows the success text, waits 2 seconds so it
	 * can be read and ends the process; on failure it shows the error text and the screen stays
	 * open.
	 */
	private void synchronizeSettingsWithProgressDialog() {
		String progressDialogTitle = StringsUtil.getStringFromResource(this, R.string.please_wait);
		String successMessage = StringsUtil.getStringFromResource(this, R.string.import_settings_succesfull);
		String errorMessage = StringsUtil.getStringFromResource(this, R.string.import_settings_error);
		String progressDialogWarning = StringsUtil.getStringFromResource(this, R.string.wait_for_settings_synchronize_warn);
		final ProgressDialog ringProgressDialog = ProgressDialog.show(this, progressDialogTitle,
				progressDialogWarning, true);
		ringProgressDialog.setCancelable(true);

		 final LoginActivity activity = this;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					boolean res = SynchronizeModul.downloadSettingsFromFTPServerAndSetSettings();
					String infoMessage = successMessage;
					if(!res){
						infoMessage = errorMessage;
					}
					
					ringProgressDialog.dismiss();
					
					if(res){
						 StringsUtil.showMessageInThread(activity, infoMessage);
						 Thread.sleep(2000);
						activity.Close();
					} else {
						 StringsUtil.showMessageInThread(activity, errorMessage);
					}

				} catch (Exception ex) {
				}
			}

		}).start();

	}
	
	public void showTSEInitError(){
		// The warning appears only when TSE is enabled but not initialized, and offers continuing
		// without TSE or exiting.
		if(Config.USE_TSE && !Config.TSE_IS_INITIALIZED){
			String textMessage = StringsUtil.getStringFromResource(LoginActivity.this, R.string.payment_tse_false_status_error);
			String okButtonName = StringsUtil.getStringFromResource(LoginActivity.this, R.string.button_fort_without_tse_name);
			String cancelButtonName = StringsUtil.getStringFromResource(LoginActivity.this, R.string.button_exit_name);
			String dialogLabel = "ConfirmDialog";

			ConfirmDialog confirmDialog = new ConfirmDialog(LoginActivity.this, //
					textMessage, //
					okButtonName, //
					cancelButtonName, //
					true);
			confirmDialog.show(getFragmentManager(), dialogLabel);
		}
	}

	/**
	 * Blank or whitespace-only input fails without a database lookup. Login succeeds only if the
	 * SHA-256 of the trimmed input, in the form the app stores texts in (StringsUtil.setSpicialChars),
	 * equals the value stored for it and a user is found for the same input. The session then holds
	 * that user and its login name.
	 */
	public boolean checkLogin() {
		if (userPasswordView != null && !userPasswordView.getText().toString().trim().equals("")) {
			String userPassword = userPasswordView.getText().toString().trim();

			String passwordSHA256 = CryptUtil.SHA256(StringsUtil.setSpicialChars(userPassword));
			// The lookup uses the trimmed plain input, not the hash; a null result fails the
			// equals check below, so login is refused.
			String storedPasswordHash = UsersModul.getUserPasswordFromDB(userPassword);

			if (!passwordSHA256.equals(storedPasswordHash)) {
				return false;
			}

			User userByPassword = UsersModul.getUserByPassword(userPassword);

			if (userByPassword == null) {
				return false;
			}

			activitysSession.setLoggedUser(userByPassword);

			if (userByPassword != null) {
				activitysSession.setLoggedUserName(userByPassword.getLogin());
			}

			return true;
		}
		return false;
	}

	public void showLoginAlert() {
		StringsUtil.showAlertMessageFromResource(LoginActivity.this, R.string.login_password_error);

	}

	@SuppressLint("NewApi")
	public boolean showSystemEnviromentAlert() {
		// Exact match after trimming, case-sensitive: "systeminfo" shows device and display
		// parameters instead of logging in, and true stops the touch handler there.
		if (userPasswordView != null && userPasswordView.getText().toString().trim().equals("systeminfo")) {
			String environmentParams = DevicesUtil.getEnvironmentParams(this);
			DevicesUtil.getMetricsDisplay(this);
			StringsUtil.showAlertMessage(this, environmentParams);
			return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	public void setBackgroudImage() {
		try {
			// Same lookup as the levels screen but with the login background file; a missing file
			// keeps the layout background and errors are ignored.
			String backgroundPicturePath = Constants.BASE_DIR_PATH //
					+ Constants.IMAGES_DIR + File.separator + Constants.PROGRAMM_BACKGROUND_LOGIN_LOGO;
			File backgroundPictureFile = new File(backgroundPicturePath);
			if (backgroundPictureFile.exists()) {
				Drawable backgroundPictureDrawable = Drawable.createFromPath(backgroundPicturePath);
				formView.setBackground(backgroundPictureDrawable);
			}
		} catch (Exception ex) {
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN of Enter triggers a login, so one key press gives one attempt; false is
		// returned in every case, so the key event is never consumed.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			if (!findViewById(R.id.loginForm_loginButton).isEnabled()) {
				return false;
			}
			// Unlike the login button, this path has no "systeminfo" branch, so that text is
			// checked as a password here.
			boolean checkUserSucsess = checkLogin();
			if (!checkUserSucsess) {
				showLoginAlert();
				return false;
			}
			LoginActivity.this.startOtherActivity(LevelsActivity.class);

			return false;
		}

		return false;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Properties are reread, then a fresh login screen is started and this one finished.
		Constants.readProperties(getApplicationContext());
		startOtherActivity(LoginActivity.class);
	}

	/**
	 * The back key does nothing on the login screen.
	 */
	@Override
	public void onBackPressed() {
	}

}
