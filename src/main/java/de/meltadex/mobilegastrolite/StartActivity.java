/*
 * Startup screen that obtains storage permissions, then runs the system checks on a background
 * thread behind a progress dialog and moves on to the login screen or the start error screen. The
 * checks run in order: security key, database, system date and default taxes. Each check after the
 * first runs only while checkSystemOK is still true, and the first failure records its message in
 * START_LOG_ERROR. A database update, USB printer setup, the TSE start and a database backup
 * follow whatever the check result. When permissions are missing, onCreate stops early, and
 * onRequestPermissionsResult either recreates the activity or exits.
 */
package de.meltadex.mobilegastrolite;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.bean.SettingsParameter;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.fiskal.tse.modul.TSETransactionModul;
import de.meltadex.mobilegastrolite.modul.CheckModul;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.modul.DBCreaterModul;
import de.meltadex.mobilegastrolite.modul.InstallModul;
import de.meltadex.mobilegastrolite.modul.PrintModul;
import de.meltadex.mobilegastrolite.modul.SettingsParameterModul;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;

@SuppressLint("NewApi")
public class StartActivity extends BaseActivity {
	private static final boolean PRINT_LOG = false;
	private static final String LOG_TAG = "StartActivity";

	public static final String ERROR_CHECK_SEC_KEY = "Check sec.key file false";
	public static final String ERROR_CHECK_DATABASE = "Check Database error";
	public static final String ERROR_SYSTEMDATE = "Systemdate is false";
	public static final String ERROR_DEFAULT_TAXES_NOT_SETTED_IN_DB = "Default taxes not setted in db";

	/**
	 * Holds the message of the first failed check; it is static and is written from the check
	 * thread.
	 */
	public static String START_LOG_ERROR = "";

	public Bundle bundleSavedInstanceState;

	public View formView;

	public TextView messageBoxView;

	/**
	 * Permissions request code
	 */
	public static int REQUEST_WRITE_STORAGE_REQUEST_CODE;

	private ProgressDialog progressDialog;
	
	private String checkErrorString = "";

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Request runtime permissions; the start goes on when the user has answered
		if (requestAppPermissions() == false) {
			return;
		}

		Constants.readProperties(Constants.APPLICATION_CONTEXT);

		setContentView(R.layout.start);
		formView = findViewById(R.id.startForm);
		messageBoxView = (TextView) findViewById(R.id.startForm_messageBox);

		showLoginActivity();
	}

	public void showLoginActivity() {
		// Shown on the UI thread before the worker starts; every path through the worker,
		// including the exception path, dismisses it.
		progressDialog = ProgressDialog.show(this,
				StringsUtil.getStringFromResource(this, R.string.app_name),
				StringsUtil.getStringFromResource(this,
						R.string.app_system_check), true);

		new Thread() {
			public void run() {
				try {
					// The crypt password is set before any of the checks run.
					Constants.CRYPT_PASSWORD = CheckModul.getCryptPasswordKey();

					// check dirs for config, setting files and database
					if (Constants.BASE_DIR_PATH.equals("")) {
						Constants.BASE_DIR_PATH = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ File.separator
								+ Constants.APP_CONFIG_DIR_NAME;
						installFiles();
					}

					// The key check runs unconditionally; the database password is taken from the
					// key only after that check passes.
					if (CheckModul.checkSecKey() == false) {
						checkSystemOK = false;
						START_LOG_ERROR = ERROR_CHECK_SEC_KEY;
						progressDialog.dismiss();
					}

					if (checkSystemOK) {
						Constants.DB_PASSWORD = CheckModul.getSecKey();
					}

					if (checkSystemOK && CheckModul.checkDatabase() == false) {
						progressDialog.dismiss();
						START_LOG_ERROR = ERROR_CHECK_DATABASE;
						checkSystemOK = false;
					}

					if (checkSystemOK && CheckModul.checkDate() == false) {
						START_LOG_ERROR = ERROR_SYSTEMDATE;
						progressDialog.dismiss();
						checkSystemOK = false;
					}

					if (checkSystemOK && CheckModul.checkTaxes() == false) {
						START_LOG_ERROR = ERROR_DEFAULT_TAXES_NOT_SETTED_IN_DB;
						progressDialog.dismiss();
						checkSystemOK = false;
					}

					if (checkSystemOK == true) {
						// On success, the device's ANDROID_ID is stored as a settings parameter
						// and the properties are read again afterwards.
						String android_id = Settings.Secure
								.getString(
										Constants.APPLICATION_CONTEXT
												.getContentResolver(),
										Settings.Secure.ANDROID_ID);
						SettingsParameter settingsParameterDeviceID = new SettingsParameter(
								"ANDROID_DEVICE_ID",
								android_id);
						SettingsParameterModul
								.updateSettingsParameter(settingsParameterDeviceID);

                        Constants.readProperties(Constants.APPLICATION_CONTEXT);

                            // remember the time of the first start
                            long nowTimeStamp = DateUtils.getNowTimeStamp();
                            // FIRST_START_TIME is written only when it is absent, so it keeps the
                            // time stamp of the first successful start.
                            if (SettingsParameterModul
                                    .isSettingsParameterByName("FIRST_START_TIME") == false) {
                                SettingsParameter settingsParameterFirstStartTime = new SettingsParameter("FIRST_START_TIME",
                                        nowTimeStamp + "");
                                SettingsParameterModul.saveSettingsParameter(settingsParameterFirstStartTime);
                            }
					}

					// From here on, the steps run whether or not the checks passed.
					DBCreaterModul.updateDB();

					// check for USB-devices
					PrintModul.initUsbPrinters();

					// check Fiskal TSE
					if (Config.USE_TSE) {
						// Only a TSE on this device is started here: if nothing answers at the
						// configured IP and port, a separate listener app is launched with a
						// "startserver" command, and a missing app is skipped.
						if (Config.TSE_SERVER_IP.equals("localhost")
								|| Config.TSE_SERVER_IP.equals("127.0.0.1")) {

							if (CheckModul
									.isServiceAlive(Config.TSE_SERVER_IP,
											Config.TSE_SERVER_PORT) == false) {
								Intent launcherIntent = getPackageManager()
										.getLaunchIntentForPackage(
												"de.posdevlistener");
								Bundle extras = new Bundle();
								extras.putString("command", "startserver");
								if (launcherIntent != null) {
									launcherIntent.putExtras(extras);
									startActivity(launcherIntent);
								}
							}
						}
						// The 2000 ms pause comes before initTSE on every TSE start, including a
						// remote server or a local one that is already alive.
						DevicesUtil.Sleep(2000);
						Config.TSE_IS_INITIALIZED = TSETransactionModul.initTSE(
								Config.TSE_SERVER_IP, Config.TSE_SERVER_PORT);
					}

					CommunicateModul.backupDatabase();

					progressDialog.dismiss();

					if (checkSystemOK) {
						startOtherActivity(LoginActivity.class);
					} else {
						startOtherActivity(StartErrorActivity.class);
					}
				} catch (Exception e) {
					progressDialog.dismiss();
					startOtherActivity(StartErrorActivity.class);
				}
			}
		}.start();

	}

	/**
	 * Creates the directories first, then copies settings, templates, images and database files in
	 * that order.
	 */
	private void installFiles() {
		InstallModul.createDirs();
		InstallModul.copySettingsFiles();
		InstallModul.copyTemplates();
		InstallModul.copyImagesFiles();
		InstallModul.copyDBFiles();
	}

	/**
	 * Request for all permissions from user.
	 * 
	 * @return true - if all permissions are ok.
	 */
	private boolean requestAppPermissions() {
		// Below API 21 no runtime permission check is done.
		if (Build.VERSION.SDK_INT < 21) {
			return true;
		}

		if (hasReadPermissions() && hasWritePermissions()) {
			return true;
		}

		// requestPermissions returns before the user answers; the answer comes to
		// onRequestPermissionsResult. Bluetooth is required only on this path, not in the early
		// return above.
		ActivityCompat
				.requestPermissions(
						this,
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.BLUETOOTH },
						REQUEST_WRITE_STORAGE_REQUEST_CODE);

		return hasReadPermissions() && hasWritePermissions() && hasBluetoothPermissions();
	}

	/**
	 * recreate reruns onCreate, which then passes the permission check; any missing permission,
	 * Bluetooth included, leads to Exit().
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (hasReadPermissions() && hasWritePermissions() && hasBluetoothPermissions()) {
			recreate();
		} else {
			Exit();
		}
	}

	private boolean hasReadPermissions() {
		return (ContextCompat.checkSelfPermission(getBaseContext(),
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	private boolean hasWritePermissions() {
		return (ContextCompat.checkSelfPermission(getBaseContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	private boolean hasBluetoothPermissions() {
		return (ContextCompat.checkSelfPermission(getBaseContext(),
				Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED);
	}
}
