/*
 * Opens a date picker when the view tagged as the birthday picker is clicked. The chosen date goes
 * through AddNewCustomerDialog_BirthDayListener into the same AddNewCustomerDialog. The picker
 * opens on today's month and day in an earlier year.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.AddNewCustomerDialog;

import java.util.Calendar;

@SuppressLint("NewApi")
public class AddNewCustomerDialog_DateAndBirthDayListener implements View.OnClickListener {

	private static final String LOG_TAG = "AddNewCustomerDialog_DateAndBirthDayListener";
	private static final boolean PRINT_LOG = false;
	
	public MainActivity activity;
	
	public AddNewCustomerDialog dialog;

	
	public AddNewCustomerDialog_DateAndBirthDayListener(MainActivity activity, AddNewCustomerDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		// Clicks on views with any other tag are ignored.
		if (v.getTag().toString()
				.equals(Constants.CONTROL_CUSTOMER_BIRTHDAY_PICKER_TAG)) {
			showBirthDayDialog();
		}

	}
	
	/**
	 * Date Picker Dialog, startet 30 Jahre vor dem aktuellen Datum
	 */
	private void showBirthDayDialog() {

		// A new result listener is made on each click, bound to the same dialog.
		AddNewCustomerDialog_BirthDayListener birthDayListener = new AddNewCustomerDialog_BirthDayListener(dialog);

		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based and is passed on unchanged because DatePickerDialog also takes
		// 0-based months, so June gives 5. The +1 is added later in the birthday listener.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int yearOffset = 30;
		year -= yearOffset;

		DatePickerDialog dialogBD = new DatePickerDialog(this.activity, birthDayListener, year,
				month, day);
		
		dialogBD.show();
	}
}
