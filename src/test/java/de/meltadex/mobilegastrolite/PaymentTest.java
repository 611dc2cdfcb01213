package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import de.meltadex.mobilegastrolite.bean.ActivitysSession;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.dialogs.PaymentCustomerDialog;
import de.meltadex.mobilegastrolite.dialogs.PaymentShippingAdressDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/** PaymentActivity with cash, the bon thread and the receipt printers. */
public class PaymentTest extends PaymentTestBase {

	// the amount due includes the discount of the table's customer (10 % off 28.60), on the form and on the customer display
	@Test
	public void amountDueIncludesCustomerDiscount() throws Exception {
		LoopbackListener display = new LoopbackListener();
		setConfig("CUSTOMER_DISPLAY_SERVER_PORT", "" + display.getPort());
		schnitzelAndColaWithCustomerDiscount();
		PaymentActivity payment = toPayment();
		assertTrue(payment.totalPriceView.getText().toString(), payment.totalPriceView.getText().toString().contains("25.74"));
		assertTrue(printedUntil(display, "25.74").contains("25.74"));
		display.stop();
		pay(payment, null);
		String[] order = onlyRow(salesDbPath(), "SELECT Summe, CustomerNumber, CustomerDiscount FROM tbl_orders");
		assertEquals(25.74, num(order[0]), 0.005);
		assertEquals("K7", order[1]);
		assertEquals(10, num(order[2]), 0.001);
		String printed = printedUntil(printer, "Wiedersehen");
		assertTrue(printed, printed.contains("Kunden-Nr.: K7") && printed.contains("Kundenrabatt: 10.00 %") && printed.contains("25.74"));
	}

	// with USE_DRINKMONEY_FUNCTION, 50 given and 20 back leave a tip of 1.40; the change goes to the customer display
	@Test
	public void changeAndTip() throws Exception {
		LoopbackListener display = new LoopbackListener();
		setConfig("USE_DRINKMONEY_FUNCTION", "true");
		setConfig("CUSTOMER_DISPLAY_SERVER_PORT", "" + display.getPort());
		schnitzelAndCola();
		PaymentActivity payment = toPayment();
		payment.cachMoneyView.setText("50");
		payment.deliveryMoneyView.setText("20");
		tap(payment, R.id.paymentForm_calculateButton);
		assertEquals("Trinkgeld: 1.40 ", payment.drinkMoneyView.getText().toString());
		assertTrue(printedUntil(display, "20.00").contains("20.00"));
		display.stop();
		pay(payment, null);
		String[] order = onlyRow(salesDbPath(), "SELECT GivenMoney, BackMoney, DrinkMoney FROM tbl_orders");
		assertEquals(50, num(order[0]), 0.005);
		assertEquals(20, num(order[1]), 0.005);
		assertEquals(1.40, num(order[2]), 0.005);
	}

	// Rule: cash below the amount due is refused; the bill stays open and nothing is booked or printed;
	// enough cash then pays it
	@Test
	public void cashTooLittleIsRefused() {
		schnitzelAndCola();
		PaymentActivity payment = toPayment();
		pay(payment, "20");
		assertEquals(app.getString(R.string.orders_payment_cach_delivery_error), lastAlert());
		assertEquals(0, query(salesDbPath(), "SELECT * FROM tbl_orders").size());
		assertEquals(2, query(tempDbPath(), "SELECT * FROM tbl_temp").size());
		assertNull(nextStartedActivity());
		assertEquals(0, printer.jobs());
		pay(payment, "50");
		assertEquals(1, query(salesDbPath(), "SELECT * FROM tbl_orders").size());
	}

	// take-away (order mode 1) keeps the food's 7 %, the receipt sums per rate; a level
	// that sells out of house by default hides in-house
	@Test
	public void takeAwayKeepsReducedTaxAndSumsPerRate() {
		schnitzelAndCola();
		PaymentActivity payment = toPayment();
		assertTrue(payment.formValues.inHouseFlag);
		tap(payment, R.id.paymentForm_outerHouseButton);
		pay(payment, null);
		assertEquals("1", onlyRow(salesDbPath(), "SELECT OrderMode FROM tbl_orders")[0]);
		assertEquals(7.0, num(onlyRow(salesDbPath(), "SELECT ProdTax FROM tbl_soldproducts WHERE PLU = '101'")[0]), 0.001);
		String printed = printedUntil(printer, "Wiedersehen");
		assertTrue(printed, Pattern.compile("B +7% +24\\.11 +1\\.69 +25\\.80").matcher(printed).find());
		assertTrue(printed, Pattern.compile("A +19% +2\\.35 +0\\.45 +2\\.80").matcher(printed).find());

		settingsSql("UPDATE tbl_levels SET SetOutOfHouseAsDefault = 1");
		schnitzelAndCola();
		payment = toPayment();
		assertEquals(View.INVISIBLE, payment.inHouseButton.getVisibility());
		assertFalse(payment.formValues.inHouseFlag);
	}

	// "no receipt" books the bill and opens the drawer but prints no receipt
	@Test
	public void noPrintBon() {
		schnitzelAndCola();
		PaymentActivity payment = toPayment();
		tap(payment, R.id.paymentForm_noPrintBonButton);
		pay(payment, null);
		assertEquals(1, query(salesDbPath(), "SELECT * FROM tbl_orders").size());
		printer.waitForJobs(2, 1000);
		assertEquals(1, printer.jobs());
		assertFalse(printer.text().contains("Beleg-Nr."));
	}

	// business receipt, delivery note and a ticket per product follow the receipt,
	// each filled from its template with no placeholder left
	@Test
	public void businessReceiptDeliveryNoteAndSingleTickets() {
		schnitzelAndCola();
		PaymentActivity payment = toPayment();
		tap(payment, R.id.paymentForm_businessReceiptButton);
		tap(payment, R.id.paymentForm_deliveryNoteButton);
		tap(payment, R.id.paymentForm_printBonSingleProductsButton);
		pay(payment, null);
		String printed = printedUntil(printer, "Artikel 2");
		int receipt = printed.indexOf("Bar bezahlt");
		int business = printed.indexOf("Bewirtungsbeleg");
		int note = printed.indexOf("Abhol-/Lieferschein");
		int ticket = printed.indexOf("Artikel 1");
		assertTrue(printed, 0 < receipt && receipt < business && business < note && note < ticket);
		assertTrue(printed, printed.lastIndexOf("Schnitzel") > ticket && printed.lastIndexOf("Cola") > ticket);
		assertFilled(printed);
	}

	// the receipt goes to the printer chosen in the spinner; the choice is dropped afterwards
	@Test
	public void receiptPrinterFromSpinner() throws Exception {
		LoopbackListener cashDesk = new LoopbackListener();
		settingsSql("INSERT INTO tbl_printers (ID, tpPrinterName, tpPrinterServerIP, tpPrinterPort) VALUES (3, 'Kasse', '127.0.0.1', ?)", cashDesk.getPort());
		schnitzelAndCola();
		PaymentActivity payment = toPayment();
		Spinner printers = payment.bonPrinterList;
		assertEquals("Kueche", printers.getSelectedItem());
		for (int i = 0; i < printers.getCount(); i++) {
			if ("Kasse".equals(printers.getItemAtPosition(i))) {
				printers.setSelection(i);
			}
		}
		pay(payment, null);
		assertTrue(printedUntil(cashDesk, "Wiedersehen").contains("Schnitzel"));
		assertEquals(0, printer.jobs());
		assertEquals(0, Config.TEMP_BON_PRINTER_ID);
		cashDesk.stop();
	}

	// the customer found in the customer dialog goes on this bill; "without discount" keeps the full price
	@Test
	public void customerForThisBill() {
		customerK7();
		schnitzelAndCola();
		PaymentActivity payment = toPayment();
		tap(payment, R.id.paymentForm_customerButton);
		PaymentCustomerDialog dialog = (PaymentCustomerDialog) payment.getFragmentManager().findFragmentByTag("PaymentCustomerDialog");
		dialog.customerNumberCartName.setText("k7");
		tap(dialog.getDialog().findViewById(R.id.customerDialogForm_searchCustomerButton));
		tap(dialog.getDialog().findViewById(R.id.customerDialogForm_customerOKButton));
		assertTrue(payment.totalPriceView.getText().toString().contains("25.74"));

		tap(payment, R.id.paymentForm_customerButton);
		dialog = (PaymentCustomerDialog) payment.getFragmentManager().findFragmentByTag("PaymentCustomerDialog");
		tap(dialog.getDialog().findViewById(R.id.customerDialogForm_customerDiscountModeButton));
		tap(dialog.getDialog().findViewById(R.id.customerDialogForm_customerOKButton));
		assertTrue(payment.totalPriceView.getText().toString().contains("28.60"));
		pay(payment, null);
		String[] order = onlyRow(salesDbPath(), "SELECT Summe, CustomerNumber, CustomerDiscount FROM tbl_orders");
		assertEquals(28.60, num(order[0]), 0.005);
		assertEquals("K7", order[1]);
		assertEquals(0, num(order[2]), 0.001);
	}

	// the shipping address is stored with the bill and printed on the delivery note
	@Test
	public void shippingAddress() {
		schnitzelAndCola();
		PaymentActivity payment = toPayment();
		tap(payment, R.id.paymentForm_shippingAddressButton);
		PaymentShippingAdressDialog dialog = (PaymentShippingAdressDialog) payment.getFragmentManager().findFragmentByTag("PaymentShippingAdressDialog");
		dialog.shippingsAdressView.setText("Ringstr. 9, 12345 Musterstadt");
		tap(dialog.getDialog().findViewById(R.id.paymentShippingAdressDialogForm_cancelOKButton));
		tap(payment, R.id.paymentForm_deliveryNoteButton);
		pay(payment, null);
		assertEquals("Ringstr. 9, 12345 Musterstadt", onlyRow(salesDbPath(), "SELECT ShippmentAdress FROM tbl_orders")[0]);
		String printed = printedUntil(printer, "Ringstr. 9");
		assertTrue(printed, printed.indexOf("Ringstr. 9, 12345 Musterstadt") > printed.indexOf("Abhol-/Lieferschein"));
	}

	// cash payment books the bill (next bon number, payment order number of user 99
	// beyond int), deletes the paid lines, takes the stock, prints the receipt to the loopback printer
	// and goes on per GOTO_TABLES_AFTER_BON
	@Test
	public void cashPaymentBooksPrintsAndClosesTheBill() {
		settingsSql("INSERT INTO tbl_personal (PersonalID, UserName, Login, Password) VALUES (99, 'Chris', 'chris', 'x')");
		setConfig("GOTO_TABLES_AFTER_BON", "true");
		schnitzelAndCola();
		pay(toPayment(99), "50");
		assertEquals(TablesActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		assertEquals(0, query(tempDbPath(), "SELECT * FROM tbl_temp").size());
		String[] order = onlyRow(salesDbPath(), "SELECT BonNumber, Summe, GivenMoney, BackMoney, PaymentMode, OrderMode, PersonalName, PaymentOrdersNumber FROM tbl_orders");
		assertEquals("1", order[0]);
		assertEquals(28.60, num(order[1]), 0.005);
		assertEquals(50, num(order[2]), 0.005);
		assertEquals(21.40, num(order[3]), 0.005);
		assertEquals("Cash", order[4]);
		assertEquals("0", order[5]);
		assertEquals("Chris", order[6]);
		assertTrue(order[7], order[7].matches("99[0-9]{8}") && Long.parseLong(order[7]) > Integer.MAX_VALUE);
		List<String[]> sold = query(salesDbPath(), "SELECT BonNumber, PLU, ProdVol, ProdPrice FROM tbl_soldproducts ORDER BY PLU");
		assertEquals(2, sold.size());
		assertEquals("1|101|2|12.9", String.join("|", sold.get(0)[0], sold.get(0)[1], sold.get(0)[2], "" + num(sold.get(0)[3])));
		assertEquals("1|201|1|2.8", String.join("|", sold.get(1)[0], sold.get(1)[1], sold.get(1)[2], "" + num(sold.get(1)[3])));
		assertEquals("48", onlyRow(settingsDbPath(), "SELECT ProdConsisted FROM tbl_products WHERE PLU = '101'")[0]);
		assertEquals("49", onlyRow(settingsDbPath(), "SELECT ProdConsisted FROM tbl_products WHERE PLU = '201'")[0]);

		String printed = printedUntil(printer, "Wiedersehen");
		assertTrue(printed, printed.contains("Beleg-Nr.:   0000001") && printed.contains("Bedienung:   Chris"));
		assertTrue(printed, Pattern.compile("Schnitzel.*\\n +2 x +12\\.90 +25\\.80 +19%").matcher(printed).find());
		assertTrue(printed, Pattern.compile("Cola.*\\n +1 x +2\\.80 +2\\.80 +19%").matcher(printed).find());
		assertTrue(printed, Pattern.compile("Summe: +28\\.60").matcher(printed).find());
		assertTrue(printed, Pattern.compile("Wechselgeld: +21\\.40").matcher(printed).find());
		assertTrue(printed, Pattern.compile("A +19% +24\\.03 +4\\.57 +28\\.60").matcher(printed).find());
		assertFilled(printed);
	}

	// cash payment options: USE_CONDENCE_BON_PRODUCTS_FUNCTION merges equal lines into one sold product; a level
	// with PrintSaldoListAfterBon prints the saldo list of the paid bon after the receipt
	@Test
	public void condensedBonAndSaldoListAfterBon() {
		setConfig("USE_CONDENCE_BON_PRODUCTS_FUNCTION", "true");
		settingsSql("UPDATE tbl_levels SET PrintSaldoListAfterBon = 1");
		openLine("a1", 3, "201", "Cola", 2.80, 19.0, 2, 1);
		openLine("a2", 3, "201", "Cola", 2.80, 19.0, 2, 2);
		pay(toPayment(), null);
		assertEquals("3", onlyRow(salesDbPath(), "SELECT ProdVol FROM tbl_soldproducts")[0]);
		assertEquals("47", onlyRow(settingsDbPath(), "SELECT ProdConsisted FROM tbl_products WHERE PLU = '201'")[0]);
		String printed = printedUntil(printer, "Tisch: Tisch 1");
		assertTrue(printed, Pattern.compile("Cola.*\\n +3 x +2\\.80 +8\\.40").matcher(printed).find());
		int list = printed.indexOf("Tisch: Tisch 1");
		assertTrue(printed, list > printed.indexOf("Wiedersehen") && printed.indexOf("Cola", list) > 0);
	}

	// Rule: the next bon number follows the last bon (41 -> 42), is kept in LAST_BONID and printed with BON_NUMBER_LENGTH digits
	@Test
	public void nextBonNumberFollowsTheLastBon() {
		exec(salesDbPath(), "INSERT INTO tbl_orders (PaymentOrdersNumber, BonNumber, Date, Summe) VALUES ('1', '41', ?, 5.0)", System.currentTimeMillis() - 60000);
		setConfig("BON_NUMBER_LENGTH", "5");
		schnitzelAndCola();
		pay(toPayment(), null);
		assertEquals("42", query(salesDbPath(), "SELECT BonNumber FROM tbl_orders ORDER BY ID DESC").get(0)[0]);
		assertEquals(2, query(salesDbPath(), "SELECT * FROM tbl_soldproducts WHERE BonNumber = '42'").size());
		assertEquals("42", onlyRow(settingsDbPath(), "SELECT Value FROM tbl_config WHERE Setting = 'LAST_BONID'")[0]);
		assertTrue(printedUntil(printer, "Wiedersehen").contains("Beleg-Nr.:   00042"));
	}

	// with no printer stored the receipt goes to DEFAULT_PRINT_SERVER_IP/PORT, and
	// a product whose area mode has no tbl_areas row is printed (without an area heading)
	@Test
	public void receiptWithoutStoredPrinterAndWithoutArea() {
		settingsSql("DELETE FROM tbl_printers");
		setConfig("DEFAULT_PRINT_SERVER_PORT", "" + printer.getPort());
		openLine("a1", 0, "999", "Tagessuppe", 4.50, 19.0, 7, 1);
		pay(toPayment(), null);
		String printed = printedUntil(printer, "Wiedersehen");
		assertTrue(printed, printed.contains("Tagessuppe") && Pattern.compile("Summe: +4\\.50").matcher(printed).find());
	}

	// a receipt printer at bt:MAC gets the receipt through the Bluetooth socket
	@Test
	public void bluetoothPrinterGetsTheReceipt() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		BluetoothSink sink = new BluetoothSink(device);
		settingsSql("INSERT INTO tbl_printers (ID, tpPrinterName, tpPrinterServerIP, tpPrinterPort) VALUES (3, 'Mobil', 'bt:00:11:22:33:44:55', 0)");
		setConfig("DEFAULT_PRINTER_ID", "3");
		schnitzelAndCola();
		pay(toPayment(), null);
		String printed = sink.text();
		assertTrue(printed, printed.contains("Schnitzel") && printed.contains("Wiedersehen"));
		assertTrue(printed, Pattern.compile("Summe: +28\\.60").matcher(printed).find());
		assertEquals(0, printer.jobs());
	}

	// leaving keeps the bill open, drops it from the session and goes back per the *_AFTER_BON flags
	@Test
	public void leavePayment() {
		schnitzelAndCola();
		tap(toPayment(), R.id.paymentForm_NOButton);
		Intent next = nextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertNull(((ActivitysSession) next.getSerializableExtra("Session")).getSessionValue("TO_PAYMENT_ORDER_ITEMS"));
		setConfig("LOGOUT_AFTER_BON", "true");
		tap(toPayment(), R.id.paymentForm_NOButton);
		assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		assertEquals(2, query(tempDbPath(), "SELECT * FROM tbl_temp").size());
		assertEquals(0, query(salesDbPath(), "SELECT * FROM tbl_orders").size());
	}

	/**
	 * Robolectric hands out one Bluetooth socket, which cannot connect again once closed. Like a
	 * device, this sink gives every print job a new socket: after a job's flush it puts a fresh
	 * socket in place, writing here too.
	 */
	static class BluetoothSink extends PipedOutputStream {
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private final BluetoothDevice device;

		BluetoothSink(BluetoothDevice device) throws IOException {
			this.device = device;
			newSocket();
		}

		private void newSocket() throws IOException {
			ShadowBluetoothDevice.reset();
			ShadowBluetoothSocket socket = Shadow.extract(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
			socket.setOutputStream(this);
		}

		@Override
		public synchronized void write(int b) {
			bytes.write(b);
		}

		@Override
		public synchronized void write(byte[] b, int off, int len) {
			bytes.write(b, off, len);
		}

		@Override
		public void flush() throws IOException {
			newSocket();
		}

		synchronized String text() {
			return new String(bytes.toByteArray(), Charset.forName("Cp850"));
		}
	}
}
