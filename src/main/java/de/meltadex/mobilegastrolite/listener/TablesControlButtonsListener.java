/*
 * Handles the control buttons on the tables screen. The scroll buttons change
 * formValues.tablesScrollPage by one and redraw the table buttons. The synchronize button starts a
 * TempDownloadImportUtil transfer with the FTP settings from Config. It then waits until the
 * shared static FunctionsDialogButtonsListener.END_IMPORT_PROCESS_FLAG becomes true. On success it
 * shows a message and restarts TablesActivity; otherwise it shows an error. A second variant runs
 * SynchronizeModul on a worker thread behind a progress dialog.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.TablesActivity;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.demon.TempDownloadImportUtil;
import de.meltadex.mobilegastrolite.modul.SynchronizeModul;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class TablesControlButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "TablesControlButtonsListener";

	public TablesActivity activity;

	// CONSTRUCTOR
	public TablesControlButtonsListener(TablesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Нажатие на кнопку управления
		if (event.getAction() == MotionEvent.ACTION_UP) {

			TextView textView = (TextView) view;

			// НАЖАТИЕ НА КНОПКУ - СКРОЛЛИРОВАТЬ ВПЕРЕД
			// ----------------------------------------------------------------------
			if (textView.getTag().toString()
					.equals(Constants.CONTROL_TABLES_SCROLL_FORT_BOTTON_TAG)) {

				// Only the page counter changes here; showTablesButtons rebuilds the visible
				// buttons from the new value.
				activity.formValues.tablesScrollPage++;
				activity.showTablesButtons();

			}

			// НАЖАТИЕ НА КНОПКУ - СКРОЛЛИРОВАТЬ НАЗАД
			// ----------------------------------------------------------------------
			if (textView.getTag().toString()
					.equals(Constants.CONTROL_TABLES_SCROLL_BACK_BOTTON_TAG)) {

				activity.formValues.tablesScrollPage--;
				activity.showTablesButtons();

			}

			// НАЖАТИЕ НА КНОПКУ - СИНХРОНИЗАЦИЯ ЗАКАЗАННЫХ ПОЗИЦИЙ
			// ----------------------------------------------------------------------
			if (textView.getTag().toString()
					.equals(Constants.CONTROL_SYNCHRONIZE_ORDER_ITEMS_BOTTON_TAG)) {

				// Buttons whose tag matches none of the three constants are ignored.
				synchronizeOrderItemsList();

			}

		}

		return false;
	}

	// Синхронизация заказанных позиций !!!
	private void synchronizeOrderItemsList() {

		// Both result texts are read from resources before the transfer starts.
		String importsuccessful = StringsUtil.getStringFromResource(activity,
				R.string.import_order_items_succesfull);

		String importerror = StringsUtil.getStringFromResource(activity,
				R.string.import_order_items_error);

		// ----------------------------------------------

		FunctionsDialogButtonsListener.END_IMPORT_PROCESS_FLAG = false;

		try {

			// The shared flag was set to false just before this, so the wait loop below cannot end
			// on a true value left from an earlier import.
			TempDownloadImportUtil ftpTransferUtil = new TempDownloadImportUtil(
					Config.FTP_SERVER_IP, Config.FTP_SERVER_PORT,
					Config.FTP_SERVER_USERNAME, Config.FTP_SERVER_USERPASSWORD,
					Config.FTP_SERVER_DIR);

			ftpTransferUtil.execute();

			// The loop polls every 100 ms and ends only when the import side sets the flag to
			// true.
			while (!FunctionsDialogButtonsListener.END_IMPORT_PROCESS_FLAG) {
				// do-nothing and sleep for 100 milsec
				DevicesUtil.Sleep(100L);
			}

			// importSucessfull is read after the flag is raised, so it holds the finished
			// transfer's result.
			if (ftpTransferUtil.importSucessfull) {

				// Если передача прошла без ошибки !!!
				// Showing Message
				StringsUtil.showAlertMessage(activity, importsuccessful);

				// и сбрасываем флаг !!!
				FunctionsDialogButtonsListener.END_IMPORT_PROCESS_FLAG = false;

				// Rerun Activity for new asynchron downloaded order items !!!
				showTableActivity();

			} else {
				// Если передача прошла с ошибкой !!!
				// Showing Message - Import Error !!!
				StringsUtil.showAlertMessage(activity, importerror);

			}

		} catch (Exception e) {
		}

	}

	// Синхронизация заказанных позиций с диалогом ожидания !!!
	private void synchronizeOrderItemsListWithProgressDialog() {

		// All texts are made final so the worker thread below can use them.
		final String plstwait = StringsUtil.getStringFromResource(activity,
				R.string.please_wait);

		final String importsuccessful = StringsUtil.getStringFromResource(
				activity, R.string.import_order_items_succesfull);

		final String importerror = StringsUtil.getStringFromResource(activity,
				R.string.import_order_items_error);

		final String wait_for_import = StringsUtil.getStringFromResource(
				activity, R.string.wait_for_tables_synchronize_warn);

		// The last argument makes the dialog indeterminate, showing a spinning ring with no
		// progress value.
		final ProgressDialog ringProgressDialog = ProgressDialog.show(activity,
				plstwait, wait_for_import, true);

		// Устанавливаем опцию закрытия диалога
		ringProgressDialog.setCancelable(true);

		// Запускаем нить с тяжелым заданием
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// This download runs on the new thread, not on the thread that handled the
					// touch.
					boolean sucessfull = SynchronizeModul
							.downloadTempFromFTPServerAndSetTemp();

					// The dialog is closed before the result is shown, whether the download
					// succeeded or failed.
					ringProgressDialog.dismiss();

					if (sucessfull) {

						// Перерисовка страници
						activity.showTablesButtons();

						// Послаблние сообщения главной трэду
						StringsUtil.showMessageInThread(activity,
								importsuccessful);

					} else {

						// Послаблние сообщения главной трэду
						StringsUtil.showMessageInThread(activity, importerror);

					}

				} catch (Exception e) {
				}

			}

		}).start();

	}

	// Рестарт активити для новых позиций !!!
	private void showTableActivity() {

		// TablesActivity is started again so that it loads the newly imported order items.
		activity.startOtherActivity(TablesActivity.class);

	}

}
// Конец БЛОКА
