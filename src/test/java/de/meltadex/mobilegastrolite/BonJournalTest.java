/*
 * Tests the bon journal screen end to end over the sales database: searching bons by number and by
 * date range, the buttons shown for a picked bon, reprinting, business receipts, storno, reopening
 * a bon at a table, and leaving the screen. Each test starts from the three bons written by the
 * @Before method. Each then drives the screen through its public widgets and checks the adapters,
 * the tbl_orders and tbl_soldproducts rows, and the text that reaches the printer listeners. The
 * static helpers are shared by every test here, and findAndPick is the usual way to select a bon
 * before tapping a button.
 */
package de.meltadex.mobilegastrolite;

import static de.meltadex.mobilegastrolite.FunctionsTest.DRAWER;
import static de.meltadex.mobilegastrolite.FunctionsTest.dialog;
import static de.meltadex.mobilegastrolite.FunctionsTest.paidBon;
import static de.meltadex.mobilegastrolite.FunctionsTest.shown;
import static de.meltadex.mobilegastrolite.FunctionsTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.bean.ActivitysSession;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.dialogs.BonStornoDialog;
import de.meltadex.mobilegastrolite.dialogs.SelectedBonItemDialog;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.UsersModul;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bon journal over three bons of Anna: 1 (cash, ten days ago), 2 (EC card, three days ago:
 * 2 x Schnitzel 12.90 + 1 x Cola 2.80 = 28.60) and 3 (cash in 50.00, now).
 */
public class BonJournalTest extends AppTestBase {

	/**
	 * Milliseconds in one day (86,400,000), used to place bons whole days before the shared
	 * timestamp.
	 */
	static final long DAY = 24L * 3600 * 1000;
	/**
	 * Set once per test before any bon is written, so every bon date and every picked date is
	 * relative to the same instant.
	 */
	long now;

	@Before
	public void paidBons() {
		now = System.currentTimeMillis();
		// Bon 1 gets payment order number "1001" from paidBon's userId + "00" + bonNumber. It is
		// stored at table 11, "Tisch 1", as are the other paid bons.
		paidBon(1, "1", now - 10 * DAY, PaidOrders.PAYMENT_MODE_CASCH, false, "102", 1, 6.50f);
		paidBon(1, "2", now - 3 * DAY, PaidOrders.PAYMENT_MODE_EC_CARD, false, "101", 2, 12.90f, "201", 1, 2.80f);
		// The cash-in bon gets its number from the payment module, and the tests expect it to be
		// 3, following the two bons stored just above.
		assertTrue(PaymentModul.createNewInputMoneyBon(50f, "Wechselgeld", UsersModul.getUserByID(1)));
	}

	/**
	 * The reprint test changes the static temporary printer choice, so it is reset after each test
	 * even when an assertion fails midway.
	 */
	@After
	public void resetPrinterChoice() {
		Config.TEMP_BON_PRINTER_ID = 0;
	}

	/**
	 * Table 11 is "Tisch 1", where the paid bons were stored; the reopen test uses 12 ("Tisch 2")
	 * to show that lines go to the session's table instead.
	 */
	SearchBonActivity journal(int userId, int tableId) {
		return start(SearchBonActivity.class, sessionAtTable(userId, tableId));
	}

	/** The bon found by its number and then clicked in the list. */
	static void findAndPick(SearchBonActivity journal, String bonNumber) {
		// Assumes the search puts the wanted bon at list position 0; the click passes no view and
		// id 0.
		journal.bonNumber.setText(bonNumber);
		tap(journal.searchByBonNumberButton);
		journal.bonListView.performItemClick(null, 0, 0);
		// Lets the work posted by the click run, so the product list and buttons reflect the
		// picked bon before the caller asserts.
		idle();
	}

	static void pickDate(TextView field, long time) {
		field.performClick();
		// Clicking the field opens a DatePickerDialog, taken here as Robolectric's most recently
		// shown dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(time);
		// Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate expects; the day
		// is taken in the default time zone.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static List<String[]> orders() {
		// Columns by index: 0 BonNumber, 1 Summe, 2 Storno, 3 PaymentOrdersNumber, 4 Comment; rows
		// come in insertion order.
		return query(salesDbPath(), "SELECT BonNumber, Summe, Storno, PaymentOrdersNumber, Comment FROM tbl_orders ORDER BY ID");
	}

	@Test
	public void findsABonByItsNumber() {
		SearchBonActivity journal = journal(1, 11);
		// The surrounding spaces check that the number is trimmed before the search.
		journal.bonNumber.setText(" 2 ");
		tap(journal.searchByBonNumberButton);
		assertEquals(1, journal.bonListView.getAdapter().getCount());
		String item = journal.bonListView.getAdapter().getItem(0).toString();
		// %.2f uses the default locale, so the expected sum 28.60 (2 x 12.90 + 2.80) is formatted
		// the same way the list formats it.
		assertTrue(item, item.startsWith("Bon 2 | Tisch 1 | ") && item.endsWith(String.format(" | %.2f | EC", 28.60f)));
		assertEquals(2, journal.selectedBonProductsListView.getAdapter().getCount());
		assertTrue(journal.selectedBonInfo.getText().toString().endsWith(String.format("Summe: %.2f", 28.60f)));

		// Bon 99 does not exist, and the assertion below shows that a failed search keeps bon 2
		// selected.
		journal.bonNumber.setText("99");
		tap(journal.searchByBonNumberButton);
		assertEquals("2", journal.formValues.selectedBonItem.getBonNumber());
	}

	@Test
	public void listsTheBonsOfADateRangeNewestFirst() {
		SearchBonActivity journal = journal(1, 11);
		// Five days ago through today covers bon 2 (three days ago) and bon 3 (now) but not bon 1
		// (ten days ago).
		pickDate(journal.startDate, now - 5 * DAY);
		pickDate(journal.endDate, now);
		tap(journal.searchByDatesButton);
		assertEquals(2, journal.bonListView.getAdapter().getCount());
		assertTrue(journal.bonListView.getAdapter().getItem(0).toString().startsWith("Bon 3 "));
		assertTrue(journal.bonListView.getAdapter().getItem(1).toString().startsWith("Bon 2 "));

		// Twelve to four days ago covers only bon 1.
		pickDate(journal.startDate, now - 12 * DAY);
		pickDate(journal.endDate, now - 4 * DAY);
		tap(journal.searchByDatesButton);
		assertEquals(1, journal.bonListView.getAdapter().getCount());
		assertTrue(journal.bonListView.getAdapter().getItem(0).toString().startsWith("Bon 1 "));
	}

	@Test
	public void aPickedBonShowsItsProductsAndItsButtons() {
		setConfig("USE_BON_STORNO_FUNCTION", "true");
		SearchBonActivity journal = journal(1, 11);
		findAndPick(journal, "2");
		assertEquals(String.format("2 x Schnitzel (PLU 101) à %.2f", 12.90f), journal.selectedBonProductsListView.getAdapter().getItem(0));
		assertTrue(shown(journal.stornoBonButton) && shown(journal.printBusinessreceiptButton));
		assertEquals("Bon drucken", journal.printBonButton.getText().toString());

		// Bon 3 is a cash-in bon: one line, no storno, no business receipt, and the print button
		// reads "Beleg drucken".
		findAndPick(journal, "3");
		assertEquals(1, journal.selectedBonProductsListView.getAdapter().getCount());
		assertFalse(journal.stornoBonButton.isEnabled());
		assertEquals(View.INVISIBLE, journal.printBusinessreceiptButton.getVisibility());
		assertEquals("Beleg drucken", journal.printBonButton.getText().toString());
	}

	@Test
	public void reprintsByBonTypeOnTheChosenPrinter() throws Exception {
		// Printer 2's port is pointed at this local listener, so jobs sent to printer 2 can be
		// told apart from those on the default printer field.
		LoopbackListener bar = new LoopbackListener();
		try {
			settingsSql("UPDATE tbl_printers SET tpPrinterPort = ? WHERE ID = 2", bar.getPort());
			SearchBonActivity journal = journal(1, 11);
			assertEquals("Kueche", journal.bonPrinterList.getSelectedItem());
			// Picks the second printer entry, whose jobs must then arrive at the listener.
			journal.bonPrinterList.setSelection(1);
			findAndPick(journal, "2");
			tap(journal.printBonButton);
			String printed = bar.waitForJobs(1, 5000);
			assertTrue(printed, printed.contains("Beleg-Nr.:   0000002") && printed.contains("Schnitzel") && printed.contains("EC-Karte"));
			// The chosen printer is reset to 0 after the job is printed.
			assertEquals(0, Config.TEMP_BON_PRINTER_ID);

			findAndPick(journal, "3");
			tap(journal.printBonButton);
			// Bon 3 also reaches the listener, so the dropdown selection still applies. The
			// default printer receives no job at all.
			printed = bar.waitForJobs(2, 5000);
			assertTrue(printed, printed.contains("Einlage") && printed.contains("Kommentar: Wechselgeld"));
			assertEquals(0, printer.jobs());
		} finally {
			bar.stop();
		}
	}

	@Test
	public void printsABusinessReceiptForAnOldBon() {
		SearchBonActivity journal = journal(1, 11);
		findAndPick(journal, "2");
		tap(journal.printBusinessreceiptButton);
		String printed = printer.waitForJobs(1, 5000);
		assertTrue(printed, printed.contains("Bewirtungsbeleg") && printed.contains("Beleg-Nr.:   0000002") && printed.contains("Schnitzel"));
	}

	@Test
	public void stornoNegatesTheBonOnceAndPrintsItTwice() {
		setConfig("USE_BON_STORNO_FUNCTION", "true");
		SearchBonActivity journal = journal(1, 11);
		findAndPick(journal, "2");
		tap(journal.stornoBonButton);
		BonStornoDialog storno = dialog(journal, "BonStornoDialog");
		// Without a reason the dialog refuses with a toast and writes no bon, so tbl_orders still
		// holds three rows.
		tap(storno.okButton);
		assertTrue(toasted("Bitte einen Stornogrund angeben."));
		assertEquals(3, orders().size());

		storno.bonStronoGround.setText("Falsch gebucht");
		tap(storno.okButton);
		List<String[]> orders = orders();
		assertEquals(4, orders.size());
		// The original bon 2 keeps its positive sum; the storno is written as a separate bon.
		assertEquals(28.60f, Float.parseFloat(orders.get(1)[1]), 0.001f);
		String[] stornoBon = orders.get(3);
		assertEquals("4", stornoBon[0]);
		assertEquals(-28.60f, Float.parseFloat(stornoBon[1]), 0.001f);
		assertEquals("1", stornoBon[2]);
		// The storno bon shares bon 2's payment order number, which links the two.
		assertEquals(orders.get(1)[3], stornoBon[3]);
		assertEquals("Storno zu Bon 2: Falsch gebucht - ", stornoBon[4]);
		List<String[]> lines = query(salesDbPath(), "SELECT PLU, ProdVol, ProdPrice, Storno, ProdName FROM tbl_soldproducts WHERE BonNumber = '4' ORDER BY ID");
		assertEquals(2, lines.size());
		assertEquals("101", lines.get(0)[0]);
		assertEquals("2", lines.get(0)[1]);
		// Line prices are negated while counts stay positive: 2 x -12.90 + 1 x -2.80 = -28.60, the
		// storno bon's sum.
		assertEquals(-12.90f, Float.parseFloat(lines.get(0)[2]), 0.001f);
		assertEquals(-2.80f, Float.parseFloat(lines.get(1)[2]), 0.001f);
		assertEquals("1", lines.get(1)[3]);
		assertEquals("Storno zu Bon 2: Falsch gebucht - Cola", lines.get(1)[4]);
		String printed = printer.waitForJobs(4, 5000);
		// split with limit -1 keeps trailing empty parts, so length - 1 counts occurrences: two
		// storno prints, each opening the drawer.
		assertEquals(printed, 2, printed.split("STORNO", -1).length - 1);
		assertEquals(2, printed.split(DRAWER, -1).length - 1);
		assertEquals("4", journal.formValues.selectedBonItem.getBonNumber());
		assertFalse(journal.stornoBonButton.isEnabled());

		// A second storno of bon 2 is refused with a toast and adds no bon.
		findAndPick(journal, "2");
		tap(journal.stornoBonButton);
		storno = dialog(journal, "BonStornoDialog");
		storno.bonStronoGround.setText("Nochmal");
		tap(storno.okButton);
		assertTrue(toasted("Dieser Bon wurde bereits storniert."));
		assertEquals(4, orders().size());
	}

	// without the function or without the user's storno right the button stays off
	@Test
	public void stornoNeedsTheFunctionAndTheRight() {
		SearchBonActivity journal = journal(1, 11);
		findAndPick(journal, "2");
		assertFalse(journal.stornoBonButton.isEnabled());

		setConfig("USE_BON_STORNO_FUNCTION", "true");
		journal = journal(2, 11);
		findAndPick(journal, "2");
		assertFalse(journal.stornoBonButton.isEnabled());
		// Tapping a disabled button opens nothing, so no dialog is found under the tag.
		tap(journal.stornoBonButton);
		assertEquals(null, dialog(journal, "BonStornoDialog"));
	}

	@Test
	public void reopensABonOntoTheCurrentTableAtTodaysPrice() {
		// Raises the Schnitzel price so the test can show that a reopened line takes the current
		// product price, not the stored 12.90.
		settingsSql("UPDATE tbl_products SET Price = 13.50 WHERE PLU = '101'");
		SearchBonActivity journal = journal(1, 12);
		journal.bonNumber.setText("2");
		tap(journal.searchByBonNumberButton);
		// The reopen dialog opens on a long click, called here through the list's listener for
		// position 0.
		journal.bonListView.getOnItemLongClickListener().onItemLongClick(journal.bonListView, null, 0, 0);
		SelectedBonItemDialog reopen = dialog(journal, "SelectedBonItemDialog");
		tap(reopen.controlRepeatProductButton);
		List<String[]> lines = query(tempDbPath(), "SELECT tpPLU, tpProdVol, tpTableID, tpTableName, tpSaldo, tpStatus, tpKellnerID, tpProdPrice FROM tbl_temp ORDER BY ID");
		assertEquals(2, lines.size());
		// The regex drops the last joined field, the price, which is then compared as a float
		// below; saldo 0, status 1 and waiter 1 are the expected values for a reopened line.
		assertEquals("101|2|12|Tisch 2|0|1|1", String.join("|", lines.get(0)).replaceAll("\\|[^|]*$", ""));
		assertEquals(13.50f, Float.parseFloat(lines.get(0)[7]), 0.001f);
		assertEquals("201|1|12|Tisch 2|0|1|1", String.join("|", lines.get(1)).replaceAll("\\|[^|]*$", ""));
		assertEquals(2.80f, Float.parseFloat(lines.get(1)[7]), 0.001f);
		assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backGoesToMain() {
		tap(journal(1, 11).noButton);
		Intent next = nextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The session travels back to the main screen as the "Session" extra.
		assertTrue(next.hasExtra("Session"));
	}

	// the journal's session check: no user in the session -> login
	@Test
	public void withoutALoggedUserGoesToLogin() {
		start(SearchBonActivity.class, new ActivitysSession());
		assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}
}
