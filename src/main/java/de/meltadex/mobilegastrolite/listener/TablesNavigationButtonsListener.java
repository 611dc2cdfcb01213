package de.meltadex.mobilegastrolite.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.LevelsActivity;
import de.meltadex.mobilegastrolite.LoginActivity;
import de.meltadex.mobilegastrolite.TablesActivity;
import de.meltadex.mobilegastrolite.config.Constants;

public class TablesNavigationButtonsListener implements View.OnTouchListener {

	// Начало БЛОКА
	// Объявление переменных и инициализация объектов
	// --------------------------------------------------------------------------------------------------------

	private static final String LOG_TAG = "TablesNavigationButtonsListener";

	public TablesActivity activity;

	// CONSTRUCTOR
	public TablesNavigationButtonsListener(TablesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Нажатие на кнопку навигации
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Tags are compared with equals on the tag object itself, so only a tag equal to the
			// constant string matches.
			TextView textView = (TextView) view;

			// Нажатие кнопки в зал
			if (textView.getTag().equals(
					Constants.NAVIGATION_TO_LEVELS_BOTTON_TAG)) {

				toSelectLevels();

			}

			// Нажатие кнопки в стол
			if (textView.getTag().equals(
					Constants.NAVIGATION_TO_TABLES_BOTTON_TAG)) {

				toSelectTables();

			}

			// Нажатие кнопки выход логаута
			if (textView.getTag().equals(
					Constants.NAVIGATION_LOGOUT_BOTTON_TAG)) {

				Logout();

			}

		}

		return false;
	}

	/**
	 * Going back to levels clears every session value, while going to tables removes only the two
	 * table keys.
	 */
	private void toSelectLevels() {

		activity.activitysSession.clearSessionValues();

		// Переход на страницу выбора Зала !!!
		activity.startOtherActivity(LevelsActivity.class);

	}

	private void toSelectTables() {

		// Only the selected table is forgotten; other session values stay for the table list.
		activity.activitysSession.removeSessionValue("SELECTED_TABLE");
		activity.activitysSession.removeSessionValue("SELECTED_TABLE_ID");

		// Переход на страницу выбора Стола !!!
		activity.startOtherActivity(TablesActivity.class);

	}

	// Выход из пользователя
	// -------------------------------------------------------------------------------
	public void Logout() {

		// ОБНУЛЕНИЕ СЕССИИ ПОЛЬЗОВАТЕЛЯ
		activity.activitysSession = null;

		// Переход на страницу Логинизации
		activity.startOtherActivity(LoginActivity.class);

	}

}
