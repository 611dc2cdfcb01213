package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start (README): StartActivity, the launcher, run under Robolectric against the
 * shipped assets, with the external storage at target/run/mnt/sdcard. A first run installs the
 * app's folder there, a second run finds it. The start checks the protection key sec.key, which is
 * not shipped, so it lands on StartErrorActivity with the sec-key message. It prints the screen it
 * lands on and the message shown there.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startLandsOnStartErrorWithSecKeyMessage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File mnt = new File("target/run/mnt").getAbsoluteFile();
		File appDir = new File(mnt, "sdcard/" + Constants.APP_CONFIG_DIR_NAME);
		boolean installedBefore = appDir.isDirectory();
		AppTestBase.pointStorageAt(app, mnt, new File(mnt, "sdcard"));
		Constants.BASE_DIR_PATH = "";

		Robolectric.buildActivity(StartActivity.class).setup();
		Intent next = waitForStartedActivity(app, 30000);
		String screen = next.getComponent().getShortClassName().replace(".", "");
		Robolectric.buildActivity(StartErrorActivity.class, next).setup();
		AppTestBase.idle();
		String message = ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();

		System.out.println("App folder: " + appDir + (installedBefore ? " (found)" : " (installed)"));
		System.out.println("Screen: " + screen);
		System.out.println("Message: " + message);

		assertTrue(new File(appDir, "settings/" + Constants.SETTINGS_FILE_NAME).isFile());
		assertEquals("StartErrorActivity", screen);
		assertEquals(app.getString(R.string.ERROR_CHECK_SEC_KEY), message);
	}

	static Intent waitForStartedActivity(Application app, long millis) {
		long end = System.currentTimeMillis() + millis;
		Intent intent = null;
		while (intent == null && System.currentTimeMillis() < end) {
			AppTestBase.idle();
			intent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
			if (intent == null) {
				android.os.SystemClock.sleep(50);
			}
		}
		return intent;
	}
}
