/*
 * Tests the order screen, MainActivity, on table 11: booking ("saldo") with printing per category,
 * cancelling and stornoing lines, splitting a bill, attaching or creating customers, moving to
 * payment, and the functions dialog. The tests add lines through OrderItemsModul by PLU. They tap
 * buttons and dialog views found by fragment tag, and run idle() so posted work and fragment
 * transactions complete. They then read back the order lines in the temp database, stornos in the
 * sales database, customers in the settings database, and ticket text received by local socket
 * listeners that stand for the printers. Printer ports, config flags and categories are changed in
 * the databases before the screen starts. Extra listeners are stopped in finally blocks.
 */
package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.meltadex.mobilegastrolite.bean.ActivitysSession;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.AddNewCustomerDialog;
import de.meltadex.mobilegastrolite.dialogs.CustomerListDialog;
import de.meltadex.mobilegastrolite.dialogs.OrderItemsSplitDialog;
import de.meltadex.mobilegastrolite.dialogs.SaldoStornoDialog;
import de.meltadex.mobilegastrolite.dialogs.TableRebookDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity and FunctionsDialog: booking, cancelling and moving the lines of a table. */
public class OrderActionsTest extends AppTestBase {

	// ---------------------------------------------------------------- helpers

	/** MainActivity at table 11 for the user, with a line per PLU (as the PLU dialog adds them). */
	private MainActivity main(int userId, String... plus) {
		// Each call starts a new screen on table 11. Lines already stored for the table persist
		// between calls in one test.
		MainActivity main = start(MainActivity.class, sessionAtTable(userId, 11));
		for (String plu : plus) {
			OrderItemsModul.addOrderItemToList(main, plu);
		}
		// Lets the screen process the added lines before the test reads its state.
		idle();
		return main;
	}

	/** Books the order and forgets the tickets it printed. */
	private void saldo(MainActivity main, int jobs) {
		tap(main, R.id.formFrame_controlSaldoButton);
		// Waits up to 5 seconds for the given number of jobs, then clears the listener so later
		// counts see only new tickets.
		printer.waitForJobs(jobs, 5000);
		printer.clear();
	}

	/** Taps the row of the main order list, as a finger does. */
	private static void select(MainActivity main, int row) {
		// A null view and ID 0 are enough for the list's item-click handler, which this path
		// drives by row position.
		main.orderListContentView.performItemClick(null, row, 0);
		idle();
	}

	private static void click(ListView list, int row) {
		list.performItemClick(null, row, 0);
		idle();
	}

	private static <T> T dialog(MainActivity main, String tag) {
		// Runs idle() first so a dialog shown by the previous tap has been committed before the
		// lookup. Returns null when no fragment has that tag.
		idle();
		@SuppressWarnings("unchecked")
		T dialog = (T) main.getFragmentManager().findFragmentByTag(tag);
		return dialog;
	}

	private static View view(DialogFragment dialog, int id) {
		return dialog.getDialog().findViewById(id);
	}

	private static boolean showing(DialogFragment dialog) {
		// Null-safe at every level, so a dialog that never opened reads as not showing.
		return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
	}

	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Returns an empty string when no toast exists, so a missing toast fails as a text
		// mismatch.
		return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.toastLayoutContainer_messageText)).getText().toString();
	}

	private static List<String[]> lines(int tableId) {
		// Column indexes used below are: 0 name, 1 count, 2 booked flag, 3 line ID name, 4
		// customer number, 5 customer discount, 6 table name, 7 server-read flag. Rows come in
		// insertion order.
		return query(tempDbPath(), "SELECT tpProdName, tpProdVol, tpSaldo, tpOrderItemIdName, tpKundenNr, tpKundenRabatt,"
				+ " tpTableName, tpServerReadSuccesfull FROM tbl_temp WHERE tpTableID = ? ORDER BY ID", "" + tableId);
	}

	private static OrderItems toPayment(Intent intent) {
		ActivitysSession session = (ActivitysSession) intent.getSerializableExtra("Session");
		return (OrderItems) session.getSessionValue("TO_PAYMENT_ORDER_ITEMS");
	}

	private static void assertStarted(Class<?> activity, Intent intent) {
		assertNotNull("no screen started", intent);
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}

	private static int count(String text, String part) {
		// The -1 limit keeps trailing empty parts, so a match at the very end still counts, and
		// quote makes part literal. For example, "a x a" split on "a" gives ["", " x ", ""], which
		// is 3 parts, so 2 matches.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	// ---------------------------------------------------------------- saldo

	// kitchen and bar each get their own ticket with names, counts, table, waiter, total
	@Test
	public void saldoRoutesEachCategoryToItsPrinter() throws Exception {
		// A second listener takes the jobs of printer 2. The shared printer listener still
		// receives printer 1.
		LoopbackListener bar = new LoopbackListener();
		try {
			settingsSql("UPDATE tbl_printers SET tpPrinterPort = ? WHERE ID = 2", bar.getPort());
			MainActivity main = main(1);
			// The count applies to the next line added: 101 is added with count 2, and the asserts
			// show 102 back at count 1.
			main.newOrderItemsCount = 2;
			OrderItemsModul.addOrderItemToList(main, "101");
			OrderItemsModul.addOrderItemToList(main, "102");
			OrderItemsModul.addOrderItemToList(main, "201");

			tap(main, R.id.formFrame_controlSaldoButton);

			String kitchen = printer.waitForJobs(1, 5000);
			String drinks = bar.waitForJobs(1, 5000);
			assertEquals(1, printer.jobs());
			assertEquals(1, bar.jobs());
			assertTrue(kitchen, kitchen.contains("Kueche") && kitchen.contains("Tisch: Tisch 1") && kitchen.contains("Bedienung: Anna"));
			assertTrue(kitchen, kitchen.contains("2 x Schnitzel") && kitchen.contains("1 x Salat") && !kitchen.contains("Cola"));
			// The kitchen total is 2 × 12.90 for the Schnitzel plus 6.50 for the Salat, which is
			// 32.30. [.,] accepts either decimal separator of the locale.
			assertTrue(kitchen, kitchen.matches("(?s).*Summe: +32[.,]30.*"));
			assertTrue(drinks, drinks.contains("Theke") && drinks.contains("1 x Cola") && !drinks.contains("Schnitzel"));
			assertTrue(drinks, drinks.matches("(?s).*Summe: +2[.,]80.*"));
			// After a successful saldo, every line of the table has the booked flag 1.
			for (String[] line : lines(11)) {
				assertEquals(line[0], "1", line[2]);
			}
		} finally {
			bar.stop();
		}
	}

	// a NotPrintSaldo category prints nothing; an AllwaySingleSaldo category prints one ticket per line
	@Test
	public void notPrintedCategorySkippedSingleSaldoCategoryApart() throws Exception {
		LoopbackListener bar = new LoopbackListener();
		try {
			settingsSql("UPDATE tbl_printers SET tpPrinterPort = ? WHERE ID = 2", bar.getPort());
			// Category 1 holds the kitchen PLU 101 and category 2 the drink PLU 201, as the
			// routing test above shows.
			settingsSql("UPDATE tbl_categories SET NotPrintSaldo = 1 WHERE ID = 1");
			settingsSql("UPDATE tbl_categories SET AllwaySingleSaldo = 1 WHERE ID = 2");
			MainActivity main = main(1, "101", "201", "201");

			tap(main, R.id.formFrame_controlSaldoButton);

			String drinks = bar.waitForJobs(1, 5000);
			// Each Cola line gets a ticket of its own with the table header and no total, and the
			// skipped category sends nothing to the kitchen listener. The lines are still booked.
			assertEquals(2, count(drinks, "1 x Cola"));
			assertEquals(2, count(drinks, "Tisch: Tisch 1"));
			assertFalse(drinks, drinks.contains("Summe:"));
			assertEquals(0, printer.jobs());
			for (String[] line : lines(11)) {
				assertEquals(line[0], "1", line[2]);
			}
		} finally {
			bar.stop();
		}
	}

	// PRINT_SALDO_SINGLE_PRODUCTS prints a ticket per line instead of the list
	@Test
	public void printSaldoSingleProducts() {
		setConfig("PRINT_SALDO_SINGLE_PRODUCTS", "true");
		MainActivity main = main(1);
		main.newOrderItemsCount = 2;
		OrderItemsModul.addOrderItemToList(main, "101");
		OrderItemsModul.addOrderItemToList(main, "102");

		tap(main, R.id.formFrame_controlSaldoButton);

		String kitchen = printer.waitForJobs(1, 5000);
		assertTrue(kitchen, kitchen.contains("2 x Schnitzel") && kitchen.contains("1 x Salat"));
		// With one ticket per line, the waiter line appears once per ticket, and the tickets carry
		// no list total.
		assertEquals(kitchen, 2, count(kitchen, "Bedienung: Anna"));
		assertFalse(kitchen, kitchen.contains("Summe:"));
	}

	// PRINT_SALDO_SINGLE_PRODUCTS_AFTER_LIST prints each line once more after the lists, also where
	// its category has two printers
	@Test
	public void singleTicketsAfterTheListsOncePerPrinter() throws Exception {
		LoopbackListener bar = new LoopbackListener();
		try {
			settingsSql("UPDATE tbl_printers SET tpPrinterPort = ? WHERE ID = 2", bar.getPort());
			// Maps category 1 to printer 2 as well, so the Schnitzel goes to both listeners.
			settingsSql("INSERT INTO tbl_printers_in_categories (tpCategoriesId, tpPrintersId) VALUES (1, 2)");
			setConfig("PRINT_SALDO_SINGLE_PRODUCTS_AFTER_LIST", "true");
			MainActivity main = main(1, "101");

			tap(main, R.id.formFrame_controlSaldoButton);

			for (LoopbackListener listener : new LoopbackListener[] { printer, bar }) {
				// Each printer receives two jobs, the list and then the single ticket, and each
				// job names the product once.
				String printed = listener.waitForJobs(2, 5000);
				assertEquals(printed, 2, listener.jobs());
				assertEquals(printed, 2, count(printed, "1 x Schnitzel"));
			}
		} finally {
			bar.stop();
		}
	}

	// a failed print books nothing and stays; SALDO_WITHOUT_PRINT_FUNCTION books without printing;
	// then GOTO_TABLES_ / GOTO_LEVELS_ / LOGOUT_AFTER_SALDO choose the next screen
	@Test
	public void failedPrintBooksNothingAndNavigationAfterSaldo() throws Exception {
		// Binding to port 0 and closing at once leaves a free port with nothing listening, so
		// every printer connection fails.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		settingsSql("UPDATE tbl_printers SET tpPrinterPort = ?", closed.getLocalPort());
		setConfig("GOTO_TABLES_AFTER_SALDO", "true");
		MainActivity main = main(1, "101");
		tap(main, R.id.formFrame_controlSaldoButton);
		assertNull(nextStartedActivity());
		// The failed print leaves the line unbooked, and the screen stays even though
		// GOTO_TABLES_AFTER_SALDO is set.
		assertEquals("0", lines(11).get(0)[2]);

		setConfig("SALDO_WITHOUT_PRINT_FUNCTION", "true");
		String[][] flags = { { "GOTO_TABLES_AFTER_SALDO", "TablesActivity" }, { "GOTO_LEVELS_AFTER_SALDO", "LevelsActivity" },
				{ "LOGOUT_AFTER_SALDO", "LoginActivity" } };
		for (String[] flag : flags) {
			// GOTO_TABLES_AFTER_SALDO is still set from the first part, so it is cleared before
			// each flag is set by itself.
			setConfig("GOTO_TABLES_AFTER_SALDO", "false");
			setConfig(flag[0], "true");
			main = main(1, "102");
			tap(main, R.id.formFrame_controlSaldoButton);
			Intent next = nextStartedActivity();
			assertStarted(Class.forName("de.meltadex.mobilegastrolite." + flag[1]), next);
			// Only the logout path drops the session. The other two pass it on.
			assertEquals(flag[1].equals("LoginActivity"), next.getSerializableExtra("Session") == null);
			setConfig(flag[0], "false");
		}
		for (String[] line : lines(11)) {
			// Saldo books every line of the table, so the line whose print failed earlier is
			// booked too.
			assertEquals("1", line[2]);
		}
		assertEquals(0, printer.jobs());
	}

	// ---------------------------------------------------------------- cancel and storno

	// cancel deletes every unbooked line of the table; refused once a line is booked
	@Test
	public void cancelWholeUnbookedOrder() {
		MainActivity main = main(1, "101", "201");
		tap(main, R.id.formFrame_controlCancelButton);
		DialogFragment cancel = dialog(main, "CancelDialog");
		// OK in the cancel dialog removes every unbooked line from the database and from the
		// screen's list.
		tap(view(cancel, R.id.cancelDialogForm_cancelOKButton));
		assertEquals(0, lines(11).size());
		assertEquals(0, main.orderItemsList.size());

		main = main(1, "101");
		saldo(main, 1);
		OrderItemsModul.addOrderItemToList(main, "102");
		tap(main, R.id.formFrame_controlCancelButton);
		// With a booked line present, cancel shows a toast instead of the dialog, and both lines
		// stay.
		assertNull(dialog(main, "CancelDialog"));
		assertEquals(app.getString(R.string.saldo_no_cancel_order_items_possible), toast());
		assertEquals(2, lines(11).size());
	}

	// an unbooked line goes at once; the storno is kept in the sales DB and the log
	@Test
	public void deleteUnbookedLineAtOnce() throws Exception {
		MainActivity main = main(1, "101", "102");
		// Row 0 is Schnitzel, the first line added.
		select(main, 0);
		tap(main, R.id.formFrame_controlDeleteButton);

		List<String[]> left = lines(11);
		assertEquals(1, left.size());
		assertEquals("Salat", left.get(0)[0]);
		List<String[]> stornos = query(salesDbPath(), "SELECT tpProdName, tpStornoComment, tpStornoKellnerName, tpTableName FROM tbl_storned_order_item");
		assertEquals(1, stornos.size());
		assertEquals("Schnitzel", stornos.get(0)[0]);
		// The immediate storno is stored with the fixed comment "Sofortstorno" and the user's
		// name, and nothing is printed.
		assertEquals("Sofortstorno", stornos.get(0)[1]);
		assertEquals("Anna", stornos.get(0)[2]);
		String log = new String(Files.readAllBytes(new File(Constants.BASE_DIR_PATH + Constants.LOGS_DIR, Constants.SALDO_STORNO_LOG_FILE_NAME).toPath()), "UTF-8");
		assertTrue(log, log.contains("Schnitzel") && log.contains("Sofortstorno"));
		assertEquals(0, printer.jobs());
	}

	// a booked line needs a reason; then a storno ticket prints, the storno is kept and the line goes
	@Test
	public void stornoBookedLineWithReason() {
		MainActivity main = main(1, "101", "102");
		saldo(main, 1);
		select(main, 0);
		tap(main, R.id.formFrame_controlDeleteButton);
		SaldoStornoDialog storno = dialog(main, "SaldoStornoDialog");
		assertTrue(showing(storno));

		// An empty reason keeps the dialog open with a toast and leaves both lines.
		storno.saldoStronoGround.setText("");
		tap(storno.okButton);
		assertTrue(showing(storno));
		assertEquals(app.getString(R.string.saldo_storno_ground_empty), toast());
		assertEquals(2, lines(11).size());

		// Selecting a predefined reason fills it in. Index 3 is the reason asserted below.
		storno.defaultStronoGroundList.setSelection(3);
		idle();
		tap(storno.okButton);

		String printed = printer.waitForJobs(2, 5000);
		assertTrue(printed, printed.contains("STORNO") && printed.contains("Kueche") && printed.contains("1 x Schnitzel"));
		assertTrue(printed, printed.contains("Grund: Gast hat storniert"));
		assertEquals(2, printer.jobs()); // the drawer opens in a job of its own
		List<String[]> left = lines(11);
		assertEquals(1, left.size());
		assertEquals("Salat", left.get(0)[0]);
		List<String[]> stornos = query(salesDbPath(), "SELECT tpProdName, tpStornoComment FROM tbl_storned_order_item");
		assertEquals(1, stornos.size());
		assertEquals("Schnitzel", stornos.get(0)[0]);
		assertEquals("Gast hat storniert", stornos.get(0)[1]);
	}

	// the cancel and storno gates: Bert (no storno right, no immediate-storno right) can neither cancel the order nor delete or storno a line
	@Test
	public void refusedWithoutRights() {
		// User 2 lacks both rights, so the delete button stays disabled on the booked row 0 and on
		// the unbooked row 1.
		MainActivity main = main(2, "101");
		saldo(main, 1);
		OrderItemsModul.addOrderItemToList(main, "102");
		tap(main, R.id.formFrame_controlCancelButton);
		for (int row = 0; row < 2; row++) {
			select(main, row);
			assertFalse(main.controlDeleteButton.isEnabled());
			tap(main, R.id.formFrame_controlDeleteButton);
		}
		assertNull(dialog(main, "CancelDialog"));
		assertNull(dialog(main, "SaldoStornoDialog"));
		assertEquals(2, lines(11).size());
		assertEquals(0, query(salesDbPath(), "SELECT * FROM tbl_storned_order_item").size());
	}

	// ---------------------------------------------------------------- split

	// a seat moved over and undone, two lines split onto a bill that reaches payment
	@Test
	public void splitTwoLinesOntoBillThatReachesPayment() {
		MainActivity main = main(1);
		// The seat number set before each add tags the following lines. Seat 1 gets Schnitzel and
		// Salat, seat 2 gets Cola.
		main.formValues.selectedPlaceNumber = 1;
		OrderItemsModul.addOrderItemToList(main, "101");
		OrderItemsModul.addOrderItemToList(main, "102");
		main.formValues.selectedPlaceNumber = 2;
		OrderItemsModul.addOrderItemToList(main, "201");
		saldo(main, 2);
		OrderItemsModul.addOrderItemToList(main, "102"); // unbooked: not offered

		tap(main, R.id.formFrame_splitButton);
		OrderItemsSplitDialog split = dialog(main, "OrderItemsSplitDialog");
		// Three lines are offered: the booked ones, without the new unbooked Salat.
		assertEquals(3, split.formValues.orderItemsToSplitList.size());
		tap(view(split, R.id.orderItemsSplitDialogForm_OKButton));
		assertNull(nextStartedActivity()); // nothing split yet

		split.placesList.setSelection(1);
		// Moving all lines of seat 1 takes both of its lines. Undoing row 1 returns the Salat,
		// which leaves Schnitzel plus Cola and Salat still to split.
		tap(view(split, R.id.orderItemsSplitDialogForm_allFromPlaceToSplitedListButton));
		assertEquals(2, split.formValues.orderItemsSplitedList.size());
		click(split.orderItemsListSplitedView, 1);
		tap(view(split, R.id.orderItemsSplitDialogForm_undoSplitButton));
		assertEquals(2, split.formValues.orderItemsToSplitList.size());
		// The order of the lines still to split is not fixed, so the Cola row is found by name.
		int cola = split.formValues.orderItemsToSplitList.getOrderItem(0).getProductName().equals("Cola") ? 0 : 1;
		click(split.orderItemsListToSplitView, cola);
		tap(view(split, R.id.orderItemsSplitDialogForm_toSplitedListButton));
		tap(view(split, R.id.orderItemsSplitDialogForm_OKButton));

		Intent next = nextStartedActivity();
		assertStarted(PaymentActivity.class, next);
		OrderItems bill = toPayment(next);
		assertEquals(2, bill.size());
		assertEquals("Schnitzel", bill.getOrderItem(0).getProductName());
		assertEquals("Cola", bill.getOrderItem(1).getProductName());
		// The bill total is 12.90 for the Schnitzel plus 2.80 for the Cola, which is 15.70.
		assertEquals(15.70f, bill.getTotalPrice(), 0.001f);
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
		idle();
		String total = payment.totalPriceView.getText().toString();
		assertTrue(total, total.matches("(?s).*15[.,]70.*"));
		// Splitting builds the bill for payment but leaves all four table lines in the database.
		assertEquals(4, lines(11).size());
	}

	// ---------------------------------------------------------------- customers

	// name search with two hits goes through the list; card search hits one; discount toggle; OK writes every line
	@Test
	public void attachCustomerToTable() {
		settingsSql("INSERT INTO tbl_customers (CustomerNummer, CustomerName, CustomerCard, CustomerDiscount) VALUES ('1001', 'Meier Anton', 'K1', 10)");
		settingsSql("INSERT INTO tbl_customers (CustomerNummer, CustomerName, CustomerCard, CustomerDiscount) VALUES ('1002', 'Meier Hans', 'K2', 5)");
		MainActivity main = main(1, "101", "201");

		tap(main, R.id.formFrame_toCustomerButton);
		tap(view(dialog(main, "CustomerActionsDialog"), R.id.customerActionsDialogForm_controlSelectCustomerButton));
		DialogFragment customer = dialog(main, "CustomerDialog");
		((EditText) view(customer, R.id.customerDialogForm_customerNumberCartName)).setText("meier");
		tap(view(customer, R.id.customerDialogForm_searchCustomerButton));
		CustomerListDialog list = dialog(main, "CustomerListDialog");
		// "meier" matches two customer names, so the search opens a list instead of choosing one.
		assertEquals(2, list.customersListView.getCount());
		click(list.customersListView, 1);
		tap(view(list, R.id.customersListDialogForm_OKButton));
		tap(view(customer, R.id.customerDialogForm_customerOKButton));
		for (String[] line : lines(11)) {
			assertEquals("1002", line[4]);
			// The chosen customer's number and discount are written to every line of the table.
			assertEquals(5f, Float.parseFloat(line[5]), 0.001f);
		}

		tap(main, R.id.formFrame_toCustomerButton);
		tap(view(dialog(main, "CustomerActionsDialog"), R.id.customerActionsDialogForm_controlSelectCustomerButton));
		customer = dialog(main, "CustomerDialog");
		((EditText) view(customer, R.id.customerDialogForm_customerNumberCartName)).setText("K1");
		tap(view(customer, R.id.customerDialogForm_searchCustomerButton));
		String shown = ((TextView) view(customer, R.id.customerDialogForm_foundCustomerBox)).getText().toString();
		assertTrue(shown, shown.contains("1001") && shown.contains("Meier Anton"));
		// One card match is shown directly in the dialog. The discount toggle then writes discount
		// 0 with the customer number.
		tap(view(customer, R.id.customerDialogForm_customerDiscountModeButton)); // without discount
		tap(view(customer, R.id.customerDialogForm_customerOKButton));
		List<String[]> rows = lines(11);
		assertEquals(2, rows.size());
		for (String[] line : rows) {
			assertEquals("1001", line[4]);
			assertEquals(0f, Float.parseFloat(line[5]), 0.001f);
		}
	}

	/** Fills the new-customer form; the birthday only through its date picker. */
	private static void fill(AddNewCustomerDialog form, String number, String card, boolean birthday) {
		form.customerNumber.setText(number);
		// The company and comment fields are cleared, and the test expects a save to succeed
		// without them.
		form.customerFirma.setText("");
		form.customerName.setText("Neu Kunde");
		form.customerStreet.setText("Hauptstr. 1");
		form.customerZip.setText("12345");
		form.customerCity.setText("Berlin");
		form.customerCard.setText(card);
		form.customerDiscount.setText("7.5");
		form.customerComment.setText("");
		if (birthday) {
			form.customerBirthDay.performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months count from zero, so month 4 is read back as month 05.
			picker.updateDate(1990, 4, 17);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
	}

	private AddNewCustomerDialog newCustomerForm(MainActivity main) {
		tap(main, R.id.formFrame_toCustomerButton);
		tap(view(dialog(main, "CustomerActionsDialog"), R.id.customerActionsDialogForm_controlNewCustomerButton));
		return dialog(main, "AddNewCustomerDialog");
	}

	// every field (and the birthday) required; number and card must be unused
	@Test
	public void createCustomerRequiresAllFieldsAndUniqueNumberAndCard() {
		MainActivity main = main(1);
		AddNewCustomerDialog form = newCustomerForm(main);
		fill(form, "2001", "K9", false);
		tap(form.saveButton);
		assertTrue(showing(form));
		// Without a picked birthday, the form stays open and nothing is stored.
		assertEquals(0, query(settingsDbPath(), "SELECT * FROM tbl_customers").size());

		fill(form, "2001", "K9", true);
		tap(form.saveButton);
		assertFalse(showing(form));
		List<String[]> saved = query(settingsDbPath(), "SELECT CustomerNummer, CustomerCard, CustomerName, CustomerCity, CustomerDiscount,"
				+ " strftime('%Y-%m-%d', CustomerBirthday / 1000, 'unixepoch', 'localtime') FROM tbl_customers");
		assertEquals(1, saved.size());
		assertEquals("2001", saved.get(0)[0]);
		assertEquals("K9", saved.get(0)[1]);
		assertEquals("Neu Kunde", saved.get(0)[2]);
		assertEquals("Berlin", saved.get(0)[3]);
		assertEquals(7.5f, Float.parseFloat(saved.get(0)[4]), 0.001f);
		assertEquals("1990-05-17", saved.get(0)[5]);

		form = newCustomerForm(main);
		// Number 2001 is taken, so the form stays open. Card K9 is also taken by the next try.
		fill(form, "2001", "K8", true);
		tap(form.saveButton);
		assertTrue(showing(form));
		fill(form, "2002", "K9", false);
		tap(form.saveButton);
		assertTrue(showing(form));
		assertEquals(1, query(settingsDbPath(), "SELECT * FROM tbl_customers").size());
		// The birthday picked earlier in this form is still set, so a new number with a new card
		// saves.
		fill(form, "2002", "K8", false);
		tap(form.saveButton);
		assertEquals(2, query(settingsDbPath(), "SELECT * FROM tbl_customers").size());
	}

	// ---------------------------------------------------------------- navigation and payment

	// to levels (session values cleared), to tables, logout; logout registers "print on" at the ZVT terminal
	@Test
	public void navigateAwayAndLogoutSetsTerminalPrintOn() throws Exception {
		ActivitysSession session = sessionAtTable(1, 11);
		session.addSessionValue("TO_PAYMENT_ORDER_ITEMS", new OrderItems());
		MainActivity main = start(MainActivity.class, session);
		tap(main, R.id.formFrame_toSelectLevelButton);
		Intent next = nextStartedActivity();
		assertStarted(LevelsActivity.class, next);
		// Going to the levels drops the payment session value.
		assertNull(((ActivitysSession) next.getSerializableExtra("Session")).getSessionValue("TO_PAYMENT_ORDER_ITEMS"));

		main = main(1);
		tap(main, R.id.formFrame_toSelectTableButton);
		next = nextStartedActivity();
		assertStarted(TablesActivity.class, next);
		assertEquals("Anna", ((ActivitysSession) next.getSerializableExtra("Session")).getLoggedUserName());

		File zvtLog = new File(sdcard, Constants.APP_CONFIG_DIR_NAME + Constants.LOGS_DIR + File.separator + Constants.EC_ZVT_LOG_FILE_NAME);
		main = main(1);
		tap(main, R.id.formFrame_logoutButton);
		assertStarted(LoginActivity.class, nextStartedActivity());
		// Without a configured EC terminal, logout does not write the ZVT log.
		assertFalse(zvtLog.exists());

		// Starts a local ZVT terminal on a free port, and the config points the EC server at it.
		standin.ZvtTerminal terminal = standin.ZvtTerminal.start(0);
		try {
			setConfig("EC_CASH_SERVER_IP", "127.0.0.1");
			setConfig("EC_CASH_SERVER_PORT", "" + terminal.getPort());
			main = main(1);
			tap(main, R.id.formFrame_logoutButton);
			next = nextStartedActivity();
			assertStarted(LoginActivity.class, next);
			assertNull(next.getSerializableExtra("Session"));
			String log = "";
			long end = System.currentTimeMillis() + 5000;
			// Polls every 50 ms, for at most 5 seconds, until a response has been logged, since
			// the log can be written after the tap returns.
			while (!log.contains("response:") && System.currentTimeMillis() < end) {
				android.os.SystemClock.sleep(50);
				log = zvtLog.exists() ? new String(Files.readAllBytes(zvtLog.toPath()), "UTF-8") : "";
			}
			// the print-on registration went out; the terminal acknowledged (80 00 00) and completed it (06 0F)
			assertTrue(log, log.contains("open socket: 127.0.0.1:" + terminal.getPort()));
			assertTrue(log, log.contains("request:  6 0 4 0 0 0 0"));
			assertTrue(log, log.contains("response:  80 0 0 6 F"));
		} finally {
			terminal.stop();
		}
	}

	// only the booked lines go to payment (all with ALLOW_NO_SALDO_ITEMS_PAYMENT); an empty order is refused
	@Test
	public void toPaymentTakesBookedLines() {
		MainActivity main = main(1, "101");
		saldo(main, 1);
		OrderItemsModul.addOrderItemToList(main, "201");
		tap(main, R.id.formFrame_controlPaymentButton);
		Intent next = nextStartedActivity();
		assertStarted(PaymentActivity.class, next);
		OrderItems bill = toPayment(next);
		// Only the booked Schnitzel goes to payment. The unbooked Cola stays.
		assertEquals(1, bill.size());
		assertEquals("Schnitzel", bill.getOrderItem(0).getProductName());

		setConfig("ALLOW_NO_SALDO_ITEMS_PAYMENT", "true");
		main = main(1);
		tap(main, R.id.formFrame_controlPaymentButton);
		// With the flag set, the booked and unbooked lines both go to payment.
		assertEquals(2, toPayment(nextStartedActivity()).size());

		// Table 12 has no lines, so payment is refused with a toast.
		main = start(MainActivity.class, sessionAtTable(1, 12));
		tap(main, R.id.formFrame_controlPaymentButton);
		assertNull(nextStartedActivity());
		assertEquals(app.getString(R.string.payment_order_items_no_empty_error), toast());
	}

	// ---------------------------------------------------------------- functions

	// a line of count 3 becomes three lines of count 1, named id_1..id_3
	@Test
	public void explodeQuantitiesIntoSingleLines() {
		MainActivity main = main(1);
		main.newOrderItemsCount = 3;
		OrderItemsModul.addOrderItemToList(main, "101");
		OrderItemsModul.addOrderItemToList(main, "201");
		// Remembers the Schnitzel's line ID, whose new lines take it with suffixes _1 to _3.
		String id = lines(11).get(0)[3];

		tap(main, R.id.formFrame_controlFunctionButton);
		tap(view(dialog(main, "FunctionsDialog"), R.id.functionsDialogForm_productsZersplitButton));

		List<String[]> rows = lines(11);
		assertEquals(4, rows.size());
		// The three new lines are stored after the Cola, so the Cola now comes first.
		assertEquals("Cola", rows.get(0)[0]);
		for (int i = 1; i <= 3; i++) {
			assertEquals("Schnitzel", rows.get(i)[0]);
			assertEquals("1", rows.get(i)[1]);
			assertEquals(id + "_" + i, rows.get(i)[3]);
		}
		assertEquals(4, main.orderItemsList.size());
	}

	// without booked lines split and rebook are off; then one booked line moves to table 2
	@Test
	public void rebookBookedLineToOtherTable() {
		MainActivity main = main(1, "101", "102");
		tap(main, R.id.formFrame_controlFunctionButton);
		DialogFragment functions = dialog(main, "FunctionsDialog");
		// With no booked line, the split button is disabled and rebooking opens no dialog.
		assertFalse(view(functions, R.id.functionsDialogForm_splitButton).isEnabled());
		tap(view(functions, R.id.functionsDialogForm_tableRebookButton));
		assertNull(dialog(main, "TableRebookDialog"));
		tap(view(functions, R.id.functionsDialogForm_cancelNoButton));

		saldo(main, 1);
		// Marks every line as read by the server directly in the database, before the rebook is
		// tried.
		exec(tempDbPath(), "UPDATE tbl_temp SET tpServerReadSuccesfull = 1");
		tap(main, R.id.formFrame_controlFunctionButton);
		tap(view(dialog(main, "FunctionsDialog"), R.id.functionsDialogForm_tableRebookButton));
		TableRebookDialog rebook = dialog(main, "TableRebookDialog");
		assertEquals(2, rebook.formValues.orderItemsToRebookList.size());
		click(rebook.orderItemsListToRebookView, 0);
		tap(view(rebook, R.id.tableRebookDialogForm_toRebookedListButton));
		tap(view(rebook, R.id.tableRebookDialogForm_OKButton)); // target still the own table
		// With the own table still chosen as the target, OK keeps the dialog open and moves
		// nothing.
		assertTrue(showing(rebook));
		assertEquals(2, lines(11).size());

		// Position 1 of the table list is table 12, named Tisch 2.
		rebook.tablesList.setSelection(1);
		idle();
		tap(view(rebook, R.id.tableRebookDialogForm_OKButton));
		List<String[]> moved = lines(12);
		assertEquals(1, moved.size());
		assertEquals("Schnitzel", moved.get(0)[0]);
		assertEquals("Tisch 2", moved.get(0)[6]);
		// The moved line takes the target table's name, and its server-read flag goes back to 0.
		assertEquals("0", moved.get(0)[7]);
		assertEquals("Salat", lines(11).get(0)[0]);
		assertEquals(1, lines(11).size());
		assertEquals(1, main.orderItemsList.size());
	}
}
