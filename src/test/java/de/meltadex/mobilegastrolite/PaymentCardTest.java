package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.dialogs.ECPaymentDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/** PaymentActivity: card payments and the TSE-signed receipt. */
public class PaymentCardTest extends PaymentTestBase {

	private ECPaymentDialog ecPaymentDialog(PaymentActivity payment) {
		// Seeds two card types before the tap, so the dialog's type list has entries to choose
		// from and the second one can be asserted by name.
		settingsSql("INSERT INTO tbl_ecpaymenttypes (ECPaymentTypeID, ECPaymentTypeName) VALUES (1, 'girocard'), (2, 'Kreditkarte')");
		tap(payment, R.id.paymentForm_ecPaymentButton);
		// The dialog is looked up by its fragment tag, so the tests can reach its buttons and
		// fields directly.
		return (ECPaymentDialog) payment.getFragmentManager().findFragmentByTag("ECPaymentDialog");
	}

	// a card payment confirmed by hand is booked as EC with the type chosen (after the default entry), without cash
	@Test
	public void ecCardConfirmedByHand() {
		schnitzelAndCola();
		PaymentActivity payment = toPayment();
		ECPaymentDialog dialog = ecPaymentDialog(payment);
		// No terminal address is configured in this test, and the start button stays hidden; the
		// ZVT test below sets one and expects it to be visible.
		assertEquals(View.INVISIBLE, dialog.startECTransactionButton.getVisibility());
		dialog.ecPaymentTypeNames.setSelection(2);
		tap(dialog.ecOKButton);
		awaitBonThreads();
		String[] order = onlyRow(salesDbPath(), "SELECT PaymentMode, ECPaymentTypeName, Summe, GivenMoney, BackMoney FROM tbl_orders");
		assertEquals("EC CARD", order[0]);
		assertEquals("Kreditkarte", order[1]);
		assertEquals(28.60, num(order[2]), 0.005);
		// Given and returned money add up to zero because a card payment records no cash.
		assertEquals(0, num(order[3]) + num(order[4]), 0.001);
		String printed = printedUntil(printer, "Wiedersehen");
		assertTrue(printed, printed.contains("Zahlungsart: EC-Karte Kreditkarte") && printed.contains("Mit EC-Karte bezahlt"));
		assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	// the ZVT terminal authorises the amount due (25.74 after the customer's 10 %); its result
	// (amount, trace number) is kept with the bon and printed
	@Test
	public void zvtTerminalPayment() throws Exception {
		standin.ZvtTerminal terminal = standin.ZvtTerminal.start(0);
		setConfig("EC_CASH_SERVER_IP", "127.0.0.1");
		setConfig("EC_CASH_SERVER_PORT", "" + terminal.getPort());
		schnitzelAndColaWithCustomerDiscount();
		PaymentActivity payment = toPayment();
		ECPaymentDialog dialog = ecPaymentDialog(payment);
		assertEquals(View.VISIBLE, dialog.startECTransactionButton.getVisibility());
		tap(dialog.startECTransactionButton);
		awaitBonThreads();
		// The terminal is stopped only after the bon threads finish, so it serves the whole
		// exchange.
		terminal.stop();
		String[] transaction = onlyRow(salesDbPath(), "SELECT BonNumber, PaymentTerminalTyp, PaymentTerminalResponse FROM tbl_ecpayment_transactions");
		assertEquals("1", transaction[0]);
		assertEquals("ZVTTERMINAL", transaction[1]);
		JsonObject result = JsonParser.parseString(transaction[2]).getAsJsonObject();
		// The terminal reports the amount in cents: 25.74 becomes 2574.
		assertEquals(2574, result.get("amount_04").getAsInt());
		assertEquals(1, result.get("traceNumber_0B").getAsInt());
		String[] order = onlyRow(salesDbPath(), "SELECT BonNumber, PaymentMode, ECPaymentTypeName, Summe FROM tbl_orders");
		assertEquals("1|EC CARD|" + app.getString(R.string.payment_orders_mode_ec_card_default_name), String.join("|", order[0], order[1], order[2]));
		assertEquals(25.74, num(order[3]), 0.005);
		String printed = printedUntil(printer, "Wiedersehen");
		assertTrue(printed, printed.contains("Terminal-ID:   52500001") && printed.contains("Trace-Nr.:     1"));
	}

	// an unreachable terminal books nothing and offers the confirmation by hand instead
	@Test
	public void unreachableTerminalOffersConfirmationByHand() throws Exception {
		standin.ZvtTerminal terminal = standin.ZvtTerminal.start(0);
		terminal.stop();
		setConfig("EC_CASH_SERVER_IP", "127.0.0.1");
		setConfig("EC_CASH_SERVER_PORT", "" + terminal.getPort());
		schnitzelAndCola();
		PaymentActivity payment = toPayment();
		ECPaymentDialog dialog = ecPaymentDialog(payment);
		tap(dialog.startECTransactionButton);
		assertEquals(app.getString(R.string.ec_payment_dialog_zwt_error), dialog.messageBox.getText().toString());
		assertEquals(View.VISIBLE, dialog.ecOKButton.getVisibility());
		// Nothing is booked before the hand confirmation.
		assertEquals(0, query(salesDbPath(), "SELECT * FROM tbl_orders").size());
		tap(dialog.ecOKButton);
		awaitBonThreads();
		assertEquals("EC CARD", onlyRow(salesDbPath(), "SELECT PaymentMode FROM tbl_orders")[0]);
		// No transaction row is written because the terminal never answered.
		assertEquals(0, query(salesDbPath(), "SELECT * FROM tbl_ecpayment_transactions").size());
	}

	// SumUp gets the amount due (customer discount included) and the next bon number by Intent;
	// its result file books the card payment
	@Test
	public void sumUpPayment() throws Exception {
		// Registering an activity with a MAIN/LAUNCHER filter makes the package manager report the
		// SumUp app as installed.
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		ComponentName sumUp = new ComponentName("de.meltadex.sumup", "de.meltadex.sumup.PaymentActivity");
		packages.addActivityIfNotPresent(sumUp);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(sumUp, launcher);
		// The value after the sumup: prefix comes back as the affiliateKey of the request, as
		// asserted further down.
		setConfig("EC_CASH_SERVER_IP", "sumup:AFFI-KEY-1");
		schnitzelAndColaWithCustomerDiscount();
		PaymentActivity payment = toPayment();
		ECPaymentDialog dialog = ecPaymentDialog(payment);
		// A one-element array lets the anonymous thread hand the parsed request back to the test
		// thread.
		final JsonObject[] request = new JsonObject[1];
		// the SumUp app: answers the request it was sent with its result file
		Thread sumUpApp = new Thread() {
			public void run() {
				// Polls for up to 10 seconds, every 20 ms, until the payment code has started an
				// activity.
				long end = System.currentTimeMillis() + 10000;
				Intent chooser = null;
				while (chooser == null && System.currentTimeMillis() < end) {
					chooser = shadowOf(app).peekNextStartedActivity();
					android.os.SystemClock.sleep(20);
				}
				// The started Intent is a chooser; the real send Intent sits in its EXTRA_INTENT,
				// and that Intent's EXTRA_TEXT holds the JSON request.
				Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
				request[0] = JsonParser.parseString(send.getStringExtra(Intent.EXTRA_TEXT)).getAsJsonObject();
				String id = request[0].get("foreignTransactionId").getAsString();
				// The result file is named after the request's foreignTransactionId, so it can be
				// matched to the payment that sent it.
				File log = new File(Environment.getExternalStorageDirectory(), "meltadex_sumup/logs/" + id + ".translog");
				log.getParentFile().mkdirs();
				try {
					// The total written here equals the amount due after the customer discount.
					Files.write(log.toPath(), ("{\"total\":25.74,\"cardLast4Digits\":\"4242\",\"cardType\":\"VISA\",\"transactionCode\":\"TX77\","
							+ "\"foreignTransactionId\":\"" + id + "\",\"merchantCode\":\"M123\",\"status\":\"SUCCESSFUL\"}").getBytes(StandardCharsets.UTF_8));
				} catch (Exception e) {
				}
			}
		};
		// The thread starts before the tap, so it is already watching when the Intent goes out.
		sumUpApp.start();
		tap(dialog.startECTransactionButton);
		awaitBonThreads();
		// The join is bounded, so a thread that never sees the Intent cannot hang the test.
		sumUpApp.join(10000);
		assertEquals("AFFI-KEY-1", request[0].get("affiliateKey").getAsString());
		assertEquals(25.74, request[0].get("total").getAsDouble(), 0.005);
		// The title carries the next bon number, here 1 on a fresh database.
		assertEquals("1", request[0].get("title").getAsString());
		String[] transaction = onlyRow(salesDbPath(), "SELECT BonNumber, PaymentTerminalTyp, PaymentTerminalResponse FROM tbl_ecpayment_transactions");
		assertEquals("1|SUMUP", transaction[0] + "|" + transaction[1]);
		assertTrue(transaction[2], transaction[2].contains("\"transactionCode\":\"TX77\""));
		assertEquals("EC CARD", onlyRow(salesDbPath(), "SELECT PaymentMode FROM tbl_orders")[0]);
		String printed = printedUntil(printer, "Wiedersehen");
		assertTrue(printed, printed.contains("VISA **** 4242") && printed.contains("Code:        TX77"));
	}

	// TSE: the bon is signed by the TSE server (after a re-init), the signature is stored and printed,
	// and PRINT_QRCODE adds it as a QR code. TSE_SERVER_PORT is no setting, so the test sets the field.
	@Test
	public void tseSignedReceipt() throws Exception {
		standin.TseServer tse = standin.TseServer.start(0);
		// A static field is set directly, since it cannot be set through setConfig.
		Config.TSE_SERVER_PORT = tse.getPort();
		setConfig("USE_TSE", "true");
		setConfig("TSE_SERVER_IP", "127.0.0.1");
		setConfig("TSE_PIN", "12345");
		setConfig("TSE_PUK", "123456");
		setConfig("TSE_CASSE_NAME", "Kasse1");
		setConfig("PRINT_QRCODE", "true");
		schnitzelAndCola();
		pay(toPayment(), null);
		tse.stop();
		String[] order = onlyRow(salesDbPath(), "SELECT SerialNumber, SignatureCounter, TransactionId, SignatureValue, ProcessData, LogTime FROM tbl_orders");
		// The serial number is expected as 64 lowercase hex characters.
		assertTrue(order[0], order[0].matches("[0-9a-f]{64}"));
		assertEquals("Beleg^28.60_0.00_0.00_0.00_0.00^28.60:Bar", order[4]);
		// The signature is expected as Base64 text of at least 40 characters.
		assertTrue(order[3], order[3].matches("[A-Za-z0-9+/]{40,}=*"));
		assertTrue(Long.parseLong(order[5]) > 0);
		String printed = printedUntil(printer, "Wiedersehen");
		// The QR search below starts at this position, so only the QR code of the TSE section is
		// found.
		int signature = printed.indexOf("TSE-Signatur");
		assertTrue(printed, signature > 0 && printed.contains("Seriennummer: " + order[0]) && printed.contains(order[3])
				&& Pattern.compile("Signatur-Nr\\.: " + order[1] + "\\s").matcher(printed).find());
		String qr = printedQrCode(printed, signature);
		// The QR text has semicolon-separated fields in a fixed order: the cash register name, the
		// process data, the transaction id and the signature counter, followed later by the
		// unixTime marker and the signature.
		assertTrue(qr, qr.startsWith("V0;Kasse1;Kassenbeleg-V1;" + order[4] + ";" + order[2] + ";" + order[1] + ";"));
		assertTrue(qr, qr.contains(";unixTime;" + order[3] + ";"));
	}

	/** The text of the first QR code printed as a GS v 0 raster after the given position. */
	private static String printedQrCode(String printed, int from) throws Exception {
		// Cp850 is a single-byte charset, so a char index found in the string is also the index of
		// the same byte in this array.
		byte[] bytes = printed.getBytes("Cp850");
		int at = printed.indexOf("\u001Dv0", from);
		assertTrue("no raster image", at > 0);
		// Width comes as a little-endian byte count per row, times 8 pixels: bytes 4 and 0 give 4
		// * 8 = 32 pixels.
		int width = ((bytes[at + 4] & 0xFF) + ((bytes[at + 5] & 0xFF) << 8)) * 8;
		// Height is a little-endian count of rows in pixels: bytes 32 and 0 give 32 rows.
		int height = (bytes[at + 6] & 0xFF) + ((bytes[at + 7] & 0xFF) << 8);
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// Each byte holds 8 pixels, most significant bit first, and a set bit is black;
			// because the width is a multiple of 8, each row starts on a fresh byte, so i / 8
			// stays correct across rows.
			pixels[i] = (bytes[at + 8 + i / 8] >> (7 - i % 8) & 1) == 1 ? 0xFF000000 : 0xFFFFFFFF;
		}
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		// PURE_BARCODE tells the reader the image holds only the code, upright and unscaled, so it
		// can skip locating it.
		return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}
}
