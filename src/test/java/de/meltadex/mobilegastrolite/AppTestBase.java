package de.meltadex.mobilegastrolite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import de.meltadex.mobilegastrolite.bean.ActivitysSession;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.DBCreaterModul;
import de.meltadex.mobilegastrolite.modul.InstallModul;
import de.meltadex.mobilegastrolite.modul.LevelsModul;
import de.meltadex.mobilegastrolite.modul.UsersModul;
import de.meltadex.mobilegastrolite.util.CryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Every test begins behind the start's key check: the app's files are installed into a temporary
 * external storage (InstallModul, as StartActivity does on a first start), the databases are
 * migrated (DBCreaterModul), and the settings database holds the test's own master data:
 * - users: 1 "Anna" (password "1234", every right), 2 "Bert" (password "5678", no right);
 * - level 1 "Restaurant" with tables 11 "Tisch 1" and 12 "Tisch 2", both users;
 * - areas 1 "Speisen", 2 "Getraenke"; categories 1 "Hauptgerichte" (mode 1), 2 "Getraenke" (mode 2);
 * - products PLU 101 "Schnitzel" 12.90, 102 "Salat" 6.50 (category 1, 7 %), 201 "Cola" 2.80
 *   (category 2, 19 %);
 * - printers 1 "Kueche" and 2 "Theke", both at the loopback printer of the test; category 1 prints
 *   in the kitchen, category 2 at the bar; printer 1 is the default printer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	protected Application app;
	protected File sdcard;
	protected LoopbackListener printer;

	@Before
	public void installBehindKeyCheck() throws Exception {
		app = RuntimeEnvironment.getApplication();
		File mnt = temp.newFolder("mnt");
		sdcard = new File(mnt, "sdcard");
		pointStorageAt(app, mnt, sdcard);
		Constants.BASE_DIR_PATH = sdcard.getAbsolutePath() + File.separator + Constants.APP_CONFIG_DIR_NAME;
		InstallModul.createDirs();
		InstallModul.copySettingsFiles();
		InstallModul.copyTemplates();
		InstallModul.copyImagesFiles();
		InstallModul.copyDBFiles();
		DBCreaterModul.updateDB();

		printer = new LoopbackListener();
		seedMasterData();
		Config.readConfig(null);
	}

	@After
	public void stopListeners() {
		printer.stop();
	}

	/** External storage at mnt/sdcard, as on a device; the app finds its folder under SYSTEM_MOUNT_DIR. */
	static void pointStorageAt(Application app, File mnt, File sdcard) {
		sdcard.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
		Constants.SYSTEM_MOUNT_DIR = mnt.getAbsolutePath();
		Constants.APPLICATION_CONTEXT = app;
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH);
	}

	void seedMasterData() {
		settingsSql("INSERT INTO tbl_personal (PersonalID, UserName, Login, Password, UserSetting1, UserSetting2, UserSetting3,"
				+ " UserSetting4, UserSetting5, UserSetting6, UserSetting7, UserSetting8, UserSetting9, UserSetting10)"
				+ " VALUES (1, 'Anna', 'anna', ?, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1)", CryptUtil.SHA256("1234"));
		settingsSql("INSERT INTO tbl_personal (PersonalID, UserName, Login, Password) VALUES (2, 'Bert', 'bert', ?)", CryptUtil.SHA256("5678"));
		settingsSql("INSERT INTO tbl_levels (ID, LevelName, LevelPersonal, LevelMode, SortID) VALUES (1, 'Restaurant', '1,2', 1, 1)");
		settingsSql("INSERT INTO tbl_level_details (LevelDetailID, LevelID, LevelDetailName, LevelDetailPersonal, SortID) VALUES (11, 1, 'Tisch 1', '1,2', 1)");
		settingsSql("INSERT INTO tbl_level_details (LevelDetailID, LevelID, LevelDetailName, LevelDetailPersonal, SortID) VALUES (12, 1, 'Tisch 2', '1,2', 2)");
		settingsSql("INSERT INTO tbl_areas (ID, AreaName, AreaMode) VALUES (1, 'Speisen', 1)");
		settingsSql("INSERT INTO tbl_areas (ID, AreaName, AreaMode) VALUES (2, 'Getraenke', 2)");
		settingsSql("INSERT INTO tbl_categories (ID, Catname, Mode, SortID) VALUES (1, 'Hauptgerichte', 1, 1)");
		settingsSql("INSERT INTO tbl_categories (ID, Catname, Mode, SortID) VALUES (2, 'Getraenke', 2, 2)");
		settingsSql("INSERT INTO tbl_products (ID, PLU, ProdName, ProdKitchenName, ProdConsisted, CatID, Price, PriceHH, ProdMaxDiscount, ProdTaxID, ProdTax, SortID)"
				+ " VALUES (1, '101', 'Schnitzel', 'Schnitzel K', 50, 1, 12.90, 10.90, 20, 2, 7.0, 1)");
		settingsSql("INSERT INTO tbl_products (ID, PLU, ProdName, ProdKitchenName, ProdConsisted, CatID, Price, PriceHH, ProdMaxDiscount, ProdTaxID, ProdTax, SortID)"
				+ " VALUES (2, '102', 'Salat', 'Salat K', 50, 1, 6.50, 5.50, 0, 2, 7.0, 2)");
		settingsSql("INSERT INTO tbl_products (ID, PLU, ProdName, ProdKitchenName, ProdConsisted, CatID, Price, PriceHH, ProdMaxDiscount, ProdTaxID, ProdTax, SortID)"
				+ " VALUES (3, '201', 'Cola', 'Cola', 50, 2, 2.80, 2.00, 0, 1, 19.0, 1)");
		settingsSql("INSERT INTO tbl_printers (ID, tpPrinterName, tpPrinterServerIP, tpPrinterPort) VALUES (1, 'Kueche', '127.0.0.1', ?)", printer.getPort());
		settingsSql("INSERT INTO tbl_printers (ID, tpPrinterName, tpPrinterServerIP, tpPrinterPort) VALUES (2, 'Theke', '127.0.0.1', ?)", printer.getPort());
		settingsSql("INSERT INTO tbl_printers_in_categories (tpCategoriesId, tpPrintersId) VALUES (1, 1)");
		settingsSql("INSERT INTO tbl_printers_in_categories (tpCategoriesId, tpPrintersId) VALUES (2, 2)");
		setConfig("DEFAULT_PRINTER_ID", "1");
	}

	// ---------------------------------------------------------------- databases

	protected static String settingsDbPath() {
		return Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.SETTINGS_FILE_NAME;
	}

	protected static String tempDbPath() {
		return Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.TEMP_FILE_NAME;
	}

	protected static String salesDbPath() {
		return Constants.BASE_DIR_PATH + Constants.SALES_DIR + File.separator + Constants.SALES_FILE_NAME;
	}

	protected static void settingsSql(String sql, Object... args) {
		exec(settingsDbPath(), sql, args);
	}

	protected static void setConfig(String name, String value) {
		settingsSql("UPDATE tbl_config SET Value = ? WHERE Setting = ?", value, name);
	}

	protected static void exec(String dbPath, String sql, Object... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		try {
			db.execSQL(sql, args);
		} finally {
			db.close();
		}
	}

	/** The rows of a query, each as its column values in text form. */
	protected static List<String[]> query(String dbPath, String sql, String... args) {
		List<String[]> rows = new ArrayList<String[]>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				String[] row = new String[cursor.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = cursor.getString(i);
				}
				rows.add(row);
			}
			cursor.close();
		} finally {
			db.close();
		}
		return rows;
	}

	// ---------------------------------------------------------------- screens

	/** The session after login, level and table choice, as LoginActivity, LevelsActivity and TablesActivity build it. */
	protected ActivitysSession sessionAtTable(int userId, int tableId) {
		ActivitysSession session = new ActivitysSession();
		session.setLoggedUser(UsersModul.getUserByID(userId));
		session.setLoggedUserName(session.getLoggedUser().getName());
		session.setSelectedLevel(LevelsModul.getLevelById(1));
		session.setSelectedLevelId(1);
		session.setSelectedLevelDetail(LevelsModul.getLevelDetailById(tableId));
		session.setSelectedLevelDetailId(tableId);
		return session;
	}

	protected <T extends Activity> T start(Class<T> activityClass, ActivitysSession session) {
		Intent intent = new Intent(app, activityClass);
		if (session != null) {
			intent.putExtra("Session", session);
		}
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		idle();
		return controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up on the view: the app's buttons act on ACTION_UP of their touch listener. */
	protected static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		idle();
	}

	protected static void tap(Activity activity, int viewId) {
		tap(activity.findViewById(viewId));
	}

	/** The activity that the app started last, or null. */
	protected Intent nextStartedActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Waits up to the given time for a started activity, for screens that go on from a thread. */
	protected Intent waitForStartedActivity(long millis) {
		long end = System.currentTimeMillis() + millis;
		Intent intent = null;
		while (intent == null && System.currentTimeMillis() < end) {
			idle();
			intent = nextStartedActivity();
			if (intent == null) {
				SystemClock.sleep(50);
			}
		}
		return intent;
	}

	/** Thrown instead of ending the JVM when the app calls System.exit (BaseActivity.Close). */
	public static class AppExit extends SecurityException {
	}

	/** Runs the action and tells whether the app ended its process (Close, exitApp) on the way. */
	@SuppressWarnings("removal")
	protected static boolean endsApp(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission permission) {
			}

			public void checkExit(int status) {
				throw new AppExit();
			}
		});
		try {
			action.run();
			return false;
		} catch (AppExit exit) {
			return true;
		} finally {
			System.setSecurityManager(before);
		}
	}

	// ---------------------------------------------------------------- hosts

	/** A TCP listener on 127.0.0.1 that keeps what each connection sends: a network printer or display. */
	public static class LoopbackListener {
		private final ServerSocket serverSocket;
		private final List<byte[]> received = new ArrayList<byte[]>();

		public LoopbackListener() throws Exception {
			serverSocket = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
			Thread acceptThread = new Thread() {
				public void run() {
					while (!serverSocket.isClosed()) {
						try {
							Socket socket = serverSocket.accept();
							InputStream in = socket.getInputStream();
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							byte[] buffer = new byte[4096];
							int n;
							while ((n = in.read(buffer)) > 0) {
								bytes.write(buffer, 0, n);
							}
							socket.close();
							synchronized (received) {
								received.add(bytes.toByteArray());
							}
						} catch (Exception e) {
						}
					}
				}
			};
			acceptThread.setDaemon(true);
			acceptThread.start();
		}

		public int getPort() {
			return serverSocket.getLocalPort();
		}

		/** Everything received so far, each connection's bytes read as Cp850 text (the printers' code page). */
		public String text() {
			StringBuilder all = new StringBuilder();
			synchronized (received) {
				for (byte[] job : received) {
					all.append(new String(job, java.nio.charset.Charset.forName("Cp850")));
				}
			}
			return all.toString();
		}

		public int jobs() {
			synchronized (received) {
				return received.size();
			}
		}

		/** Waits until at least count connections have been received, at most millis. */
		public String waitForJobs(int count, long millis) {
			long end = System.currentTimeMillis() + millis;
			while (jobs() < count && System.currentTimeMillis() < end) {
				SystemClock.sleep(20);
			}
			return text();
		}

		public void clear() {
			synchronized (received) {
				received.clear();
			}
		}

		public void stop() {
			try {
				serverSocket.close();
			} catch (Exception e) {
			}
		}
	}
}
