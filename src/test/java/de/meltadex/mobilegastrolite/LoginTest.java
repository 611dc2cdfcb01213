/*
 * Tests the login screen: a password alone picks the user, a special password shows device
 * information, cancel backs up the data and ends the app, and the office button launches or
 * installs a companion app. Each test starts LoginActivity without a session, types into the
 * password field, and triggers the login with the Enter key or a button. It then checks the next
 * started activity, the latest toast, or whether the app ended. The tests use Robolectric's
 * package manager to control which apps and intent handlers exist. One test sets static Config
 * flags and resets one of them in a finally block.
 */
package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.bean.ActivitysSession;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ConfirmDialog;
import de.meltadex.mobilegastrolite.util.CryptUtil;
import de.meltadex.mobilegastrolite.util.FileUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity. */
public class LoginTest extends AppTestBase {

	LoginActivity loginWith(String password) {
		// The login screen is always started with a null session, as it is at app start.
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.loginForm_userPassword)).setText(password);
		return login;
	}

	static String toastText() {
		// Reads the text from the app's custom toast layout, not the toast's own message, so it
		// needs a toast to have been shown. The table tests use it too.
		View view = ShadowToast.getLatestToast().getView();
		return ((TextView) view.findViewById(R.id.toastLayoutContainer_messageText)).getText().toString();
	}

	/** An app of that package with a launcher activity, in Robolectric's package manager. */
	static void installApp(android.app.Application app, String packageName) throws Exception {
		// Registers a MainActivity component and a MAIN/LAUNCHER filter for it, so a lookup for
		// that package's launcher activity resolves.
		ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	// the right password (Enter key) logs that user in, also one with an umlaut (stored as the app stores its
	// texts); a wrong or empty one (login button) does not
	@Test
	public void loginByPassword() {
		LoginActivity login = loginWith("5678");
		// Enter in the password field alone triggers the login, with no button tap.
		login.userPasswordView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent next = nextStartedActivity();
		assertEquals(LevelsActivity.class.getName(), next.getComponent().getClassName());
		ActivitysSession session = (ActivitysSession) next.getSerializableExtra("Session");
		assertEquals(2, session.getLoggedUser().getId());
		assertEquals("bert", session.getLoggedUserName());

		// The stored hash is taken over the HTML-entity form of the umlaut. Typing "grün" only
		// matches if the login converts its input the same way before hashing.
		settingsSql("INSERT INTO tbl_personal (PersonalID, UserName, Login, Password) VALUES (3, 'Carl', 'carl', ?)", CryptUtil.SHA256("gr&uuml;n"));
		login = loginWith("grün");
		tap(login, R.id.loginForm_loginButton);
		next = nextStartedActivity();
		assertEquals(3, ((ActivitysSession) next.getSerializableExtra("Session")).getLoggedUser().getId());

		// A wrong password and one of only spaces both get the same error toast. The password is
		// passed as the message of assertNull so a failure names the case.
		for (String password : new String[] { "9999", "   " }) {
			login = loginWith(password);
			tap(login, R.id.loginForm_loginButton);
			assertNull(password, nextStartedActivity());
			assertEquals(app.getString(R.string.login_password_error), toastText());
		}

		// a broken settings database disables the login
		settingsSql("DROP TABLE tbl_categories");
		login = loginWith("1234");
		assertFalse(login.findViewById(R.id.loginForm_loginButton).isEnabled());
		assertEquals(app.getString(R.string.system_enveroument_error), login.messageBoxView.getText().toString());
		login.userPasswordView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertNull(nextStartedActivity());
	}

	// "systeminfo" and the login button show the device parameters instead of logging in
	@Test
	public void systeminfoShowsDeviceParameters() {
		// This password is treated as a command: no screen starts, and a toast lists the device
		// and the base directory.
		LoginActivity login = loginWith("systeminfo");
		tap(login, R.id.loginForm_loginButton);
		assertNull(nextStartedActivity());
		String info = toastText();
		assertTrue(info, info.startsWith("Geraet: ") && info.contains("Verzeichnis: " + Constants.BASE_DIR_PATH));
	}

	// cancel backs up the databases (MAKE_DB_BACKUP_ON_PROGRAMM_EXIT, on by default) and ends the app
	@Test
	public void cancelBacksUpAndEndsApp() {
		final LoginActivity login = start(LoginActivity.class, null);
		// endsApp runs the tap and reports whether the app ended.
		assertTrue(endsApp(new Runnable() {
			public void run() {
				tap(login, R.id.loginForm_cancelButton);
			}
		}));
		// Backups go into a folder per day, named by the current date with nested year/month/day
		// parts.
		File day = new File(Constants.BASE_DIR_PATH + Constants.BACKUP_DIR, new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()));
		String[] copies = day.list();
		// A missing folder (a null list) counts as zero copies, so the failure shows a count
		// instead of a NullPointerException. Three files are expected.
		assertEquals(3, copies == null ? 0 : copies.length);
	}

	// the office button launches the installed office app and ends this one
	@Test
	public void officeButtonLaunchesOfficeApp() throws Exception {
		// With the office package installed, the button's tag selects launch mode. The tap starts
		// that package and ends this app.
		installApp(app, Constants.COMMANDER_PACKAGE_NAME);
		LoginActivity login = start(LoginActivity.class, null);
		final Button office = (Button) login.findViewById(R.id.loginForm_toOfficeButton);
		assertEquals(Constants.NAVIGATION_TO_OFFICE_BOTTON_TAG, office.getTag());
		assertTrue(endsApp(new Runnable() {
			public void run() {
				tap(office);
			}
		}));
		assertEquals(Constants.COMMANDER_PACKAGE_NAME, nextStartedActivity().getComponent().getPackageName());
	}

	// without the office app the button installs its APK; without a package installer it opens the download in a browser
	@Test
	public void officeButtonInstallsOfficeApp() {
		LoginActivity login = start(LoginActivity.class, null);
		Button office = (Button) login.findViewById(R.id.loginForm_toOfficeButton);
		// The tag and the label switch to install mode when no office package is found.
		assertEquals(Constants.NAVIGATION_INSTALL_OFFICE_BOTTON_TAG, office.getTag());
		assertEquals(app.getString(R.string.button_install_office_name), office.getText().toString());
		tap(office);
		Intent install = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent views the APK from the app's install folder with the package-archive
		// MIME type, which asks the system installer to install it.
		assertEquals(new File(Constants.BASE_DIR_PATH + "/install/MeltaDexMobileGastroLiteCommander.apk").getPath(), install.getData().getPath());

		String download = "http://www.pos-vendor.example/download/AndroidSoft/GastroExpressCommander.apk";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "de.browser";
		browser.activityInfo.name = "de.browser.Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(download)), browser);
		// With activity checking on, only intents that something resolves can start. Only a
		// browser for the download URL is registered, so the APK intent fails and the screen falls
		// back to opening the download.
		shadowOf(app).checkActivities(true);
		login = start(LoginActivity.class, null);
		tap(login, R.id.loginForm_toOfficeButton);
		Intent browse = nextStartedActivity();
		assertEquals(download, browse.getDataString());
	}

	// with USE_TSE and the TSE not initialised, a ConfirmDialog asks; "without TSE" goes on, "exit" ends the app
	@Test
	public void tseNotInitialisedAsksToGoOnWithoutTse() {
		setConfig("USE_TSE", "true");
		// The TSE flag is a static field, so it is set directly rather than through the config.
		Config.TSE_IS_INITIALIZED = false;
		try {
			LoginActivity login = start(LoginActivity.class, null);
			// The dialog is found by its fragment tag. It is shown at start-up with no tap needed.
			ConfirmDialog confirm = (ConfirmDialog) login.getFragmentManager().findFragmentByTag("ConfirmDialog");
			Dialog dialog = confirm.getDialog();
			assertEquals(app.getString(R.string.payment_tse_false_status_error),
					((TextView) dialog.findViewById(R.id.confirmDialogForm_messageBox)).getText().toString());
			Button goOn = (Button) dialog.findViewById(R.id.confirmDialogForm_OKButton);
			assertEquals(app.getString(R.string.button_fort_without_tse_name), goOn.getText().toString());
			tap(goOn);
			// "Go on without TSE" only closes the dialog and keeps the login screen. The dialog
			// logs the message and the chosen button's text.
			assertFalse(dialog.isShowing());
			String log = FileUtil.readFileAsString(new File(sdcard, "meltadex_mobilegastrolite/logs/ConfirmDialog.log").getPath());
			assertTrue(log, log.contains(app.getString(R.string.payment_tse_false_status_error)) && log.contains(goOn.getText()));

			login = start(LoginActivity.class, null);
			// A second start shows the same dialog again, and its No button is labelled exit.
			final Button exit = (Button) ((ConfirmDialog) login.getFragmentManager().findFragmentByTag("ConfirmDialog")).getDialog()
					.findViewById(R.id.confirmDialogForm_NoButton);
			assertEquals(app.getString(R.string.button_exit_name), exit.getText().toString());
			assertTrue(endsApp(new Runnable() {
				public void run() {
					tap(exit);
				}
			}));
		} finally {
			// USE_TSE is reset in finally so later tests start without the TSE check.
			Config.USE_TSE = false;
		}
	}
}
