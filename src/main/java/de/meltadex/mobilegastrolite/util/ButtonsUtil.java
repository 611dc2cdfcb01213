package de.meltadex.mobilegastrolite.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.config.Constants;

import java.util.Vector;

/**
 * Numbered buttons are found by their id name: the prefix followed by the number, e.g.
 * "formFrame_productCategorieButton_" + "1". A name without a view gives a detached button, so a
 * page always has as many buttons as numbers.
 */
public class ButtonsUtil {

	public static Button[] getButtonArrayByNumber(String[] numbers, String idPrefix, Activity activity) {
		Button[] buttons = new Button[numbers.length];
		Resources resources = activity.getResources();
		for (int i = 0; i < numbers.length; i++) {
			int id = resources.getIdentifier(idPrefix + numbers[i], "id", activity.getPackageName());
			View view = (id == 0) ? null : activity.findViewById(id);
			buttons[i] = (view instanceof Button) ? (Button) view : new Button(activity);
		}
		return buttons;
	}

	public static Button[] getButtonArrayByNumberFromView(String[] numbers, String idPrefix, View parentView, String packageName) {
		Button[] buttons = new Button[numbers.length];
		Resources resources = parentView.getResources();
		for (int i = 0; i < numbers.length; i++) {
			int id = resources.getIdentifier(idPrefix + numbers[i], "id", packageName);
			View view = (id == 0) ? null : parentView.findViewById(id);
			buttons[i] = (view instanceof Button) ? (Button) view : new Button(parentView.getContext());
		}
		return buttons;
	}

	// The n-th parameter labels the n-th button: text, tag, colours and visibility.
	public static Button[] setButtonsParameter(Button[] buttons, Vector<ButtonParameter> buttonParameters) {
		for (int i = 0; i < buttonParameters.size() && i < buttons.length; i++) {
			ButtonParameter buttonParameter = buttonParameters.get(i);
			Button button = buttons[i];
			button.setText(buttonParameter.getText());
			button.setTag(buttonParameter.getTag());
			button.setTextColor(buttonParameter.getButtonTextColor());
			if (buttonParameter.getButtonBackgroundColor() != Constants.COLOR_UNSET) {
				button.setBackgroundColor(buttonParameter.getButtonBackgroundColor());
			} else if (button.getBackground() instanceof ColorDrawable) {
				// the button showed a coloured entry before (e.g. a category, now a product)
				setDefaultBackground(button);
			}
			button.setVisibility(buttonParameter.getButtonVisible());
			button.setEnabled(true);
		}
		return buttons;
	}

	// the theme's button background
	private static void setDefaultBackground(Button button) {
		TypedArray attributes = button.getContext().obtainStyledAttributes(
				null, new int[] { android.R.attr.background }, android.R.attr.buttonStyle, 0);
		button.setBackground(attributes.getDrawable(0));
		attributes.recycle();
	}

	/**
	 * The first usedButtonsCount buttons get the listener; the others are emptied and disabled, and
	 * shown only when visible is true.
	 */
	public static Button[] disableUnusedButtons(Button[] buttons, int usedButtonsCount, View.OnTouchListener listener, boolean visible) {
		for (int i = 0; i < buttons.length; i++) {
			if (i < usedButtonsCount) {
				buttons[i].setOnTouchListener(listener);
			} else {
				buttons[i].setOnTouchListener(null);
				buttons[i].setText("");
				buttons[i].setTag(null);
				buttons[i].setEnabled(false);
				buttons[i].setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}
		return buttons;
	}

	public static void disableButton(Button button) {
		button.setEnabled(false);
	}

	public static void enableButton(Button button, View.OnTouchListener listener) {
		button.setEnabled(true);
		button.setOnTouchListener(listener);
	}

	// fades the button out and in again every interval milliseconds
	public static void setButtonBlinkend(Button button, int intervalMilliseconds) {
		Animation blink = new AlphaAnimation(1.0f, 0.2f);
		blink.setDuration(intervalMilliseconds);
		blink.setRepeatMode(Animation.REVERSE);
		blink.setRepeatCount(Animation.INFINITE);
		button.startAnimation(blink);
	}
}
