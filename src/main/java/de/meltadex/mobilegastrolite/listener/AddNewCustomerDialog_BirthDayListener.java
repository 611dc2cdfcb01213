/*
 * Receives the date chosen in the birthday picker and writes it back to the owning
 * AddNewCustomerDialog. The Date field is what the save validation checks, and the formatted day
 * string is shown to the user.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import de.meltadex.mobilegastrolite.dialogs.AddNewCustomerDialog;
import de.meltadex.mobilegastrolite.util.DateUtils;

/**
 * 
 * Date Picker DialogListener
 *
 */
@SuppressLint("NewApi")
public class AddNewCustomerDialog_BirthDayListener implements DatePickerDialog.OnDateSetListener {

	private static final String LOG_TAG = "AddNewCustomerDialog_BirthDayListener";
	private static final boolean PRINT_LOG = false;

	public AddNewCustomerDialog dialog;

	public AddNewCustomerDialog_BirthDayListener(AddNewCustomerDialog parentDialog) {
		this.dialog = parentDialog;

	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// DatePicker months are 0-based, so 1 is added: choosing March gives monthOfYear 2, which
		// is passed as 3. The trailing arguments 12, 0, 0 are fixed.
		dialog.customerBirthDayDate = DateUtils.createDate(dayOfMonth, (monthOfYear+1), year, 12, 0, 0);
		dialog.customerBirthDay.setText(DateUtils.getDayString(dialog.customerBirthDayDate));
		
	}


}
