package de.meltadex.mobilegastrolite.bean;

import android.view.View;

/**
 * What one button shows: its slot id on the page, text, tag (the id or PLU the listener reads back),
 * text and background colour as Color ints, and its visibility as a View constant.
 * A colour of Constants.COLOR_UNSET means the bean defined none.
 */
public class ButtonParameter {

	private static final String LOG_TAG = "ButtonParameter";

	private int id;
	private String text;
	private String tag;
	private int buttonTextColor;
	private int buttonBackgroundColor;
	private int buttonVisible = View.VISIBLE;

	public ButtonParameter(int id, String text, String tag, int buttonTextColor, int buttonBackgroundColor) {
		this.id = id;
		this.text = text;
		this.tag = tag;
		this.buttonTextColor = buttonTextColor;
		this.buttonBackgroundColor = buttonBackgroundColor;
	}


	public int getId() {
		return id;
	}


	public String getText() {
		return text;
	}


	public String getTag() {
		return tag;
	}


	public int getButtonTextColor() {
		return buttonTextColor;
	}
	public void setButtonTextColor(int buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}


	public int getButtonBackgroundColor() {
		return buttonBackgroundColor;
	}


	public int getButtonVisible() {
		return buttonVisible;
	}
	public void setButtonVisible(int buttonVisible) {
		this.buttonVisible = buttonVisible;
	}

}
