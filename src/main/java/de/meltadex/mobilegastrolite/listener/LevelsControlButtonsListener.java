/*
 * Touch listener for the levels screen's control buttons. On finger-up it reads the touched
 * TextView's tag and either logs out or moves the level paging one page forward or back. The page
 * counter lives in the LevelsActivity's formValues, and after each change the activity is asked to
 * redraw its level buttons. Returning false leaves the touch unconsumed.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.LevelsActivity;
import de.meltadex.mobilegastrolite.LoginActivity;
import de.meltadex.mobilegastrolite.config.Constants;

@SuppressLint("NewApi")
public class LevelsControlButtonsListener implements View.OnTouchListener {
	
	public LevelsActivity activity;

	private static final String LOG_TAG = "LevelsControlButtonsListener";
		
	// ===========================================================
	// Constructor
	// ===========================================================
	
	public LevelsControlButtonsListener(LevelsActivity activity){
		this.activity = activity;
	}
	
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView clickedKbBtn = (TextView) v;
			// LOGOUT
			if (clickedKbBtn.getTag().toString().equals(Constants.NAVIGATION_LOGOUT_BOTTON_TAG)) {
				Logout();
			}
			// next Levels page
			if (clickedKbBtn.getTag().toString().equals(Constants.CONTROL_LEVELS_SCROLL_FORT_BOTTON_TAG)) {
				// The shared page counter is changed before the redraw, so showLevelButtons reads
				// the new page; the back button below does the same with a decrement.
				activity.formValues.levelsScrollPage++;
				activity.showLevelButtons();
			}
			// back Levels page
			if (clickedKbBtn.getTag().toString().equals(Constants.CONTROL_LEVELS_SCROLL_BACK_BOTTON_TAG)) {
				activity.formValues.levelsScrollPage--;
				activity.showLevelButtons();
			}
		}
		return false;
	}
	
	
	
	public void Logout(){
			
		// The session reference is dropped before the login screen is started, so nothing from
		// this session is reused after logout.
		activity.activitysSession = null;
		
		activity.startOtherActivity(LoginActivity.class);
	}

}
