/*
 * Handles taps on table buttons. When a tap ends, the activity stores the tapped table in the
 * session, and then MainActivity opens for that table.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.TablesActivity;

@SuppressLint("NewApi")
public class TableButtonsListener implements View.OnTouchListener {

	// Начало БЛОКА
	// Объявление переменных и инициализация объектов
	// --------------------------------------------------------------------------------------------------------

	private static final String LOG_TAG = "TableButtonsListener";

	public TablesActivity activity;

	// CONSTRUCTOR
	public TableButtonsListener(TablesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Нажатие на кнопку стола
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// The cast needs every view wired to this listener to be a TextView;
			// setSessionParameter receives that view.
			TextView textView = (TextView) view;

			// -- СОХРАНЕНИЕ ВЫБРАННОГО СТОЛА В СЕССИИ

			activity.setSessionParameter(textView);

			// The session is written before the new activity starts, so the main screen can read
			// the chosen table.
			activity.startOtherActivity(MainActivity.class);

		}

		// Returning false does not consume the event.
		return false;
	}

}
// Конец БЛОКА
