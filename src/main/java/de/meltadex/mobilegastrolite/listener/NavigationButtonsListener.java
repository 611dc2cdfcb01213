/*
 * Touch listener for the main screen's navigation bar. On finger-up it matches the touched
 * TextView's tag against four constants. It then goes to the levels screen, goes to the tables
 * screen, opens the customer actions dialog, or logs out. Before switching screens each path edits
 * the activity's session: the levels path clears all values, the tables path drops only the
 * selected table entries, and logout discards the session. Every path returns false.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.LevelsActivity;
import de.meltadex.mobilegastrolite.LoginActivity;
import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.TablesActivity;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.CustomerActionsDialog;
import de.meltadex.mobilegastrolite.modul.ECPaymentModul;

@SuppressLint("NewApi")
public class NavigationButtonsListener implements View.OnTouchListener {
	
	public MainActivity activity;

	private static final String LOG_TAG = "NavigationButtonsListener";
		
	// ===========================================================
	// Constructor
	// ===========================================================
	
	public NavigationButtonsListener(MainActivity activity){
		this.activity = activity;
	}
	
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView clickedKbBtn = (TextView) v;
			// To Levels
			if (clickedKbBtn.getTag().equals(Constants.NAVIGATION_TO_LEVELS_BOTTON_TAG)) {
				toSelectLevels();
			}
			// To Tables
			if (clickedKbBtn.getTag().equals(Constants.NAVIGATION_TO_TABLES_BOTTON_TAG)) {
				toSelectTables();
			}
			// To Customers Actions Dialog
			if (clickedKbBtn.getTag().equals(Constants.NAVIGATION_TO_CUSTOMER_BOTTON_TAG)) {
				showCustomerActionsDialog();
			}
			// LOGOUT
			if (clickedKbBtn.getTag().equals(Constants.NAVIGATION_LOGOUT_BOTTON_TAG)) {
				Logout();
			}
			
		}
		return false;
	}
	
	
	private void toSelectLevels(){
		
		// Clearing every session value means the level, the table and any other choice must be
		// picked again.
		activity.activitysSession.clearSessionValues();
		
		activity.startOtherActivity(LevelsActivity.class);
	}
	
	
	private void toSelectTables(){
		
		// Only the two table keys are removed, so other session values, such as the chosen level,
		// stay for the tables screen.
		activity.activitysSession.removeSessionValue("SELECTED_TABLE");
		activity.activitysSession.removeSessionValue("SELECTED_TABLE_ID");
		
		activity.startOtherActivity(TablesActivity.class);
	}
	
	
	private void showCustomerActionsDialog(){
		CustomerActionsDialog customerActionsDialog = new CustomerActionsDialog(activity);
		// The dialog is shown through the activity's fragment manager under a fixed tag.
		customerActionsDialog.show(activity.getFragmentManager(), "CustomerActionsDialog");
	}
	
	
	public void Logout(){
			
		// The session is dropped before the login screen is started.
		activity.activitysSession = null;
		
		activity.startOtherActivity(LoginActivity.class);

		// The payment server call is made only when an IP is set and not blank, for example " "
		// trims to "" and skips it. The call comes after the login screen has been requested.
		if ((Config.EC_CASH_SERVER_IP!=null) && (!Config.EC_CASH_SERVER_IP.trim().equals(""))) {
			ECPaymentModul.SetPrintOn(Config.EC_CASH_SERVER_IP, Config.EC_CASH_SERVER_PORT);
		}
	}

}
