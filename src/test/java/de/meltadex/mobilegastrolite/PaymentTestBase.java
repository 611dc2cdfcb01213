package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.meltadex.mobilegastrolite.async.PrintAndSendBonAsyncThread;
import de.meltadex.mobilegastrolite.async.SaveBonToDBAsyncTask;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.modul.ECPaymentModul;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Open lines on table 11, the payment screen as the main screen opens it, and paying. */
public abstract class PaymentTestBase extends AppTestBase {

	@After
	public void resetPaymentStatics() {
		Config.TEMP_BON_PRINTER_ID = 0;
		Config.TSE_SERVER_PORT = 8005;
		Config.TSE_IS_INITIALIZED = false;
		Config.EC_CASH_SUMUP_AFFIKEY = "";
		ECPaymentModul.REGISTRATION_SENDED = false;
	}

	/** An open line on table 11 of Anna, already sent to the kitchen (saldo), as tbl_temp keeps it. */
	protected static void openLine(String idName, int productId, String plu, String name, double price, double tax, int mode, int count) {
		exec(tempDbPath(), "INSERT INTO tbl_temp (tpOrderItemIdName, tpTableID, tpTableName, tpProdID, tpPLU, tpKellnerID, tpKellnerName, tpProdName,"
				+ " tpProdVol, tpProdPrice, tpProdTax, tpDate, tpCatID, tpMode, tpSaldo, tpStatus) VALUES (?, 11, 'Tisch 1', ?, ?, 1, 'Anna', ?, ?, ?, ?, ?, ?, ?, 1, 1)",
				idName, productId, plu, name, count, price, tax, System.currentTimeMillis(), mode, mode);
	}

	/** Two Schnitzel (7 %, kitchen) and a Cola (19 %, bar): 28.60. */
	protected static void schnitzelAndCola() {
		openLine("a1", 1, "101", "Schnitzel", 12.90, 7.0, 1, 2);
		openLine("a2", 3, "201", "Cola", 2.80, 19.0, 2, 1);
	}

	/** Customer K7 with a discount of 10 %. */
	protected static void customerK7() {
		settingsSql("INSERT INTO tbl_customers (ID, CustomerNummer, CustomerFirma, CustomerName, CustomerStreet, CustomerZip, CustomerCity, CustomerCard,"
				+ " CustomerDiscount) VALUES (7, 'K7', 'Muster GmbH', 'Max Muster', 'Hauptstr. 5', '12345', 'Musterstadt', 'C7', 10)");
	}

	/** The two lines of schnitzelAndCola for customer K7, as the table keeps its customer: 25.74 due. */
	protected static void schnitzelAndColaWithCustomerDiscount() {
		customerK7();
		schnitzelAndCola();
		exec(tempDbPath(), "UPDATE tbl_temp SET tpKundenNr = 'K7', tpKundenRabatt = 10");
	}

	/** The payment screen of table 11 as the main screen's payment button opens it (session TO_PAYMENT_ORDER_ITEMS). */
	protected PaymentActivity toPayment(int userId) {
		MainActivity main = start(MainActivity.class, sessionAtTable(userId, 11));
		tap(main, R.id.formFrame_controlPaymentButton);
		Intent intent = nextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		idle();
		return payment;
	}

	protected PaymentActivity toPayment() {
		return toPayment(1);
	}

	/** Enters the cash given (null: none) and presses OK; waits for the bon's threads. */
	protected static void pay(PaymentActivity payment, String cash) {
		if (cash != null) {
			((EditText) payment.findViewById(R.id.paymentForm_cachMoney)).setText(cash);
		}
		tap(payment, R.id.paymentForm_OKButton);
		awaitBonThreads();
	}

	/** Joins the payment's bon thread and its database thread. */
	protected static void awaitBonThreads() {
		for (Class<?> type : new Class<?>[] { PrintAndSendBonAsyncThread.class, SaveBonToDBAsyncTask.class }) {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (type.isInstance(thread)) {
					try {
						thread.join(20000);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/** What the listener received once the marker has arrived (at most 5 s). */
	protected static String printedUntil(LoopbackListener listener, String marker) {
		long end = System.currentTimeMillis() + 5000;
		while (!listener.text().contains(marker) && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		return listener.text();
	}

	/** The printed text contains no template placeholder such as [TOTALSUMM]. */
	protected static void assertFilled(String printed) {
		Matcher placeholder = Pattern.compile("\\[[A-Z][A-Z0-9_]*\\]").matcher(printed);
		assertFalse(placeholder.find() ? placeholder.group() : "", placeholder.find(0));
	}

	/** The text of the app's last alert (a toast with its own layout). */
	protected static String lastAlert() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastLayoutContainer_messageText)).getText().toString();
	}

	protected static String[] onlyRow(String dbPath, String sql, String... args) {
		List<String[]> rows = query(dbPath, sql, args);
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	protected static double num(String value) {
		return Double.parseDouble(value);
	}
}
