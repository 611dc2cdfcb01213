/*
 * Writes the date chosen in a date picker into SearchBonActivity's endDate field as
 * day.month.year, without zero padding. The picker's month is zero-based, hence the +1, so day 5
 * with month index 2 is shown as "5.3." followed by the year.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import de.meltadex.mobilegastrolite.SearchBonActivity;

@SuppressLint("NewApi")
public class EndDateListener implements DatePickerDialog.OnDateSetListener
{
	private static final String LOG_TAG = "EndDateListener";
	private static final boolean PRINT_LOG = false;
	
	public SearchBonActivity activity;
		
	   public EndDateListener(SearchBonActivity _activity)
	   {
		 activity = _activity;
	   }
		   
	   @Override
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	    {
		   activity.endDate.setText(String.valueOf(dayOfMonth)+"."+String.valueOf(monthOfYear+1)+"."+String.valueOf(year));
	    }
}
