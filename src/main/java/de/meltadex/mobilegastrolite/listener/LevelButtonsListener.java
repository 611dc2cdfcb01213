/*
 * Handles taps on level buttons. On release, the tapped view is handed to the levels activity to
 * set session parameters, and the tables screen is started next. That order ensures the session
 * holds the chosen level when the tables screen starts; returning false leaves the touch
 * unconsumed.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.LevelsActivity;
import de.meltadex.mobilegastrolite.TablesActivity;

@SuppressLint("NewApi")
public class LevelButtonsListener implements View.OnTouchListener
{
	private static final String LOG_TAG = "CategorieButtonsListener";

	public LevelsActivity activity;

	// ===================================================================================
	public LevelButtonsListener(LevelsActivity activity)
	{
		this.activity = activity;
	}

	// ===================================================================================
	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_UP)
		{
			TextView textView = (TextView) v;

			activity.setSessionParameter(textView);

			activity.startOtherActivity(TablesActivity.class);
		}
		return false;
	}
}
