package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import de.meltadex.mobilegastrolite.bean.ActivitysSession;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.bean.ZPartPayment;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.FunctionsDialog;
import de.meltadex.mobilegastrolite.dialogs.InputMoneyDialog;
import de.meltadex.mobilegastrolite.dialogs.LocalSettingsDialog;
import de.meltadex.mobilegastrolite.dialogs.OutputMoneyDialog;
import de.meltadex.mobilegastrolite.dialogs.SystemInfoDialog;
import de.meltadex.mobilegastrolite.dialogs.TempBonDialog;
import de.meltadex.mobilegastrolite.dialogs.XPartPaymentDialog;
import de.meltadex.mobilegastrolite.fiskal.tse.modul.TSETransactionModul;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.modul.UsersModul;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FunctionsTest extends AppTestBase {

	static final String DRAWER = "\u001Bp\u0000xx";

	@After
	public void resetStatics() {
		Config.TSE_IS_INITIALIZED = false;
		Config.TSE_SERVER_PORT = 8005;
		Config.TEMP_BON_PRINTER_ID = 0;
		Constants.LAYOUT_PREFIX = "_blank";
		Constants.CONFIG_INSTANT_ADD_PRODUCTS = true;
		Constants.RUN_AS_ORDER_TERMINAL = false;
		Constants.CUSTOMER_LISTVIEW_TEXT_SIZE = 0;
	}

	// ---------------------------------------------------------------- helpers (BonJournalTest uses them too)

	/**
	 * A paid bon in the sales DB as the payment stores it (PaymentModul.createNewPaidOrders): the
	 * lines are triples PLU, count, unit price; name, tax and category come from the product.
	 */
	static void paidBon(int userId, String bonNumber, long date, String mode, boolean storno, Object... lines) {
		User user = UsersModul.getUserByID(userId);
		PaidOrders bon = new PaidOrders();
		bon.setBonNumber(bonNumber);
		bon.setPaymentOrdersNumber(userId + "00" + bonNumber);
		bon.setPersonalId(userId);
		bon.setPersonalName(user.getName());
		bon.setTableId(11);
		bon.setTableText("Tisch 1");
		bon.setDate(new Date(date));
		bon.setPaymentMode(mode);
		bon.setPaid(true);
		bon.setStorno(storno);
		Vector<SoldProduct> products = new Vector<SoldProduct>();
		float summ = 0;
		for (int i = 0; i < lines.length; i += 3) {
			Product product = ProductsModul.getProductByPLU((String) lines[i]);
			SoldProduct sold = new SoldProduct();
			sold.setProductPLU(product.getPLU());
			sold.setProductName(product.getProductName());
			sold.setProductCount((Integer) lines[i + 1]);
			sold.setProductPrice((Float) lines[i + 2]);
			sold.setProductTax(product.getProductTax());
			sold.setProductCategorieId(product.getCategorieId());
			sold.setUserId(userId);
			sold.setUserName(user.getName());
			sold.setDate(new Date(date));
			sold.setStorno(storno);
			sold.setPaymentOrderNumber(bon.getPaymentOrdersNumber());
			summ += sold.getProductCount() * sold.getProductPrice();
			products.add(sold);
		}
		bon.setSumm(summ);
		bon.setGivenMoney(summ);
		assertTrue(PaymentModul.createNewPaidOrders(bon, products));
	}

	/** An open order line at table 11, as MainActivity keeps it in tbl_temp. */
	static void openLine(String plu, int count, boolean saldo) {
		Product p = ProductsModul.getProductByPLU(plu);
		exec(tempDbPath(), "INSERT INTO tbl_temp (tpOrderItemIdName, tpTableID, tpTableName, tpProdID, tpPLU, tpKellnerID, tpKellnerName,"
				+ " tpProdName, tpProdVol, tpProdPrice, tpProdTax, tpDate, tpCatID, tpMode, tpSaldo, tpStatus) VALUES (?, 11, 'Tisch 1', ?, ?, 1, 'Anna', ?, ?, ?, ?, ?, ?, ?, ?, 1)",
				"anna_11_" + plu, p.getId(), plu, p.getProductName(), count, p.getProductPrice(), p.getProductTax(),
				System.currentTimeMillis(), p.getCategorieId(), p.getCategorieId(), saldo ? 1 : 0);
	}

	@SuppressWarnings("unchecked")
	static <T> T dialog(Activity activity, String tag) {
		idle();
		return (T) activity.getFragmentManager().findFragmentByTag(tag);
	}

	static FunctionsDialog functions(MainActivity main) {
		tap(main, R.id.formFrame_controlFunctionButton);
		return dialog(main, "FunctionsDialog");
	}

	static boolean toasted(String text) {
		return ShadowToast.showedCustomToast(text, R.id.toastLayoutContainer_messageText);
	}

	static boolean shown(Button button) {
		return button.isEnabled() && button.getVisibility() == View.VISIBLE;
	}

	static String money(float value) {
		return String.format("%9.2f", value);
	}

	// ---------------------------------------------------------------- X report

	@Test
	public void xReportSumsTheUsersSalesSinceTheLastZReportAndPrints() {
		long now = System.currentTimeMillis();
		paidBon(1, "1", now - 7200000, PaidOrders.PAYMENT_MODE_CASCH, false, "101", 5, 12.90f); // before the Z report
		exec(salesDbPath(), "INSERT INTO tbl_zreports (ReportNumber, StartDate, EndDate) VALUES (1, ?, ?)", now - 9000000, now - 3600000);
		paidBon(1, "2", now, PaidOrders.PAYMENT_MODE_CASCH, false, "101", 2, 12.90f, "201", 1, 2.80f);
		paidBon(1, "3", now, PaidOrders.PAYMENT_MODE_EC_CARD, false, "201", 2, 2.80f);
		paidBon(1, "4", now, PaidOrders.PAYMENT_MODE_CASCH, false, "102", 1, 6.50f);
		paidBon(1, "5", now, PaidOrders.PAYMENT_MODE_CASCH, true, "102", 1, -6.50f); // storno of bon 4
		paidBon(2, "6", now, PaidOrders.PAYMENT_MODE_CASCH, false, "101", 1, 12.90f); // another user
		User anna = UsersModul.getUserByID(1);
		assertTrue(PaymentModul.createNewInputMoneyBon(50f, "Wechselgeld", anna));
		assertTrue(PaymentModul.createNewOutputMoneyBon(20f, "Einkauf", anna));

		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		tap(functions(main).usersXPaymentButton);
		XPartPaymentDialog x = dialog(main, "XPartPaymentDialog");
		ZPartPayment report = x.zPartPaymentReport;
		assertEquals(34.20f, report.getTotalPrice(), 0.001f);
		assertEquals(28.60f, report.getTotalPriceCashPayment(), 0.001f);
		assertEquals(5.60f, report.getTotalPriceECPayment(), 0.001f);
		assertEquals(-6.50f, report.getTotalPriceStorno(), 0.001f);
		assertEquals(1, report.getTotalStornoProductsCount());
		assertEquals(6, report.getTotalSoldProductsCount());
		assertEquals(25.80f, report.getBonTaxProductsList().get(7.0f).getTotalBrutto(), 0.001f);
		assertEquals(25.80f * 7 / 107, report.getBonTaxProductsList().get(7.0f).getTotalAbsoluteTax(), 0.001f);
		assertEquals(8.40f, report.getBonTaxProductsList().get(19.0f).getTotalBrutto(), 0.001f);
		assertEquals(25.80f * 7 / 107 + 8.40f * 19 / 119, report.getTotalTax(), 0.001f);
		assertEquals(1, report.getTotalInputMoneyCount());
		assertEquals(-20f, report.getTotalOutputMoney(), 0.001f);
		assertEquals(58.60f, report.getCashInCashBox(), 0.001f);
		String text = x.zPartPaymentReportView.getText().toString();
		assertTrue(text, text.contains("X-Bericht: Anna") && text.contains(String.format("Umsatz: %.2f", 34.20f))
				&& text.contains(String.format("EC-Karte: %.2f", 5.60f)));

		tap(x.printButton);
		String printed = printer.waitForJobs(1, 5000);
		assertTrue(printed, printed.contains("Bedienung: Anna") && printed.contains("Umsatz brutto:     " + money(34.20f))
				&& printed.contains("Bar:               " + money(28.60f)) && printed.contains("Kassenbestand:     " + money(58.60f)));
	}

	// the buttons a user may not use are hidden
	@Test
	public void gatesHideBillingAndMoneyFunctions() {
		settingsSql("INSERT INTO tbl_personal (PersonalID, UserName, Login, Password, UserSetting10) VALUES (3, 'Carl', 'carl', 'x', 1)");
		FunctionsDialog carl = functions(start(MainActivity.class, sessionAtTable(3, 11)));
		assertTrue(shown(carl.usersXPaymentButton) && shown(carl.searchBonButton));
		assertFalse(shown(carl.controlMoneyInputButton) || shown(carl.controlMoneyOutputButton));
		assertFalse(carl.controlPaymentButton.isEnabled()); // no saldo lines
		assertEquals(View.INVISIBLE, carl.controlTSETestButton.getVisibility());

		FunctionsDialog bert = functions(start(MainActivity.class, sessionAtTable(2, 11)));
		assertFalse(shown(bert.usersXPaymentButton) || shown(bert.searchBonButton) || shown(bert.controlMoneyInputButton));

		setConfig("USE_NO_BON_FUNCTION", "true");
		FunctionsDialog anna = functions(start(MainActivity.class, sessionAtTable(1, 11)));
		assertFalse(shown(anna.usersXPaymentButton) || shown(anna.searchBonButton) || shown(anna.controlMoneyOutputButton));
	}

	// ---------------------------------------------------------------- interim bill and payment

	@Test
	public void interimBillShownPrintedAndOnToPayment() {
		openLine("101", 1, true);
		openLine("201", 2, true);
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		FunctionsDialog functions = functions(main);
		tap(functions.controlTemporaryBonButton);
		TempBonDialog temp = dialog(main, "TempBonDialog");
		assertEquals(18.50f, temp.tempBon.getSumm(), 0.001f);
		assertEquals(String.format("Zwischensumme: %.2f ", 18.50f), temp.messageBox.getText().toString());
		String preview = temp.tempBonReportReport.getText().toString();
		assertTrue(preview, preview.contains("Zwischenrechnung") && preview.contains("Schnitzel") && preview.contains("Cola"));
		temp.ImHausFlag.setChecked(true);
		assertEquals(0, temp.tempBon.getOrderMode());
		assertTrue(temp.tempBonReportReport.getText().toString().contains("Im Haus"));

		tap(temp.printButton);
		String printed = printer.waitForJobs(3, 1000);
		assertEquals(printed, 2, printed.split("Zwischenrechnung", -1).length);
		assertTrue(printed, printed.contains("Zwischenrechnung") && printed.contains("Schnitzel") && printed.contains("Im Haus"));
		assertEquals(0, query(salesDbPath(), "SELECT ID FROM tbl_orders").size());

		tap(functions.controlTemporaryBonButton);
		temp = dialog(main, "TempBonDialog");
		assertTrue(temp.toPaymentButton.isEnabled());
		tap(temp.toPaymentButton);
		assertEquals(PaymentActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void paymentWarnsWhenTheTseIsDownAndGoesOnWithTheSaldoLines() throws Exception {
		openLine("101", 1, true);
		openLine("201", 2, true);
		openLine("102", 1, false);
		setConfig("USE_TSE", "true");
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		Config.TSE_SERVER_PORT = closed.getLocalPort(); // nobody listens
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		tap(functions(main).controlPaymentButton);
		assertTrue(toasted("Die TSE ist nicht erreichbar oder nicht initialisiert."));
		assertFalse(Config.TSE_IS_INITIALIZED);
		Intent next = nextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
		OrderItems toPay = (OrderItems) ((ActivitysSession) next.getSerializableExtra("Session")).getSessionValue("TO_PAYMENT_ORDER_ITEMS");
		assertEquals(2, toPay.size());
		assertEquals(18.50f, toPay.getTotalPrice(), 0.001f);
	}

	// ---------------------------------------------------------------- bon journal

	@Test
	public void bonJournalOpens() {
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		tap(functions(main).searchBonButton);
		Intent next = nextStartedActivity();
		assertEquals(SearchBonActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Anna", ((ActivitysSession) next.getSerializableExtra("Session")).getLoggedUserName());
	}

	// ---------------------------------------------------------------- cash in and cash out

	@Test
	public void cashInStoresASignedBonAndPrintsIt() throws Exception {
		paidBon(1, "7", System.currentTimeMillis(), PaidOrders.PAYMENT_MODE_CASCH, false, "201", 1, 2.80f);
		standin.TseServer tse = standin.TseServer.start(0);
		try {
			setConfig("USE_TSE", "true");
			setConfig("TSE_PIN", "123456");
			setConfig("TSE_CASSE_NAME", "Kasse1");
			Config.TSE_SERVER_PORT = tse.getPort();
			MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
			assertTrue(TSETransactionModul.initTSE(Config.TSE_SERVER_IP, Config.TSE_SERVER_PORT)); // as the start does
			tap(functions(main).controlMoneyInputButton);
			InputMoneyDialog in = dialog(main, "InputMoneyDialog");
			in.inputCashMoney.setText("0");
			tap(in.getDialog().findViewById(R.id.inputmoneyDialogForm_keyboardOKButton));
			assertTrue(toasted("Bitte einen Betrag größer 0 eingeben."));
			assertEquals(1, query(salesDbPath(), "SELECT ID FROM tbl_orders").size());

			in.inputCashMoney.setText("50.50");
			in.inputCashComment.setText("Wechselgeld");
			tap(in.getDialog().findViewById(R.id.inputmoneyDialogForm_keyboardOKButton));
			String[] bon = query(salesDbPath(), "SELECT BonNumber, InputMoney, Summe, PaymentMode, Comment, SignatureCounter, SignatureValue"
					+ " FROM tbl_orders ORDER BY ID DESC").get(0);
			assertEquals("8", bon[0]);
			assertEquals(50.5f, Float.parseFloat(bon[1]), 0.001f);
			assertEquals(50.5f, Float.parseFloat(bon[2]), 0.001f);
			assertEquals("Wechselgeld", bon[4]);
			assertEquals("1", bon[5]);
			assertTrue(bon[6].length() > 40);
			String[] line = query(salesDbPath(), "SELECT PLU, ProdPrice, ProdTax, ProdVol FROM tbl_soldproducts WHERE BonNumber = '8'").get(0);
			assertEquals("InputMoney", line[0]);
			assertEquals(50.5f, Float.parseFloat(line[1]), 0.001f);
			assertEquals(0f, Float.parseFloat(line[2]), 0.001f);
			assertEquals("8", query(settingsDbPath(), "SELECT Value FROM tbl_config WHERE Setting = 'LAST_BONID'").get(0)[0]);
			String printed = printer.waitForJobs(2, 5000);
			assertTrue(printed, printed.contains(DRAWER) && printed.contains("Einlage") && printed.contains("Beleg-Nr.:   0000008")
					&& printed.contains(money(50.50f)) && printed.contains("Kommentar: Wechselgeld"));
		} finally {
			tse.stop();
		}
	}

	@Test
	public void cashOutIsStoredNegativeAndPrinted() {
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		tap(functions(main).controlMoneyOutputButton);
		OutputMoneyDialog out = dialog(main, "OutputMoneyDialog");
		out.outputCashMoney.setText("-5");
		tap(out.getDialog().findViewById(R.id.outputmoneyDialogForm_keyboardOKButton));
		assertEquals(0, query(salesDbPath(), "SELECT ID FROM tbl_orders").size());

		out.outputCashMoney.setText("20");
		out.outputCashComment.setText("Einkauf");
		tap(out.getDialog().findViewById(R.id.outputmoneyDialogForm_keyboardOKButton));
		List<String[]> bons = query(salesDbPath(), "SELECT BonNumber, OutputMoney, Summe, InputMoney FROM tbl_orders");
		assertEquals(1, bons.size());
		assertEquals("1", bons.get(0)[0]);
		assertEquals(-20f, Float.parseFloat(bons.get(0)[1]), 0.001f);
		assertEquals(-20f, Float.parseFloat(bons.get(0)[2]), 0.001f);
		assertEquals(0f, Float.parseFloat(bons.get(0)[3]), 0.001f);
		String[] line = query(salesDbPath(), "SELECT PLU, ProdPrice FROM tbl_soldproducts").get(0);
		assertEquals("OutputMoney", line[0]);
		assertEquals(-20f, Float.parseFloat(line[1]), 0.001f);
		String printed = printer.waitForJobs(2, 5000);
		assertTrue(printed, printed.contains(DRAWER) && printed.contains("Entnahme") && printed.contains(money(-20f))
				&& printed.contains("Kommentar: Einkauf"));
	}

	// ---------------------------------------------------------------- TSE test, system info and local settings

	@Test
	public void tseTestAsksTheServer() throws Exception {
		standin.TseServer tse = standin.TseServer.start(0);
		setConfig("USE_TSE", "true");
		setConfig("TSE_PIN", "123456");
		setConfig("TSE_CASSE_NAME", "Kasse1");
		Config.TSE_SERVER_PORT = tse.getPort();
		FunctionsDialog functions = functions(start(MainActivity.class, sessionAtTable(1, 11)));
		assertEquals(View.VISIBLE, functions.controlTSETestButton.getVisibility());
		tap(functions.controlTSETestButton);
		assertTrue(Config.TSE_IS_INITIALIZED);
		assertTrue(toasted("Die TSE ist bereit."));

		tse.stop();
		Config.TSE_IS_INITIALIZED = false;
		tap(functions.controlTSETestButton);
		assertFalse(Config.TSE_IS_INITIALIZED);
		assertTrue(toasted("Die TSE ist nicht erreichbar oder nicht initialisiert."));
	}

	@Test
	public void systemInfoShowsDeviceLayoutAndVersion() {
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		tap(functions(main).controlSystemInfoButton);
		SystemInfoDialog info = dialog(main, "SystemInfoDialog");
		String text = info.systemInfoReport.getText().toString();
		assertTrue(text, text.contains("Android: ") && text.contains("Layout: " + Constants.LAYOUT_PREFIX_NAME)
				&& text.contains(Constants.BASE_DIR_PATH) && text.endsWith("Softwareversion: " + Constants.SOFTWARE_BUILD_NUMBER));
	}

	@Test
	public void localSettingsAreSavedAndTheAppEnds() throws Exception {
		File properties = new File(Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR, Constants.PROPERTYS_FILE_NAME);
		java.nio.file.Files.write(properties.toPath(), "LAYOUT_PREFIX=7_zoll_horizontal\n".getBytes("ISO-8859-1"));
		MainActivity main = start(MainActivity.class, sessionAtTable(1, 11));
		tap(functions(main).controlSystemInfoButton);
		tap(((SystemInfoDialog) dialog(main, "SystemInfoDialog")).localSettingsButton);
		final LocalSettingsDialog settings = dialog(main, "LocalSettingsDialog");
		assertEquals("7_zoll_horizontal", settings.layoutsList.getSelectedItem()); // the layout in use
		settings.orderItemsFontSizeList.setSelection(2);
		String fontSize = (String) settings.orderItemsFontSizeList.getSelectedItem();
		settings.instantAddProducts.setChecked(false);
		assertTrue(endsApp(new Runnable() {
			public void run() {
				tap(settings.getDialog().findViewById(R.id.localSettingsDialogForm_okButton));
			}
		}));

		Properties saved = new Properties();
		saved.load(new FileInputStream(properties));
		assertEquals("7_zoll_horizontal", saved.getProperty("LAYOUT_PREFIX"));
		assertEquals(fontSize, saved.getProperty("CUSTOMER_LISTVIEW_TEXT_SIZE"));
		assertEquals("false", saved.getProperty("CONFIG_INSTANT_ADD_PRODUCTS"));
		assertEquals("false", saved.getProperty("RUN_AS_ORDER_TERMINAL"));

		Constants.LAYOUT_PREFIX = "_blank";
		Constants.TABLE_BUTTONS_COUNT = 0;
		Constants.readProperties(app);
		assertEquals("_7_horizontal", Constants.LAYOUT_PREFIX);
		assertEquals(1024, Constants.DISPLAY_WIDTH);
		assertEquals(24, Constants.TABLE_BUTTONS_COUNT);
	}
}
