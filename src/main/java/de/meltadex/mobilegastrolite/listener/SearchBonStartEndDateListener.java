/*
 * Opens a date picker for the start or the end date of the bon search, depending on the clicked
 * view's tag. The date picked goes to StartDateListener or EndDateListener, each built with the
 * search activity.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.view.View;

import de.meltadex.mobilegastrolite.SearchBonActivity;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;

import java.util.Calendar;

/**
 * This class is button-listener 
 */
@SuppressLint("NewApi")
public class SearchBonStartEndDateListener implements View.OnClickListener {
	
	private static final String LOG_TAG = "SearchBonStartEndDateListener";

	private static final boolean PRINT_LOG = false;
	
	public SearchBonActivity activity = null;


	public SearchBonStartEndDateListener(SearchBonActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		
		// The two tags are tested separately, so a view with another tag does nothing.
		if (view.getTag().toString().equals( Constants.CONTROL_START_DATE_PICKER_TAG ))
			showStartDateDialog();
		
		if (view.getTag().toString().equals( Constants.CONTROL_END_DATE_PICKER_TAG ))
			showEndDateDialog();	
		
	}

	/**
     * Start DatePickerDialog
     */
	private void showStartDateDialog() {
		
		StartDateListener d = new StartDateListener(activity); 
		
		Calendar c = Calendar.getInstance(); 
		// The start picker opens on today's day minus
		// Config.SEARCH_BON_START_DATE_INTERVAL_FROM_TODAY, in the current month and year. For
		// example, day 15 with an interval of 7 preselects the 8th. Calendar.MONTH is zero-based,
		// which is what DatePickerDialog expects.
		DatePickerDialog dpd = new DatePickerDialog(activity, d, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)-Config.SEARCH_BON_START_DATE_INTERVAL_FROM_TODAY);
		dpd.show(); 
	}
	
	/**
     * End DatePickerDialog
     */
	private void showEndDateDialog() {
		
		EndDateListener d = new EndDateListener(activity); 
		
		Calendar c = Calendar.getInstance(); 
		// The end picker opens on today.
		DatePickerDialog dpd = new DatePickerDialog(activity, d, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		dpd.show(); 		
	}

}
