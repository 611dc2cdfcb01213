/*
 * Handles button releases in the functions dialog of the main order screen. It tells buttons apart
 * by the string form of each view's tag and runs one action per tag. Several actions open another
 * dialog or activity and then dismiss the functions dialog; others, such as money in, money out
 * and system info, leave it open. The remaining actions work directly: upload sales data, split
 * multi-count items of the selected table into single items, start payment, check the TSE
 * connection, or import order items and then open the tables screen. The main activity's order
 * list, session and fragment manager are the state all actions share.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.SearchBonActivity;
import de.meltadex.mobilegastrolite.TablesActivity;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.demon.TempDownloadImportUtil;
import de.meltadex.mobilegastrolite.dialogs.FunctionsDialog;
import de.meltadex.mobilegastrolite.dialogs.InputMoneyDialog;
import de.meltadex.mobilegastrolite.dialogs.OrderItemsSplitDialog;
import de.meltadex.mobilegastrolite.dialogs.OtherProductsDialog;
import de.meltadex.mobilegastrolite.dialogs.OutputMoneyDialog;
import de.meltadex.mobilegastrolite.dialogs.SelectOtherProductsTypDialog;
import de.meltadex.mobilegastrolite.dialogs.SystemInfoDialog;
import de.meltadex.mobilegastrolite.dialogs.TableRebookDialog;
import de.meltadex.mobilegastrolite.dialogs.TempBonDialog;
import de.meltadex.mobilegastrolite.dialogs.XPartPaymentDialog;
import de.meltadex.mobilegastrolite.fiskal.tse.modul.TSETransactionModul;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.modul.CompositeOrderItemModul;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.ReportsModul;
import de.meltadex.mobilegastrolite.modul.SynchronizeModul;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

@SuppressLint("NewApi")
public class FunctionsDialogButtonsListener implements View.OnTouchListener
{
	private static final String LOG_TAG = FunctionsDialogButtonsListener.class
			.getSimpleName();

	/**
	 * The activity supplies the order list, the session, the payment button and the fragment
	 * manager that hosts each new dialog. The parent dialog owns the buttons whose labels are
	 * changed, and it is the dialog dismissed after most actions.
	 */
	public MainActivity activity;
	public FunctionsDialog parentDialog;

	/**
	 * Shared across threads: synchronizeOrderItemsList resets it to false and then polls it until
	 * it becomes true. Because it is volatile, a write from another thread is seen by that polling
	 * loop.
	 */
	public static volatile boolean END_IMPORT_PROCESS_FLAG = false;

	// ===================================================================================
	public FunctionsDialogButtonsListener(MainActivity activity,
			FunctionsDialog parentDialog)
	{
		this.activity = activity;
		this.parentDialog = parentDialog;
	}

	// ===================================================================================
	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		// Only the release ends an action, so a press followed by a release runs the action once.
		// Each tag is checked by a separate if, so a release runs every branch whose tag matches.
		if (e.getAction() == MotionEvent.ACTION_UP)
		{
			TextView textView = (TextView) v;

			// Every button wired to this listener needs a non-null tag, since getTag().toString()
			// is called on it. The cast above also requires each view to be a TextView.
			if (textView.getTag().toString()
					.equals(Constants.CONTROL_OTHER_PRODUCTS_BOTTON_TAG))
			{
				showSelectOtherProductsTypDialog();
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_PRODUCTS_ZERSPLIT_BOTTON_TAG))
			{
				zersplitOrderItemCounts();
				// The split rewrites the stored items, so the list view is refreshed right after
				// it to show the single-count rows.
				activity.refreshOrderListView();
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_SPLIT_BOTTON_TAG))
			{
				showOrderItemsSplitDialog();
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_TEMPORARY_BON_BUTTON_TAG))
			{
				// A temporary bon is offered only for a positive order total; at a total of 0 the
				// release does nothing.
				if (activity.orderItemsList.getTotalPrice() > 0f)
				{
					showTemporaryBonDialog();
				}
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_PAYMENT_BUTTON_TAG))
			{
				toPayment();
			}
			if (textView.getTag().toString()
					.equals(Constants.CONTROL_TABLE_REBOOK_BUTTON_TAG))
			{
				showTableRebookDialog();
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_XPAYMENT_BOTTON_TAG))
			{
				showXPartPaymentDialog();
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_DAILY_STATEMENTS_BOTTON_TAG))
			{
				sendDailyStatements();
			}

			if (textView
					.getTag()
					.toString()
					.equals(Constants.CONTROL_SYNCHRONIZE_ORDER_ITEMS_BOTTON_TAG))
			{
				// synchronizeOrderItemsList returns only after the import has signalled its end,
				// so the button stays disabled for the whole import and is enabled again
				// afterwards.
				parentDialog.synchronizeTablesButton.setEnabled(false);

				synchronizeOrderItemsList();

				parentDialog.synchronizeTablesButton.setEnabled(true);
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_SEARCH_BON_BOTTON_TAG))
			{
				showSearchBonActivity();
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_MONEY_INPUT_BOTTON_TAG))
			{
				showInputMoneyDialog();
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_MONEY_OUTPUT_BOTTON_TAG))
			{
				showOutputMoneyDialog();
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_TEST_TSE_BOTTON_TAG))
			{
				testTSE();
			}

			if (textView.getTag().toString()
					.equals(Constants.CONTROL_SYSTEMINFO_BOTTON_TAG))
			{
				showSystemInfoDialog();
			}

		}
		// Returning false leaves the event unconsumed, so the view still gets its own touch
		// handling.
		return false;
	}

	// ===================================================================================
	private void sendDailyStatements()
	{
		String waitingName = activity.getResources().getString(
				R.string.button_waiting_name);
		// The button shows the waiting label and is disabled before the blocking upload below.
		parentDialog.dailyStatementsButton.setText(waitingName);
		parentDialog.dailyStatementsButton.setEnabled(false);

		// The result of this upload, which uses the FTP settings from Config, decides which alert
		// is shown.
		boolean bonSuccesfullySavedToDB = CommunicateModul
				.saveRecryptedSalesDatabaseToFTP(Config.FTP_SERVER_IP,
						Config.FTP_SERVER_PORT, Config.FTP_SERVER_USERNAME,
						Config.FTP_SERVER_USERPASSWORD, Config.FTP_SERVER_DIR);

		if (!bonSuccesfullySavedToDB)
		{
			StringsUtil.showAlertMessageFromResource(activity,
					R.string.send_bons_to_server_error);
		}
		else
		{
			// Only this success branch restores the button's normal label and enables it again.
			// The functions dialog is dismissed after either branch.
			StringsUtil.showAlertMessageFromResource(activity,
					R.string.send_bons_to_server_succesful);

			String dailyStatementsName = activity.getResources().getString(
					R.string.button_daily_statements_name);
			parentDialog.dailyStatementsButton.setText(dailyStatementsName);
			parentDialog.dailyStatementsButton.setEnabled(true);
		}

		parentDialog.dismiss();
	}

	// ===================================================================================
	private void showXPartPaymentDialog()
	{

		String waitingName = activity.getResources().getString(
				R.string.button_waiting_name);
		parentDialog.usersXPaymentButton.setText(waitingName);

		XPartPaymentDialog xPartPaymentDialog = new XPartPaymentDialog(
				activity);

		// The report is built for the logged-in user and attached to the dialog before the dialog
		// is shown.
		xPartPaymentDialog.zPartPaymentReport = ReportsModul
				.createXPartPayment(activity.activitysSession.getLoggedUser());

		// The optional backup upload only alerts on failure; the X report dialog is shown either
		// way.
		if (Config.USE_FTP_SERVER_BACKUP)
		{
			boolean bonSuccesfullySavedToDB = CommunicateModul
					.saveSalesDBToFTPServer(Config.FTP_SERVER_IP,
							Config.FTP_SERVER_PORT,
							Config.FTP_SERVER_USERNAME,
							Config.FTP_SERVER_USERPASSWORD,
							Config.FTP_SERVER_DIR);

			if (!bonSuccesfullySavedToDB)
			{
				StringsUtil.showAlertMessageFromResource(activity,
						R.string.send_bons_to_server_error);

			}
		}

		xPartPaymentDialog.show(activity.getFragmentManager(),
				"XPartPaymentDialog");
		parentDialog.dismiss();
	}

	// ===================================================================================
	private void showSelectOtherProductsTypDialog()
	{
		SelectOtherProductsTypDialog selectOtherProductsTypDialog = new SelectOtherProductsTypDialog(
				activity);

		selectOtherProductsTypDialog.show(activity.getFragmentManager(),
				"SelectOtherProductsTypDialog");
		parentDialog.dismiss();
	}

	// ===================================================================================
	private void showOtherProductsDialog()
	{
		OtherProductsDialog otherProductsDialog = new OtherProductsDialog(
				activity);

		otherProductsDialog.show(activity.getFragmentManager(),
				"OtherProductsDialog");
		parentDialog.dismiss();
	}

	// ===================================================================================
	private void showOrderItemsSplitDialog()
	{
		OrderItemsSplitDialog orderItemsSplitDialog = new OrderItemsSplitDialog(
				activity);

		orderItemsSplitDialog.show(activity.getFragmentManager(),
				"OrderItemsSplitDialog");
		parentDialog.dismiss();
	}

	// ===================================================================================
	private void showTableRebookDialog()
	{
		TableRebookDialog tableRebookDialog = new TableRebookDialog(activity);
		tableRebookDialog.show(activity.getFragmentManager(),
				"TableRebookDialog");
		parentDialog.dismiss();
	}

	// ===================================================================================
	private void showInputMoneyDialog()
	{
		// Unlike most actions, the money-in, money-out and system-info dialogs open on top of the
		// functions dialog without dismissing it.
		InputMoneyDialog inputMoneyDialog = new InputMoneyDialog(activity);

		inputMoneyDialog.show(activity.getFragmentManager(), "InputMoneyDialog");
	}

	// ===================================================================================
	private void showOutputMoneyDialog()
	{
		OutputMoneyDialog outputMoneyDialog = new OutputMoneyDialog(activity);

		outputMoneyDialog.show(activity.getFragmentManager(),
				"OutputMoneyDialog");
	}

	// ===================================================================================
	private void showSystemInfoDialog()
	{
		SystemInfoDialog systemInfoDialog = new SystemInfoDialog(activity);
		systemInfoDialog.show(activity.getFragmentManager(), "SystemInfoDialog");
	}

	// ===================================================================================
	private void showTemporaryBonDialog()
	{
		// The temporary bon dialog gets the functions dialog as well as the activity, and this
		// method leaves the functions dialog open.
		TempBonDialog tempBonDialog = new TempBonDialog(activity,
				this.parentDialog);

		tempBonDialog.show(activity.getFragmentManager(), "TempBonDialog");
	}

	// ===================================================================================
	private boolean toPayment()
	{
		// A null or empty order list stops payment with an alert. The payment button is enabled
		// again, and the functions dialog stays open.
		if (activity.orderItemsList == null
				|| activity.orderItemsList.size() == 0)
		{
			StringsUtil.showAlertMessageFromResource(activity,
					R.string.payment_order_items_no_empty_error);
			activity.controlPaymentButton.setEnabled(true);
			return false;
		}

		// When TSE is enabled, a failed init only raises an alert and pauses 500 ms; payment still
		// goes ahead.
		if (Config.USE_TSE)
		{
			boolean tseTransactionsStartSuccesful = TSETransactionModul
					.initTSE(Config.TSE_SERVER_IP, Config.TSE_SERVER_PORT);

			if (!tseTransactionsStartSuccesful)
			{
				StringsUtil.showAlertMessageFromResource(activity,
						R.string.payment_tse_false_status_error);

				DevicesUtil.Sleep(500);
			}
		}

		toPaymentActivity();

		parentDialog.dismiss();

		return true;
	}

	// ===================================================================================
	private void toPaymentActivity()
	{
		// Only the saldo items taken from a clone of the current order list are handed on. They
		// are stored in the session under this key before the payment activity starts.
		OrderItems paymentOrderItems = OrderItemsModul
				.getOnlySaldoOrderItemsFromOrderItems(activity.orderItemsList
						.clone());

		activity.activitysSession.addSessionValue("TO_PAYMENT_ORDER_ITEMS",
				paymentOrderItems);

		activity.startOtherActivity(PaymentActivity.class);
	}

	// =========END PAYMENT PART==========================================================

	// ===================================================================================
	private void synchronizeOrderItemsList()
	{
		String importOkMessage = StringsUtil.getStringFromResource(activity,
				R.string.import_order_items_succesfull);
		String importErrorMessage = StringsUtil.getStringFromResource(activity,
				R.string.import_order_items_error);

		// The flag is reset first so that a true left over from an earlier import cannot end the
		// wait below at once.
		END_IMPORT_PROCESS_FLAG = false;

		try
		{
			TempDownloadImportUtil downloadImport = new TempDownloadImportUtil(
					Config.FTP_SERVER_IP, Config.FTP_SERVER_PORT,
					Config.FTP_SERVER_USERNAME, Config.FTP_SERVER_USERPASSWORD,
					Config.FTP_SERVER_DIR);

			// The import runs as a task; the loop below polls the shared flag every 100 ms and
			// continues only once it is true.
			downloadImport.execute();

			// wait until the import task signals its end
			while (!END_IMPORT_PROCESS_FLAG)
			{
				DevicesUtil.Sleep(100);
			}

			// importSucessfull is read only after the end signal, so it holds the final result. On
			// success the tables screen opens; on failure only the error alert is shown.
			if (downloadImport.importSucessfull)
			{
				StringsUtil.showAlertMessage(activity, importOkMessage);
				showTableActivity();
			}
			else
			{
				StringsUtil.showAlertMessage(activity, importErrorMessage);
			}
		}
		catch (Exception ex)
		{

		}

	}

	// ===================================================================================
	private void synchronizeOrderItemsListWithProgressDialog()
	{
		String progressDialogTitle = StringsUtil.getStringFromResource(
				activity, R.string.please_wait);

		final String msgOkAfterSave = StringsUtil.getStringFromResource(
				activity, R.string.import_order_items_succesfull);

		final String msgErrorAfterSave = StringsUtil.getStringFromResource(
				activity, R.string.import_order_items_error);

		String progressDialogMessage = StringsUtil.getStringFromResource(
				activity, R.string.wait_for_tables_synchronize_warn);

		// The indeterminate progress dialog can be cancelled by the user. The worker thread below
		// still dismisses it when the download returns.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(activity,
				progressDialogTitle, progressDialogMessage, true);
		ringProgressDialog.setCancelable(true);

		// Download and import run on a separate thread. Results are reported through
		// showMessageInThread, and on success the tables screen is opened.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					boolean importResultOK = SynchronizeModul
							.downloadTempFromFTPServerAndSetTemp();

					ringProgressDialog.dismiss();

					if (importResultOK)
					{
						StringsUtil.showMessageInThread(activity,
								msgOkAfterSave);
						showTableActivity();
					}
					else
					{
						StringsUtil.showMessageInThread(activity,
								msgErrorAfterSave);
					}

				}
				catch (Exception e)
				{

				}
			}
		}).start();
	}

	// ===================================================================================
	private void testTSE()
	{

		// With TSE disabled the button does nothing. Otherwise a waiting alert is shown, then one
		// init attempt runs, and its result selects the success or error alert.
		if (Config.USE_TSE)
		{
			// 1. Show Waiting Banner:
			StringsUtil.showAlertMessageFromResource(activity,
					R.string.payment_start_init_tse);

			// 2. TEST:
			boolean testResult = TSETransactionModul.initTSE(Config.TSE_SERVER_IP, Config.TSE_SERVER_PORT);

			if (testResult)
			{
				StringsUtil
						.showAlertMessageFromResource(activity,
								R.string.payment_tse_false_status_success);
			}
			else
			{
				StringsUtil.showAlertMessageFromResource(activity,
						R.string.payment_tse_false_status_error);
			}
		}
	}

	// ===================================================================================
	private void showSearchBonActivity()
	{
		activity.startOtherActivity(SearchBonActivity.class);
	}

	// ===================================================================================
	private void showTableActivity()
	{
		activity.startOtherActivity(TablesActivity.class);
	}

	// ===================================================================================
	private void zersplitOrderItemCounts()
	{

		// The table comes from the session's selected level detail id. The logged-in user is
		// needed only for the saldo server messages.
		int tableID = activity.activitysSession.getSelectedLevelDetailId();
		User loggedUser = activity.activitysSession.getLoggedUser();

		Vector<CompositeOrderItem> compositeOrderItems = CompositeOrderItemModul
				.getAllCompositeOrderItemsByTableID(tableID);

		if (compositeOrderItems == null || compositeOrderItems.size() == 0)
		{
			return;
		}

		for (int i = 0; i < compositeOrderItems.size(); i++)
		{
			CompositeOrderItem compositeOrderItem = compositeOrderItems.get(i);

			// Items with a count of exactly 1 are left as they are.
			if (compositeOrderItem != null
					&& compositeOrderItem.getProductCount() != 1)
			{
				int productCount = compositeOrderItem.getProductCount();
				String itemIDName = compositeOrderItem.getItemIdName();
				CompositeOrderItem newCompositeOrderItem = null;

				Vector<CompositeOrderItem> newCompositeOrderItems = new Vector<CompositeOrderItem>();

				// An item with count n is replaced by n copies with count 1 and id 0. For example,
				// "Cola" with count 3 becomes "Cola_1", "Cola_2" and "Cola_3", each inserted at
				// once.
				for (int j = 1; j <= productCount; j++)
				{
					newCompositeOrderItem = compositeOrderItem
							.cloneCompositeOrderItem();
					newCompositeOrderItem.setId(0);
					newCompositeOrderItem.setProductCount(1);
					newCompositeOrderItem.setItemIdName(itemIDName + "_" + j);

					CompositeOrderItemModul
							.insertCompositeOrderItem(newCompositeOrderItem);

					newCompositeOrderItems.add(newCompositeOrderItem);
				}

				// A count of 0 or less skips the loop above, so nothing is inserted, and this
				// check then keeps the original from being deleted.
				if (productCount > 1)
				{
					CompositeOrderItemModul
							.deleteCompositeOrderItem(compositeOrderItem);

					// SYNCHRONIZE WITH SALDO SERVER:
					if (Config.USE_SAVE_SALDO_ON_SERVER
							&& compositeOrderItem.isSaldo())
					{
						// For a saldo item, the server gets a storno for the original item
						// followed by the new single items.
						CommunicateModul.sendSaldoStornoItemToServer(
								compositeOrderItem, loggedUser,
								Config.FTP_SERVER_IP, Config.FTP_SERVER_PORT,
								Config.FTP_SERVER_USERNAME,
								Config.FTP_SERVER_USERPASSWORD,
								Config.FTP_SERVER_DIR);

						CommunicateModul.sendSaldoItemsToServer(
								newCompositeOrderItems, loggedUser,
								Config.FTP_SERVER_IP, Config.FTP_SERVER_PORT,
								Config.FTP_SERVER_USERNAME,
								Config.FTP_SERVER_USERPASSWORD,
								Config.FTP_SERVER_DIR);
					}
				}
			}
		}
	}

	// ===================================================================================
}
