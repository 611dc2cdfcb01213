package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;

import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.SaldoStornoDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.SynchronizeModul;
import de.meltadex.mobilegastrolite.util.DevicesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * The jobs that cross to a server: saldo/bon files by FTP and HTTP, the background upload, the
 * open-tables sync, the settings download, the daily statement, the customer display and the
 * USB permission answer. Every host is on 127.0.0.1: Apache FtpServer (user "kasse", FTP_SERVER_DIR
 * /public), standin.HttpServer, a LoopbackListener for the display.
 */
public class ServerTest extends AppTestBase {

	private FtpServer ftpServer;
	/** How long the FTP server waits before it takes an upload. */
	private volatile int uploadStartDelay = 0;
	private standin.HttpServer httpServer;
	private final int copyFileWait = SynchronizeModul.COPY_FILE_WAIT;

	@After
	public void stopServers() {
		if (ftpServer != null) {
			ftpServer.stop();
		}
		if (httpServer != null) {
			httpServer.stop();
		}
		SynchronizeModul.COPY_FILE_WAIT = copyFileWait;
	}

	// ---------------------------------------------------------------- saldo

	@Test
	public void saldoSentToFtpServer() throws Exception {
		File sent = orderSchnitzelAndSaldo(startFtp("geheim"));
		// the local file stays for the background upload
		assertTrue(new File(saldosDir(), sent.getName()).isFile());
	}

	// the storno of a booked line goes to the server with its reason, umlauts as UTF-8
	@Test
	public void stornoSentToFtpServer() throws Exception {
		File serverDir = startFtp("geheim");
		orderSchnitzelAndSaldo(serverDir);
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		main.orderListContentView.performItemClick(null, 0, 0);
		tap(main, R.id.formFrame_controlDeleteButton);
		SaldoStornoDialog storno = (SaldoStornoDialog) main.getFragmentManager().findFragmentByTag("SaldoStornoDialog");
		storno.saldoStronoGround.setText("Gäste gegangen");
		tap(storno.okButton);
		drainAsyncTasks();
		File[] sent = serverDir.listFiles((dir, name) -> name.endsWith(".saldo_storno"));
		assertEquals(1, sent.length);
		assertTrue(read(sent[0]), read(sent[0]).contains("Gäste gegangen"));
	}

	@Test
	public void saldoSentToHttpServer() throws Exception {
		orderSchnitzelAndSaldo(startHttp());
	}

	// the server-read flag goes only on the lines this saldo sent, not on lines booked before the
	// saving on the server was turned on
	@Test
	public void serverReadFlagOnlyOnTheLinesSent() throws Exception {
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		OrderItemsModul.addOrderItemToList(main, "101");
		tap(main, R.id.formFrame_controlSaldoButton);
		printer.waitForJobs(1, 5000);

		startFtp("geheim");
		main = start(MainActivity.class, sessionAtTable(1, 11));
		OrderItemsModul.addOrderItemToList(main, "201");
		tap(main, R.id.formFrame_controlSaldoButton);
		printer.waitForJobs(2, 5000);
		drainAsyncTasks();
		assertEquals("0", query(tempDbPath(), "SELECT tpServerReadSuccesfull FROM tbl_temp WHERE tpPLU = '101'").get(0)[0]);
		assertEquals("1", query(tempDbPath(), "SELECT tpServerReadSuccesfull FROM tbl_temp WHERE tpPLU = '201'").get(0)[0]);
	}

	// ---------------------------------------------------------------- background upload

	@Test
	public void pendingFilesUploadedByFtpAndDeleted() throws Exception {
		File serverDir = startFtp("falsch");
		File saldo = pendingFile("anna_01.saldo", "{\"productName\":\"Cola\"}");
		File bon = pendingFile("Anna_02.bon", "{\"bon\":1}");
		start(LevelsActivity.class, sessionAtTable(1, 11));
		drainAsyncTasks();
		// the server refuses the login: nothing arrives, the files wait for the next start
		assertEquals(0, serverDir.listFiles().length);
		assertTrue(saldo.isFile() && bon.isFile());

		// a server folder that cannot be entered: nothing is stored elsewhere, the files wait
		setConfig("FTP_SERVER_USERPASSWORD", "geheim");
		setConfig("FTP_SERVER_DIR", "/fehlt");
		start(LevelsActivity.class, sessionAtTable(1, 11));
		drainAsyncTasks();
		assertEquals(1, serverDir.getParentFile().listFiles().length);
		assertTrue(saldo.isFile() && bon.isFile());

		setConfig("FTP_SERVER_DIR", "/public");
		start(LevelsActivity.class, sessionAtTable(1, 11));
		drainAsyncTasks();
		assertEquals("{\"productName\":\"Cola\"}", read(new File(serverDir, "anna_01.saldo")));
		assertEquals("{\"bon\":1}", read(new File(serverDir, "Anna_02.bon")));
		assertFalse(saldo.exists() || bon.exists());
	}

	@Test
	public void pendingFilesUploadedByHttpAndDeleted() throws Exception {
		File serverDir = startHttp();
		File saldo = pendingFile("anna_01.saldo", "{\"productName\":\"Cola\"}");
		start(TablesActivity.class, sessionAtTable(1, 11));
		drainAsyncTasks();
		assertEquals("{\"productName\":\"Cola\"}", read(new File(serverDir, "anna_01.saldo")));
		assertFalse(saldo.exists());
	}

	// ---------------------------------------------------------------- open tables sync

	@Test
	public void syncTablesByFtpWaitsForLockThenImports() throws Exception {
		File serverDir = startFtp("geheim");
		serverTempDb(serverDir);
		File lock = new File(serverDir, Constants.IMPORT_TEMP_SEMAPHORE_FILE_NAME);
		Files.write(lock.toPath(), new byte[] { 1 });
		TablesActivity tables = start(TablesActivity.class, sessionAtTable(1, 11));
		View syncButton = tables.findViewById(R.id.tablesForm_synchronizeTablesButton);
		assertEquals(View.VISIBLE, syncButton.getVisibility());

		// the server is updating (lock file): nothing is imported, not even an import file left from before
		File importDir = new File(Constants.BASE_DIR_PATH + Constants.IMPORT_DIR);
		importDir.mkdirs();
		serverTempDb(importDir);
		exec(new File(importDir, Constants.IMPORT_TEMP_FILE_NAME).getPath(), "UPDATE tbl_temp SET tpProdName = 'Alt'");
		tap(syncButton);
		assertEquals(0, query(tempDbPath(), "SELECT * FROM tbl_temp").size());
		assertEquals(null, nextStartedActivity());

		lock.delete();
		tap(syncButton);
		assertTablesImported();
	}

	@Test
	public void syncTablesByHttpFromFunctions() throws Exception {
		serverTempDb(startHttp());
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		View syncButton = functionsButton(main, R.id.functionsDialogForm_synchronizeTablesButton);
		assertEquals(View.VISIBLE, syncButton.getVisibility());
		tap(syncButton);
		assertTablesImported();
	}

	// ---------------------------------------------------------------- settings download

	/**
	 * The login screen's settings download button waits a fixed 80 s after starting the download (SynchronizeModul.DOWNLOAD_SETTINGS_WAIT):
	 * the test runs the steps of the button's thread in its order, with the wait replaced by waiting
	 * for the download task, and COPY_FILE_WAIT (2 x 3 s) set to 0.
	 */
	@Test
	public void settingsDownloadedFromFtpReplaceSettingsAndEndApp() throws Exception {
		File serverDir = startFtp("geheim");
		SynchronizeModul.COPY_FILE_WAIT = 0;
		final LoginActivity login = start(LoginActivity.class, null);
		assertEquals(View.VISIBLE, login.findViewById(R.id.loginForm_downloadSettingsButton).getVisibility());

		// a broken file on the server: the old settings are put back
		File serverSettings = new File(serverDir, Constants.IMPORT_SETTINGS_FILE_NAME);
		Files.write(serverSettings.toPath(), "kein SQLite".getBytes(StandardCharsets.US_ASCII));
		assertFalse(endsApp(() -> downloadSettingsAsTheButtonDoes(login)));
		assertEquals(2, query(settingsDbPath(), "SELECT * FROM tbl_personal").size());

		Files.copy(new File(settingsDbPath()).toPath(), serverSettings.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		exec(serverSettings.getPath(), "INSERT INTO tbl_personal (PersonalID, UserName, Login, Password) VALUES (3, 'Carla', 'carla', 'x')");
		assertTrue(endsApp(() -> downloadSettingsAsTheButtonDoes(login)));
		assertEquals("Carla", query(settingsDbPath(), "SELECT UserName FROM tbl_personal WHERE PersonalID = 3").get(0)[0]);
		assertEquals(2, query(settingsDbPath() + "_old", "SELECT * FROM tbl_personal").size());
	}

	/** The thread of LoginActivity.synchronizeSettingsWithProgressDialog, without its 80 s wait. */
	private static void downloadSettingsAsTheButtonDoes(LoginActivity login) {
		SynchronizeModul.downloadSettingsFromFTPServer();
		drainAsyncTasks();
		if (SynchronizeModul.setImportedSettings()) {
			login.Close();
		}
	}

	// ---------------------------------------------------------------- daily statement

	@Test
	public void dailyStatementUploadedAsPlainDatabase() throws Exception {
		File serverDir = startFtp("geheim");
		exec(salesDbPath(), "INSERT INTO tbl_zreports (ReportNumber, PersonalName, TotalPrice) VALUES (7, 'Anna', 123.45)");
		// only for users with the invoice right
		MainActivity bert = start(MainActivity.class, sessionAtTable(2, 11));
		assertEquals(View.INVISIBLE, functionsButton(bert, R.id.functionsDialogForm_dailyStatementsButton).getVisibility());
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		View dailyStatementsButton = functionsButton(main, R.id.functionsDialogForm_dailyStatementsButton);
		assertEquals(View.VISIBLE, dailyStatementsButton.getVisibility());
		// a server that takes longer than a few seconds for the upload
		uploadStartDelay = 6000;
		tap(dailyStatementsButton);
		assertTrue(FunctionsTest.toasted(app.getString(R.string.send_bons_to_server_succesful)));
		File[] sent = serverDir.listFiles();
		assertEquals(1, sent.length);
		assertTrue(sent[0].getName(), sent[0].getName().endsWith("_" + Constants.SALES_FILE_NAME));
		String[] report = query(sent[0].getPath(), "SELECT ReportNumber, PersonalName, TotalPrice FROM tbl_zreports").get(0);
		assertArrayEquals(new String[] { "7", "Anna", "123.45" }, report);
		assertEquals(0, new File(Constants.BASE_DIR_PATH + Constants.EXPORT_DIR).listFiles().length);
	}

	// ---------------------------------------------------------------- customer display (network)

	@Test
	public void customerDisplayReceivesGreetingAndTable() throws Exception {
		LoopbackListener display = new LoopbackListener();
		try {
			setConfig("CUSTOMER_DISPLAY_SERVER_PORT", String.valueOf(display.getPort()));
			setConfig("CUSTOMER_DISPLAY_START_MESSAGE", "Willkommen");
			start(LoginActivity.class, null);
			assertTrue(waitForText(display, "\u001b@\u000cWillkommen"));
			start(MainActivity.class, sessionAtTable(1, 11));
			assertTrue(display.text(), waitForText(display, "\u001b@\u000cRestaurant/Tisch 1"));
		} finally {
			display.stop();
		}
	}

	// ---------------------------------------------------------------- USB permission answer (the manifest registers the receiver)

	@Test
	@org.robolectric.annotation.Config(shadows = RecordingUsbConnection.class)
	public void usbPermissionGrantedWakesUsbPrinter() {
		UsbEndpoint bulkOut = new UsbEndpoint(UsbConstants.USB_DIR_OUT | 1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
		UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
		printerInterface.setEndpoints(new Parcelable[] { bulkOut });
		UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 50);
		configuration.setInterfaces(new Parcelable[] { printerInterface });
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1208, 514, 0, 0, 0, "POS", "Drucker", "1.0",
				new UsbConfiguration[] { configuration }, "1", false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
		UsbManager usbManager = (UsbManager) app.getSystemService(android.content.Context.USB_SERVICE);
		shadowOf(usbManager).addOrUpdateUsbDevice(device, false);
		settingsSql("INSERT INTO tbl_printers (ID, tpPrinterName, tpPrinterServerIP, tpInitPrinterCommand) VALUES (3, 'USB', ?, '27,64')",
				"usb:1208;514;" + device.getDeviceId());
		RecordingUsbConnection.sent.reset();

		// the user refuses: nothing is sent
		app.sendBroadcast(usbPermissionAnswer(false));
		idle();
		assertEquals(0, RecordingUsbConnection.sent.size());

		shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
		app.sendBroadcast(usbPermissionAnswer(true));
		idle();
		assertArrayEquals(new byte[] { 27, 64 }, RecordingUsbConnection.sent.toByteArray());
	}

	private Intent usbPermissionAnswer(boolean granted) {
		return new Intent(Constants.ACTION_USB_PERMISSION).setPackage(app.getPackageName())
				.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted);
	}

	/** The USB printer's side: keeps the bytes of every bulk transfer. */
	@Implements(UsbDeviceConnection.class)
	public static class RecordingUsbConnection extends ShadowUsbDeviceConnection {
		static final ByteArrayOutputStream sent = new ByteArrayOutputStream();

		@Implementation
		@Override
		protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
			sent.write(buffer, 0, length);
			return length;
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Apache FtpServer on 127.0.0.1, user "kasse"/"geheim"; the app logs in with the given password. */
	private File startFtp(String appPassword) throws Exception {
		File home = temp.newFolder("ftp");
		File dir = new File(home, "public");
		dir.mkdirs();
		PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
		userManagerFactory.setFile(temp.newFile("ftpusers.properties"));
		UserManager users = userManagerFactory.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("kasse");
		user.setPassword("geheim");
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		users.save(user);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		FtpServerFactory serverFactory = new FtpServerFactory();
		serverFactory.addListener("default", listener.createListener());
		serverFactory.setUserManager(users);
		Map<String, Ftplet> ftplets = new HashMap<String, Ftplet>();
		ftplets.put("delay", new DefaultFtplet() {
			public FtpletResult onUploadStart(FtpSession session, FtpRequest request) {
				DevicesUtil.Sleep(uploadStartDelay);
				return FtpletResult.DEFAULT;
			}
		});
		serverFactory.setFtplets(ftplets);
		ftpServer = serverFactory.createServer();
		ftpServer.start();
		useServer(serverFactory.getListener("default").getPort(), false);
		setConfig("FTP_SERVER_USERPASSWORD", appPassword);
		Config.readConfig(null);
		return dir;
	}

	private File startHttp() throws Exception {
		File dir = temp.newFolder("http");
		httpServer = standin.HttpServer.start(0, dir, "kasse", "geheim");
		useServer(httpServer.getPort(), true);
		return dir;
	}

	private static void useServer(int port, boolean http) {
		setConfig("USE_SAVE_SALDO_ON_SERVER", "true");
		setConfig("USE_FTP_SERVER_BACKUP", "true");
		setConfig("USE_HTTP_SERVER", String.valueOf(http));
		setConfig("FTP_SERVER_IP", "127.0.0.1");
		setConfig("FTP_SERVER_PORT", String.valueOf(port));
		setConfig("FTP_SERVER_DIR", "/public");
		setConfig("FTP_SERVER_USERNAME", "kasse");
		setConfig("FTP_SERVER_USERPASSWORD", "geheim");
		Config.readConfig(null);
	}

	/**
	 * Anna at table 1 orders a Schnitzel and books it (the saldo button): the kitchen prints it, the
	 * server gets it as the .saldo file returned, the table's rows are marked as read by the server.
	 */
	private File orderSchnitzelAndSaldo(File serverDir) throws Exception {
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		tap(main, R.id.formFrame_productCategorieButton_1);
		tap(main, R.id.formFrame_productCategorieButton_2);
		tap(main, R.id.formFrame_controlSaldoButton);
		assertTrue(printer.waitForJobs(1, 5000).contains("Schnitzel"));
		drainAsyncTasks();
		File[] sent = serverDir.listFiles();
		assertEquals(1, sent.length);
		assertTrue(sent[0].getName(), sent[0].getName().matches("anna_.*\\.saldo"));
		String json = read(sent[0]);
		assertTrue(json, json.contains("\"Schnitzel\"") && json.contains("\"Schnitzel K\""));
		assertEquals("1", query(tempDbPath(), "SELECT tpServerReadSuccesfull FROM tbl_temp").get(0)[0]);
		return sent[0];
	}

	/** A button of the FunctionsDialog that MainActivity's function button opens. */
	private static View functionsButton(MainActivity main, int id) {
		tap(main, R.id.formFrame_controlFunctionButton);
		DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("FunctionsDialog");
		return dialog.getDialog().findViewById(id);
	}

	/** The server's open-tables database: the device's schema with a Cola at table 2. */
	private static void serverTempDb(File dir) throws Exception {
		File db = new File(dir, Constants.IMPORT_TEMP_FILE_NAME);
		Files.copy(new File(tempDbPath()).toPath(), db.toPath());
		exec(db.getPath(), "INSERT INTO tbl_temp (tpOrderItemIdName, tpTableID, tpTableName, tpProdID, tpPLU, tpProdName, tpProdVol, tpProdPrice, tpSaldo)"
				+ " VALUES ('srv_1', 12, 'Tisch 2', 3, '201', 'Cola', 1, 2.80, 1)");
	}

	/** The server's rows replaced the open tables (old file kept), and TablesActivity restarts. */
	private void assertTablesImported() {
		assertEquals("Cola", query(tempDbPath(), "SELECT tpProdName FROM tbl_temp WHERE tpTableID = 12").get(0)[0]);
		assertTrue(new File(tempDbPath() + "_old").isFile());
		assertEquals(TablesActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	private static File saldosDir() {
		return new File(Constants.BASE_DIR_PATH + Constants.SALDOS_DIR);
	}

	private static File pendingFile(String name, String content) throws Exception {
		saldosDir().mkdirs();
		File file = new File(saldosDir(), name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static boolean waitForText(LoopbackListener listener, String expected) {
		long end = System.currentTimeMillis() + 5000;
		while (!listener.text().contains(expected) && System.currentTimeMillis() < end) {
			android.os.SystemClock.sleep(20);
		}
		return listener.text().contains(expected);
	}

	private static String read(File file) throws Exception {
		assertTrue(file.getPath(), file.isFile());
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Waits until the app's AsyncTasks (serial executor) are done, also those they start: each
	 * round queues an empty task behind them.
	 */
	private static void drainAsyncTasks() {
		try {
			for (int i = 0; i < 3; i++) {
				new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params) {
						return null;
					}
				}.execute().get(20, TimeUnit.SECONDS);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		idle();
	}
}
