/*
 * Touch listener for the login screen's two office buttons. On finger-up it compares the touched
 * TextView's tag with two constants. One button launches the separate package named by
 * COMMANDER_PACKAGE_NAME through the package manager and then closes the login activity. The other
 * runs the install step through InstallModul. Both paths return false, so the touch is never
 * consumed.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.LoginActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.InstallModul;

@SuppressLint("NewApi")
public class LoginActivity_ControlButtonsListener implements View.OnTouchListener {
	
	// ===========================================================
	// Constants
	// ===========================================================
	
	private static final String LOG_TAG = "LoginActivity_ControlButtonsListener";
		
	// ===========================================================
	// Fields
	// ===========================================================
	public LoginActivity activity;
	
	// ===========================================================
	// Konstruktor
	// ===========================================================
	
	public LoginActivity_ControlButtonsListener(LoginActivity activity){
		this.activity = activity;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView tv = (TextView) v;
			
			// The tag object itself is compared with equals, so it matches only when the tag
			// equals the constant string.
			if (tv.getTag().equals(Constants.NAVIGATION_TO_OFFICE_BOTTON_TAG)) {
				// to Commander
				Intent commanderToStart = null;
				// getLaunchIntentForPackage returns null when the package has no launchable
				// activity, for example when it is not installed; in that case nothing happens.
				commanderToStart = activity.getPackageManager().getLaunchIntentForPackage(Constants.COMMANDER_PACKAGE_NAME);
				if (commanderToStart != null) {
					activity.startActivity(commanderToStart);
					// The login activity is closed only after the other app was started, so a
					// missing package leaves the user on the login screen.
					activity.Close();
				}
			}
			
			if (tv.getTag().equals(Constants.NAVIGATION_INSTALL_OFFICE_BOTTON_TAG)) {
				// Install Commander
				installCommander();
			}
			
		}
		return false;
	}
	
	/**
	 * Any exception from the install step is caught and logged.
	 */
	public void installCommander(){

		try{
			// Called from onTouch, so the install step runs on the UI thread.
			InstallModul.installCommander(activity);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Install of office package failed", e);
		}
	}
}
