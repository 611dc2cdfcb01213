/*
 * Robolectric tests that start every activity and show every dialog, checking config reloading,
 * the network and SSID warning, the customer display greeting and the inflated layouts. The layout
 * check in assertViewsOf reads each screen's own Java source under src/main/java, so the tests
 * must run with the module directory as working directory. It also requires every R.id name used
 * in that source, and every id family built from a quoted name prefix, to resolve to a view in the
 * shown window. open and show wrap building an activity or showing a dialog with that check.
 * Static Config and Constants fields changed here are reset in finally blocks, because they
 * outlive a test.
 */
package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import de.meltadex.mobilegastrolite.bean.ActivitysSession;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.*;
import de.meltadex.mobilegastrolite.listener.PaymentCustomerListDialog;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.modul.ReportsModul;
import de.meltadex.mobilegastrolite.util.FileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Every screen: config, network warning and greeting; every activity and dialog inflates with the views its code looks up. */
public class ScreensTest extends AppTestBase {

	/**
	 * The lookbehind skips framework ids such as android.R.id.content, which are not in the app's
	 * R; for R.id.loginForm_okButton group 1 is loginForm_okButton.
	 */
	static final Pattern VIEW_ID = Pattern.compile("(?<!android\\.)R\\.id\\.(\\w+)");
	/**
	 * Matches a quoted literal that contains form or Form and ends in an underscore, such as
	 * "levelsForm_level_", the prefix code uses to build numbered ids by name.
	 */
	static final Pattern NUMBERED_IDS = Pattern.compile("\"(\\w*[Ff]orm\\w*_)\"");

	/**
	 * getIdentifier gives 0 for a name the app's resources lack, and no view carries that id, so
	 * the assertNotNull that uses it fails naming the id.
	 */
	int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/**
	 * Every view id that the class's source names (R.id.x) is in the view tree, and so is every
	 * numbered view (a name prefix in the source: each id "levelsForm_level_..." there is).
	 */
	void assertViewsOf(Class<?> screen, View root) throws Exception {
		// The path is built from the class's full name, so a dialog in the listener package is
		// read from its own package directory.
		String source = new String(Files.readAllBytes(Paths.get("src/main/java", screen.getName().replace('.', '/') + ".java")), StandardCharsets.UTF_8);
		Matcher name = VIEW_ID.matcher(source);
		while (name.find()) {
			// Every occurrence is checked, so an id named several times is looked up again each
			// time.
			assertNotNull(screen.getSimpleName() + " lacks " + name.group(1), root.findViewById(id(name.group(1))));
		}
		Matcher prefix = NUMBERED_IDS.matcher(source);
		while (prefix.find()) {
			int numbered = 0;
			// All fields of R.id are scanned by reflection; getInt(null) works because the fields
			// are static.
			for (Field field : R.id.class.getFields()) {
				if (field.getName().startsWith(prefix.group(1))) {
					numbered++;
					assertNotNull(screen.getSimpleName() + " lacks " + field.getName(), root.findViewById(field.getInt(null)));
				}
			}
			// A prefix that matches no R.id field fails too, so each such literal must name at
			// least one real id.
			assertTrue(screen.getSimpleName() + " lacks " + prefix.group(1), numbered > 0);
		}
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		// The decor view is searched, so views outside the content view also count.
		assertViewsOf(screen, activity.getWindow().getDecorView());
		return activity;
	}

	<T extends Activity> T open(Class<T> screen, ActivitysSession session) throws Exception {
		Intent intent = new Intent(app, screen);
		// A null session adds no extra, as the login and start screens are opened.
		if (session != null) {
			intent.putExtra("Session", session);
		}
		return open(screen, intent);
	}

	void show(Activity host, DialogFragment dialog) throws Exception {
		// The tag is the dialog's simple class name, the same tag PaymentTest uses to find its
		// dialogs; dismissing afterwards leaves the fragment manager empty for the next dialog.
		dialog.show(host.getFragmentManager(), dialog.getClass().getSimpleName());
		idle();
		assertTrue(dialog.getClass().getSimpleName(), dialog.getDialog().isShowing());
		assertViewsOf(dialog.getClass(), dialog.getDialog().getWindow().getDecorView());
		dialog.dismiss();
		idle();
	}

	/** An open line on table 11, already sent to the kitchen. */
	static void openLine() {
		// tpSaldo 1 marks the line as already sent, so the main and payment screens list one open
		// item.
		exec(tempDbPath(), "INSERT INTO tbl_temp (tpOrderItemIdName, tpTableID, tpTableName, tpProdID, tpPLU, tpKellnerID, tpKellnerName,"
				+ " tpProdName, tpProdVol, tpProdPrice, tpProdTax, tpDate, tpCatID, tpMode, tpSaldo, tpStatus)"
				+ " VALUES ('a1', 11, 'Tisch 1', 1, '101', 1, 'Anna', 'Schnitzel', 1, 12.90, 7.0, ?, 1, 1, 1, 1)", System.currentTimeMillis());
	}

	static void writeProperties(String text) {
		FileUtil.saveContentToFile(Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.PROPERTYS_FILE_NAME, text);
	}

	// each screen reads tbl_config and the properties again; a configuration change restarts the screen
	@Test
	public void everyScreenReadsConfigAndProperties() {
		LevelsActivity levels = start(LevelsActivity.class, LevelsTablesTest.loggedIn(1));
		// A configuration change makes the screen start itself again with the same session, here
		// still user 1.
		levels.onConfigurationChanged(new Configuration());
		Intent again = nextStartedActivity();
		assertEquals(LevelsActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(1, LevelsTablesTest.sessionOf(again).getLoggedUser().getId());

		LoginActivity login = start(LoginActivity.class, null);
		// The download settings button stays hidden until USE_FTP_SERVER_BACKUP is set in
		// tbl_config.
		assertEquals(View.INVISIBLE, login.findViewById(R.id.loginForm_downloadSettingsButton).getVisibility());
		setConfig("USE_FTP_SERVER_BACKUP", "true");
		writeProperties("RUN_AS_ORDER_TERMINAL=true\n");
		try {
			login = start(LoginActivity.class, null);
			assertEquals(View.VISIBLE, login.findViewById(R.id.loginForm_downloadSettingsButton).getVisibility());
			assertTrue(Constants.RUN_AS_ORDER_TERMINAL);
		} finally {
			// These static flags stay set after the screen reads them, so they are cleared here
			// for later tests.
			Constants.RUN_AS_ORDER_TERMINAL = false;
			Config.USE_FTP_SERVER_BACKUP = false;
		}
	}

	// with CHECK_NETWORK_CONNECT a screen warns without a network, and when the Wi-Fi is not SSID_NAME
	@Test
	public void networkAndSsidWarning() {
		setConfig("CHECK_NETWORK_CONNECT", "true");
		setConfig("SSID_NAME", "Kasse");
		try {
			WifiInfo wifi = ShadowWifiInfo.newInstance();
			// Android reports the SSID in quotes; "Kasse-WLAN" passes with SSID_NAME "Kasse", so
			// the check accepts an SSID that contains the name, while "Gast" raises
			// ERROR_FALSE_SID.
			shadowOf(wifi).setSSID("\"Kasse-WLAN\"");
			shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
			ShadowToast.reset();
			start(LoginActivity.class, null);
			assertEquals(0, ShadowToast.shownToastCount());

			shadowOf(wifi).setSSID("\"Gast\"");
			start(LoginActivity.class, null);
			assertEquals(String.format(app.getString(R.string.ERROR_FALSE_SID), "Kasse"), LoginTest.toastText());

			ShadowToast.reset();
			// A disconnected Wi-Fi network and, below, no active network at all both give
			// ERROR_NO_NETZ.
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
			start(LoginActivity.class, null);
			assertEquals(app.getString(R.string.ERROR_NO_NETZ), LoginTest.toastText());

			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			start(LoginActivity.class, null);
			assertEquals(app.getString(R.string.ERROR_NO_NETZ), LoginTest.toastText());
		} finally {
			Config.CHECK_NETWORK_CONNECT = false;
			Config.SSID_NAME = "";
		}
	}

	// each screen sends its greeting to the customer display
	@Test
	public void screensSendTheirGreeting() throws Exception {
		LoopbackListener display = new LoopbackListener();
		setConfig("CUSTOMER_DISPLAY_SERVER_PORT", "" + display.getPort());
		setConfig("CUSTOMER_DISPLAY_START_MESSAGE", "Willkommen");
		try {
			start(LoginActivity.class, null);
			// waitForJobs counts jobs across the whole test, so each screen started adds one. The
			// first job is also checked for the escape sequence before the form feed; later jobs
			// only for the form feed and text.
			assertTrue(display.waitForJobs(1, 5000).endsWith("\u001b@\fWillkommen"));
			start(LevelsActivity.class, LevelsTablesTest.loggedIn(1));
			assertTrue(display.waitForJobs(2, 5000).endsWith("\fWillkommen"));
			start(TablesActivity.class, sessionAtTable(1, 11));
			// The tables screen shows its level name and the main screen shows the level and
			// table, while the login, levels and search screens show
			// CUSTOMER_DISPLAY_START_MESSAGE.
			assertTrue(display.waitForJobs(3, 5000).endsWith("\fRestaurant"));
			start(MainActivity.class, sessionAtTable(1, 11));
			assertTrue(display.waitForJobs(4, 5000).endsWith("\fRestaurant/Tisch 1"));
			start(SearchBonActivity.class, sessionAtTable(1, 11));
			assertTrue(display.waitForJobs(5, 5000).endsWith("\fWillkommen"));
		} finally {
			display.stop();
			Config.CUSTOMER_DISPLAY_START_MESSAGE = "";
			// The port goes back to 9100 so later tests do not send to the closed listener.
			Config.CUSTOMER_DISPLAY_SERVER_PORT = 9100;
		}
	}

	// every activity and every dialog inflates, with every view its code looks up
	@Test
	public void everyScreenAndDialogInflates() throws Exception {
		open(StartActivity.class, (Intent) null);
		// The intent that StartActivity starts within 30 s is reused to open the error screen.
		Intent error = waitForStartedActivity(30000);
		open(StartErrorActivity.class, error);
		LoginActivity login = open(LoginActivity.class, (ActivitysSession) null);
		show(login, new ConfirmDialog(login, "Text", "OK", "Nein", false));
		open(LevelsActivity.class, LevelsTablesTest.loggedIn(1));
		open(TablesActivity.class, sessionAtTable(1, 11));

		openLine();
		settingsSql("INSERT INTO tbl_customers (ID, CustomerNummer, CustomerName) VALUES (1, 'K1', 'Meier Hans'), (2, 'K2', 'Meier Eva')");
		MainActivity main = open(MainActivity.class, sessionAtTable(1, 11));
		// Selecting an item and setting a new item, category and PLU gives the dialogs that read
		// them the state they need to inflate.
		shadowOf(main.orderListContentView).performItemClick(0);
		assertNotNull(main.selectedOrderItem);
		main.newTemporaryOrderItem = new de.meltadex.mobilegastrolite.bean.OrderItem();
		main.formValues.selectedCategorieId = 1;
		main.formValues.selectedProductPLU = "101";
		FunctionsDialog functions = new FunctionsDialog(main);
		XPartPaymentDialog xPart = new XPartPaymentDialog(main);
		// XPartPaymentDialog reads this report when shown, so it is set before show.
		xPart.zPartPaymentReport = ReportsModul.createXPartPayment(main.activitysSession.getLoggedUser());
		CustomerDialog customerDialog = new CustomerDialog(main);
		DialogFragment[] mainDialogs = { new AddNewCustomerDialog(main), new AddProductByPLUDialog(main),
				new AddSelectedProductCountByPluDialog(main), new CancelDialog(main), new CustomerActionsDialog(main), customerDialog,
				new CustomerListDialog(main, customerDialog, "Meier"), new DiscountDialog(main), functions, new InputMoneyDialog(main),
				new LocalSettingsDialog(main), new OrderItemsSplitDialog(main), new OtherProductsDialog(main),
				new OtherProductsVariableDialog(main, Config.OTHER_PRODUCTS_KITCHEN_TAX, Config.OTHER_PRODUCTS_KITCHEN_PRINTER_ID, "Kueche", "frei"),
				new OutputMoneyDialog(main), new PlaceDialog(main), new PlaceDialog(main, true), new ProductAdditionDialog(main),
				new ProductAdditionDialog(main, true), new ProductSupplementDialog(main), new ProductVariantsDialog(main),
				new ProductWithVariablePriceDialog(main, ProductsModul.getProductByPLU("101")), new SaldoStornoDialog(main),
				new SelectCategoriesAndProductsDialog(main), new SelectOtherProductsTypDialog(main), new SelectedOrderItemDialog(main),
				new SetAktivePlaceDialog(main), new SystemInfoDialog(main), new TableRebookDialog(main), new TempBonDialog(main, functions),
				xPart };
		for (DialogFragment dialog : mainDialogs) {
			show(main, dialog);
		}

		// The payment intent comes from the main screen's own button, so it carries the session
		// with the open line.
		tap(main, R.id.formFrame_controlPaymentButton);
		Intent toPayment = nextStartedActivity();
		PaymentActivity payment = open(PaymentActivity.class, toPayment);
		// The single open line from openLine reaches the payment screen.
		assertEquals(1, payment.toPaymentOrderItems.size());
		PaymentCustomerDialog paymentCustomer = new PaymentCustomerDialog(payment);
		for (DialogFragment dialog : new DialogFragment[] { new ECPaymentDialog(payment), paymentCustomer,
				new PaymentCustomerListDialog(payment, paymentCustomer, "Meier"), new PaymentShippingAdressDialog(payment) }) {
			show(payment, dialog);
		}

		SearchBonActivity searchBon = open(SearchBonActivity.class, sessionAtTable(1, 11));
		show(searchBon, new BonStornoDialog(searchBon));
		show(searchBon, new SelectedBonItemDialog(searchBon));

		// the order terminal's payment and functions layouts
		writeProperties("RUN_AS_ORDER_TERMINAL=true\n");
		try {
			// With RUN_AS_ORDER_TERMINAL read from the properties, the main screen, its functions
			// dialog and the payment screen inflate the order terminal's layouts, checked against
			// the same source ids.
			main = open(MainActivity.class, sessionAtTable(1, 11));
			assertTrue(Constants.RUN_AS_ORDER_TERMINAL);
			show(main, new FunctionsDialog(main));
			// The earlier payment intent is reused, so the session still holds the open line.
			open(PaymentActivity.class, toPayment);
		} finally {
			// Only this flag is reset; the properties file written above stays in place.
			Constants.RUN_AS_ORDER_TERMINAL = false;
		}
	}
}
