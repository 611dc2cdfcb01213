/*
 * Writes the date chosen in a DatePickerDialog into the search screen's start-date field as
 * day.month.year, with no zero padding.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import de.meltadex.mobilegastrolite.SearchBonActivity;

@SuppressLint("NewApi")
public class StartDateListener implements DatePickerDialog.OnDateSetListener {

	private static final String LOG_TAG = "StartDatePickerListener";
	private static final boolean PRINT_LOG = false;

	// Инициализация объектов и переменных
	// --------------------------------------------------------------------------------------------------------------

	public SearchBonActivity activity;

	// CONSTRUCTOR
	public StartDateListener(SearchBonActivity activity) {
		// The activity is kept so the callback can reach its startDate field.
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int yearNo, int monthOfYear,
			int dayOfMonth) {

		// DatePicker reports months from 0, so 1 is added; day 5 with monthOfYear 2 gives "5.3."
		// followed by the year.
		activity.startDate.setText((dayOfMonth) + "." + (monthOfYear + 1) + "."
				+ yearNo);

	}

}
// Конец БЛОКА
