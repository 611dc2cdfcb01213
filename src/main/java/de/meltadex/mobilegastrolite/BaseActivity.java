/*
 * Base screen for the app's activities. On creation it stores a non-null saved-state bundle,
 * publishes app-wide values in Constants (context, density-scaled screen size, base directory),
 * writes the device's Android ID into the settings table, loads properties and database config,
 * then takes the session from the launching intent. Subclasses call super.onCreate first, so this
 * setup and activitysSession exist before their own code uses them. Navigation passes the session
 * to the next activity under the "Session" key, where readSessionFromIntent reads it back.
 */
package de.meltadex.mobilegastrolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.bean.ActivitysSession;
import de.meltadex.mobilegastrolite.bean.SettingsParameter;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.CheckModul;
import de.meltadex.mobilegastrolite.modul.SettingsParameterModul;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.FileUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

public class BaseActivity extends Activity {
	private static final String LOG_TAG = "BaseActivity";

	public boolean checkSystemOK = true;
	public boolean checkSecKeyOK = true;

	public Bundle bundleSavedInstanceState;
	public ActivitysSession activitysSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A null saved state is replaced by an empty Bundle, so the field is never null after
		// onCreate and super.onCreate gets that bundle.
		this.bundleSavedInstanceState = savedInstanceState;
		if (savedInstanceState == null) {
			this.bundleSavedInstanceState = new Bundle();
		}

		super.onCreate(this.bundleSavedInstanceState);

		// Default session, kept when the intent carries none.
		activitysSession = new ActivitysSession();

		// set context variable:
		Constants.APPLICATION_CONTEXT = getApplicationContext();

		// set platform size:
		DisplayMetrics metricsDisplay = DevicesUtil.getMetricsDisplay(this);
		// On screens denser than 160 dpi the pixel size is scaled down to 160 dpi units, e.g. 1080
		// px wide at xdpi 320 gives 1080 * 160 / 320 = 540; otherwise raw pixels are kept.
		if ((int) metricsDisplay.xdpi > DisplayMetrics.DENSITY_DEFAULT) {
			Constants.DEVICE_WIDTH = (int) (metricsDisplay.widthPixels * DisplayMetrics.DENSITY_DEFAULT / metricsDisplay.xdpi);
			Constants.DEVICE_HIGHT = (int) (metricsDisplay.heightPixels * DisplayMetrics.DENSITY_DEFAULT / metricsDisplay.ydpi);
		} else {
			Constants.DEVICE_WIDTH = metricsDisplay.widthPixels;
			Constants.DEVICE_HIGHT = metricsDisplay.heightPixels;
		}

		// Android requires this before any content is set, and subclasses call setContentView only
		// after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Later background-image lookups build their paths from this directory.
		Constants.BASE_DIR_PATH = FileUtil.findDir(Constants.SYSTEM_MOUNT_DIR, Constants.APP_CONFIG_DIR_NAME);

		// read ANDROID_DEVICE_ID:
		@SuppressWarnings("deprecation")
		String ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// update in DB:
		SettingsParameterModul.updateSettingsParameter(new SettingsParameter("ANDROID_DEVICE_ID", ANDROID_ID));

		// read config values from Properties:
		Constants.readProperties(this);

		// read config data from DB:
		Config.readConfig(this);

		readSessionFromIntent();

	}

	@Override
	public void setContentView(int layoutResID) {
		int fantasyLayoutID = getLayoutID(layoutResID);
		super.setContentView(fantasyLayoutID);
	}

	/**
	 * Appends Constants.LAYOUT_PREFIX to the layout's entry name and looks that name up, e.g.
	 * layout "login" becomes "login" plus that value; getIdentifier returns 0 when no such layout
	 * exists, and then the original id is used.
	 */
	public int getLayoutID(int layoutResID) {
		int layoutResID_1 = 0;

		Context context = getApplicationContext();
		Resources resources = context.getResources();
		String fantasyLayoutStr = "";

		String layoutResIDStr = resources.getResourceEntryName(layoutResID);

		// check Layout Name by string:
		fantasyLayoutStr = layoutResIDStr + Constants.LAYOUT_PREFIX;
		String packageName = this.getPackageName();
		layoutResID_1 = resources.getIdentifier(fantasyLayoutStr, "layout", packageName);

		if (layoutResID_1 == 0) {
			return layoutResID;
		} else {
			return layoutResID_1;
		}
	}

	/**
	 * A missing view or a failed cast both yield a new view that is not in the layout, so callers
	 * never get null, but changes to that fallback never appear on screen.
	 */
	public ListView findListViewById(int id) {
		ListView listView = null;

		try {
			listView = (ListView) findViewById(id);
		} catch (Exception e) {
			listView = null;
		}

		if (listView == null) {
			listView = new ListView(getApplicationContext());
		}

		return listView;
	}

	public TextView findTextViewById(int id) {
		TextView textView = null;

		try {
			textView = (TextView) findViewById(id);
		} catch (Exception e) {
			textView = null;
		}

		if (textView == null) {
			textView = new TextView(getApplicationContext());
		}

		return textView;
	}

	public EditText findEditTextById(int id) {
		EditText editText = null;

		try {
			editText = (EditText) findViewById(id);
		} catch (Exception e) {
			editText = null;
		}

		if (editText == null) {
			editText = new EditText(getApplicationContext());
		}

		// Set on both found and fallback fields, so the keyboard offers a Done action.
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		return editText;
	}

	public Button findButtonById(int id) {
		Button button = null;

		try {
			button = (Button) findViewById(id);
		} catch (Exception e) {
			button = null;
		}

		if (button == null) {
			button = new Button(getApplicationContext());
		}

		return button;
	}

	public Spinner findSpinnerById(int id) {
		Spinner spinner = null;

		try {
			spinner = (Spinner) findViewById(id);
		} catch (Exception e) {
			spinner = null;
		}

		if (spinner == null) {
			spinner = new Spinner(getApplicationContext());
		}

		return spinner;
	}

	private void readSessionFromIntent() {
		try {
			// A missing extras bundle or wrong type throws and is caught here; activitysSession
			// then keeps the empty session made in onCreate.
			activitysSession = (ActivitysSession) this.getIntent().getExtras().getSerializable("Session");

			if (activitysSession == null) {
				activitysSession = new ActivitysSession();
			}
		} catch (Exception e) {
		}
	}

	public void checkNetworkAndShowMessage() {
		if (!Config.CHECK_NETWORK_CONNECT) {
			return;
		}

		// check is network connected:
		boolean isNetworkConnect = CheckModul.isNetworkConnect();

		if (!isNetworkConnect) {
			StringsUtil.showAlertMessageFromResource(BaseActivity.this, R.string.ERROR_NO_NETZ);
		} else {
			// network is connected.

			// check SSID:
			String connectedSSID = DevicesUtil.getConnectedNetworkSSID(getApplicationContext());
			// Warns only when a non-blank SSID is configured, the connected SSID is known and does
			// not contain it; e.g. configured "Kitchen" with connected "Kitchen-5G" passes.
			if (Config.SSID_NAME != null 
					&& !Config.SSID_NAME.trim().equals("")
					&& connectedSSID != null 
						&& !connectedSSID.contains(Config.SSID_NAME)) {
				String message = StringsUtil.getStringFromResource(BaseActivity.this, R.string.ERROR_FALSE_SID);
				// The resource text is used as a format pattern with the configured SSID as its
				// only argument.
				message = String.format(message, Config.SSID_NAME);
				StringsUtil.showAlertMessage(BaseActivity.this, message);
			}
		}
	}

	public void startOtherActivity(Class nextActivity) {
		Intent goActivityIntent = new Intent(this, nextActivity);
		goActivityIntent.putExtra("Session", activitysSession);
		// These flags clear the task, so the started activity becomes the only one, and this one
		// is finished as well.
		goActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(goActivityIntent);

		finish();
	}

	public void Exit() {
		Close();
	}

	/**
	 * Ends the whole process, not just this screen, so any background work of the app stops too.
	 */
	public void Close() {
		finish();
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

}
