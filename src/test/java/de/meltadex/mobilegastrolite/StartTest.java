package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.CheckModul;
import de.meltadex.mobilegastrolite.modul.DBCreaterModul;
import de.meltadex.mobilegastrolite.modul.InstallModul;
import de.meltadex.mobilegastrolite.modul.PrintModul;
import de.meltadex.mobilegastrolite.util.CryptUtil;
import de.meltadex.mobilegastrolite.util.FileUtil;
import de.meltadex.mobilegastrolite.util.LiteCryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/** StartActivity and StartErrorActivity. */
public class StartTest extends AppTestBase {

	/** Runs StartActivity and returns the screen it goes on to. */
	Intent runStart() {
		Robolectric.buildActivity(StartActivity.class).setup();
		Intent next = waitForStartedActivity(30000);
		assertNotNull("the start went on to no screen", next);
		return next;
	}

	/** StartErrorActivity for the error the start left: the message shown and the start log. */
	void assertStartErrorShows(String startLogError, int messageId) {
		StartActivity.START_LOG_ERROR = startLogError;
		start(StartErrorActivity.class, null);
		View toast = ShadowToast.getLatestToast().getView();
		TextView text = toast instanceof TextView ? (TextView) toast : (TextView) toast.findViewById(R.id.toastLayoutContainer_messageText);
		assertEquals(app.getString(messageId), text.getText().toString());
		String log = FileUtil.readFileAsString(new File(sdcard, "mobilegastrolite_start.log").getPath());
		assertTrue(log, log.endsWith(" " + startLogError));
		assertEquals("", StartActivity.START_LOG_ERROR);
	}

	// without the storage permission the start asks and waits for the answer: a grant goes on with
	// the start, a refusal ends the app
	@Test
	public void startWithoutStoragePermissionAsksThenGoesOnOrEndsApp() {
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		final StartActivity[] start = new StartActivity[1];
		assertFalse(endsApp(new Runnable() {
			public void run() {
				start[0] = Robolectric.buildActivity(StartActivity.class).setup().get();
			}
		}));
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
		assertFalse(start[0].isFinishing());
		assertTrue(endsApp(new Runnable() {
			public void run() {
				start[0].onRequestPermissionsResult(0, new String[0], new int[0]);
			}
		}));

		final StartActivity asked = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		asked.onRequestPermissionsResult(0, new String[0], new int[0]);
		Intent next = waitForStartedActivity(30000);
		assertEquals(StartErrorActivity.class.getName(), next.getComponent().getClassName());
	}

	// a first start installs every asset, and the checks pass on them
	@Test
	public void firstStartInstallsAssetsBacksUpAndStopsAtSecKey() throws Exception {
		File mnt = temp.newFolder("first");
		sdcard = new File(mnt, "sdcard");
		pointStorageAt(app, mnt, sdcard);
		Constants.BASE_DIR_PATH = "";

		Intent next = runStart();
		assertEquals(StartErrorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(StartActivity.ERROR_CHECK_SEC_KEY, StartActivity.START_LOG_ERROR);
		File base = new File(sdcard, Constants.APP_CONFIG_DIR_NAME);
		assertEquals(base.getPath(), Constants.BASE_DIR_PATH);

		assertTrue(assertInstalled(InstallModul.ASSETS_ORDER_NAME, base) >= 48);
		assertTrue(new File(salesDbPath()).isFile());
		Config.readConfig(null);
		assertTrue(CheckModul.checkDatabase());
		assertTrue(CheckModul.checkTaxes());

		// the three databases copied to backup/yyyy/MM/dd
		File day = new File(base, "backup/" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
		assertEquals(3, day.list().length);
		for (String db : new String[] { Constants.SETTINGS_FILE_NAME, Constants.TEMP_FILE_NAME, Constants.SALES_FILE_NAME }) {
			assertEquals(db, 1, day.list((dir, copy) -> copy.startsWith(db + "_") && new File(dir, copy).length() > 0).length);
		}
		// FIRST_START_TIME is written only when every check passed
		assertEquals(0, query(settingsDbPath(), "SELECT Value FROM tbl_config WHERE Setting = 'FIRST_START_TIME'").size());

		assertStartErrorShows(StartActivity.ERROR_CHECK_SEC_KEY, R.string.ERROR_CHECK_SEC_KEY);
	}

	/** Every asset file below the folder exists under base at the same path; the count of files. */
	int assertInstalled(String assetPath, File base) throws Exception {
		String[] children = app.getAssets().list(assetPath);
		if (children == null || children.length == 0) {
			String relative = assetPath.substring(InstallModul.ASSETS_ORDER_NAME.length());
			File installed = new File(base, relative);
			assertTrue("not installed: " + relative, installed.isFile());
			if (!relative.endsWith(".db")) {
				try (InputStream in = app.getAssets().open(assetPath)) {
					assertArrayEquals(relative, in.readAllBytes(), java.nio.file.Files.readAllBytes(installed.toPath()));
				}
			}
			return 1;
		}
		int count = 0;
		for (String child : children) {
			count += assertInstalled(assetPath + "/" + child, base);
		}
		return count;
	}

	// the database, date and taxes checks, each failing as the start calls them, and StartErrorActivity with each message
	@Test
	public void laterChecksFailEachWithItsMessage() {
		assertTrue(CheckModul.checkDatabase());
		assertTrue(CheckModul.checkDate());
		assertTrue(CheckModul.checkTaxes());

		// an empty tbl_temp is put back from the assets
		exec(tempDbPath(), "DROP TABLE tbl_temp");
		assertTrue(CheckModul.checkDatabase());
		assertEquals(1, query(tempDbPath(), "SELECT name FROM sqlite_master WHERE name = 'tbl_temp'").size());

		// the last bon lies in the future
		exec(salesDbPath(), "INSERT INTO tbl_orders (BonNumber, Date) VALUES ('1', ?)", System.currentTimeMillis() - 60000);
		assertTrue(CheckModul.checkDate());
		exec(salesDbPath(), "INSERT INTO tbl_orders (BonNumber, Date) VALUES ('2', ?)", System.currentTimeMillis() + 86400000L);
		assertFalse(CheckModul.checkDate());
		assertStartErrorShows(StartActivity.ERROR_SYSTEMDATE, R.string.ERROR_SYSTEMDATE);

		// the default tax (PRODUCT_TAX_DEFAULT_VALUE 19.0) is not in tbl_tax
		settingsSql("DELETE FROM tbl_tax WHERE Tax = 19.0");
		assertFalse(CheckModul.checkTaxes());
		assertStartErrorShows(StartActivity.ERROR_DEFAULT_TAXES_NOT_SETTED_IN_DB, R.string.ERROR_NO_DEFEAULT_TAXES_SETTED_IN_DB);

		// a broken settings table
		settingsSql("DROP TABLE tbl_areas");
		settingsSql("CREATE TABLE tbl_areas (ID INTEGER PRIMARY KEY)");
		assertFalse(CheckModul.checkDatabase());
		assertStartErrorShows(StartActivity.ERROR_CHECK_DATABASE, R.string.ERROR_CHECK_DATABASE);
	}

	// a later start (the folder is found) records the device id; it goes on to StartError
	@Test
	public void startRecordsDeviceId() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		Intent next = runStart();
		assertEquals(StartErrorActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("a1b2c3d4", query(settingsDbPath(), "SELECT Value FROM tbl_config WHERE Setting = 'ANDROID_DEVICE_ID'").get(0)[0]);
	}

	// updateDB re-hashes an old LiteCryptUtil password to SHA-256, so its user can log in; it recreates a missing sales table
	@Test
	public void migrationRehashesOldPasswordsAndAddsTables() {
		String annaHash = CryptUtil.SHA256("1234");
		settingsSql("INSERT INTO tbl_personal (PersonalID, UserName, Login, Password) VALUES (3, 'Carl', 'carl', ?)", LiteCryptUtil.encryptText("4711"));
		exec(salesDbPath(), "DROP TABLE tbl_ecpayment_transactions");

		DBCreaterModul.updateDB();

		assertEquals(CryptUtil.SHA256("4711"), query(settingsDbPath(), "SELECT Password FROM tbl_personal WHERE PersonalID = 3").get(0)[0]);
		assertEquals(annaHash, query(settingsDbPath(), "SELECT Password FROM tbl_personal WHERE PersonalID = 1").get(0)[0]);
		assertEquals(1, query(salesDbPath(), "SELECT name FROM sqlite_master WHERE name = 'tbl_ecpayment_transactions'").size());

		LoginActivity login = start(LoginActivity.class, null);
		((TextView) login.findViewById(R.id.loginForm_userPassword)).setText("4711");
		tap(login, R.id.loginForm_loginButton);
		Intent next = nextStartedActivity();
		assertEquals(LevelsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, ((de.meltadex.mobilegastrolite.bean.ActivitysSession) next.getSerializableExtra("Session")).getLoggedUser().getId());
	}

	/** A USB connection that keeps what is sent by bulk transfer (Robolectric's drops it on releaseInterface). */
	@Implements(UsbDeviceConnection.class)
	public static class RecordingUsbConnection extends ShadowUsbDeviceConnection {
		static final ByteArrayOutputStream SENT = new ByteArrayOutputStream();

		@Implementation
		protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
			SENT.write(buffer, 0, length);
			return super.bulkTransfer(endpoint, buffer, length, timeout);
		}
	}

	// the start sends the init command of every usb: printer to its bulk OUT endpoint
	@Test
	@org.robolectric.annotation.Config(shadows = RecordingUsbConnection.class)
	public void startWakesUsbPrinters() throws Exception {
		UsbEndpoint out = new UsbEndpoint(UsbConstants.USB_DIR_OUT | 1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
		UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
		printerInterface.setEndpoints(new Parcelable[] { out });
		UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 0);
		configuration.setInterfaces(new Parcelable[] { printerInterface });
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1208, 514, 0, 0, 0, "Hersteller", "Bondrucker", "1.0",
				new UsbConfiguration[] { configuration }, "SN1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
					public String getSerial(String packageName) {
						return "SN1";
					}
				});
		settingsSql("INSERT INTO tbl_printers (ID, tpPrinterName, tpPrinterServerIP, tpInitPrinterCommand) VALUES (3, 'USB', ?, '27,64,27,116,2')",
				"usb:1208;514;" + device.getDeviceId());
		RecordingUsbConnection.SENT.reset();
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		// without the user's permission nothing is sent
		shadowOf(usbManager).addOrUpdateUsbDevice(device, false);
		PrintModul.initUsbPrinters();
		assertEquals(0, RecordingUsbConnection.SENT.size());

		shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
		runStart();

		assertArrayEquals(new byte[] { 27, 64, 27, 116, 2 }, RecordingUsbConnection.SENT.toByteArray());
	}

	// with USE_TSE and no local TSE answering, the listener app is launched with startserver; the TSE is then initialised
	@Test
	public void startLaunchesTseListenerAndInitialisesTse() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		setConfig("USE_TSE", "true");
		setConfig("TSE_SERVER_IP", "127.0.0.1");
		setConfig("TSE_PIN", "12345");
		setConfig("TSE_CASSE_NAME", "Kasse1");
		LoginTest.installApp(app, "de.posdevlistener");
		int portBefore = Config.TSE_SERVER_PORT;
		Config.TSE_SERVER_PORT = port;
		Config.TSE_IS_INITIALIZED = false;
		standin.TseServer tse = null;
		try {
			Robolectric.buildActivity(StartActivity.class).setup();
			// the app plays the listener app: it starts the TSE server while the start waits 2 s
			Intent listener = waitForStartedActivity(10000);
			assertEquals("de.posdevlistener", listener.getComponent().getPackageName());
			assertEquals("startserver", listener.getStringExtra("command"));
			tse = standin.TseServer.start(port);
			Intent next = waitForStartedActivity(10000);
			assertEquals(StartErrorActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(Config.TSE_IS_INITIALIZED);
		} finally {
			if (tse != null) {
				tse.stop();
			}
			Config.TSE_SERVER_PORT = portBefore;
			Config.TSE_IS_INITIALIZED = false;
			Config.USE_TSE = false;
		}
	}
}
