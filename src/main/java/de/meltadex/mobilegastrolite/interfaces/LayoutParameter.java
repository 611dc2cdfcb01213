/*
 * Abstract holder for one layout's display size, layout prefix, button counts and text sizes, with
 * defaults that a subclass can change in initLayout(). setLayoutsParameter() copies the fields
 * into the static fields of Constants, so the values apply app-wide only after that call, and the
 * last layout to call it wins. getLayoutsParameterString() renders the values as space-separated
 * key=value pairs and leaves out LAYOUT_PREFIX_NAME.
 */
package de.meltadex.mobilegastrolite.interfaces;

import de.meltadex.mobilegastrolite.config.Constants;

public abstract class LayoutParameter {

	public int DISPLAY_WIDTH = 768;
	public int DISPLAY_HIGHT = 976;
	
	public String LAYOUT_PREFIX = "";
	public String LAYOUT_PREFIX_NAME = "";

	public int LEVEL_BUTTONS_COUNT = 24;
	public int TABLE_BUTTONS_COUNT = 30;
	public int CATEGORIE_BUTTONS_COUNT = 12;
	public int CATEGORIE_BUTTONS_DIALOG_COUNT = 18;
	public int ADDITION_BUTTONS_COUNT = 16;
	public int SUPPLEMENT_BUTTONS_COUNT = 10;
	public int PRODUCT_VARIANTS_BUTTONS_COUNT = 7;

	public int LISTVIEW_TEXT_SIZE = 20;
	public int MESSAGE_TEXT_SIZE = 24;

	/**
	 * Subclasses set their field values here. Nothing in this class calls it, so it must run
	 * before setLayoutsParameter() for the subclass values to reach Constants.
	 */
	public abstract void initLayout();
	
	public void setLayoutsParameter() {

		// The copy is one-way: a field changed later is not seen by Constants until this method
		// runs again.
		Constants.DISPLAY_WIDTH = DISPLAY_WIDTH;
		Constants.DISPLAY_HIGHT = DISPLAY_HIGHT;

		Constants.LAYOUT_PREFIX = LAYOUT_PREFIX;
		Constants.LAYOUT_PREFIX_NAME = LAYOUT_PREFIX_NAME;

		Constants.LEVEL_BUTTONS_COUNT = LEVEL_BUTTONS_COUNT;
		Constants.TABLE_BUTTONS_COUNT = TABLE_BUTTONS_COUNT;
		Constants.CATEGORIE_BUTTONS_COUNT = CATEGORIE_BUTTONS_COUNT;
		Constants.CATEGORIE_BUTTONS_DIALOG_COUNT = CATEGORIE_BUTTONS_DIALOG_COUNT;
		Constants.ADDITION_BUTTONS_COUNT = ADDITION_BUTTONS_COUNT;
		Constants.SUPPLEMENT_BUTTONS_COUNT = SUPPLEMENT_BUTTONS_COUNT;
		Constants.PRODUCT_VARIANTS_BUTTONS_COUNT = PRODUCT_VARIANTS_BUTTONS_COUNT;

		Constants.LISTVIEW_TEXT_SIZE = LISTVIEW_TEXT_SIZE;
		Constants.MESSAGE_TEXT_SIZE = MESSAGE_TEXT_SIZE;

	}

	public String getLayoutsParameterString() {
		String result = "";

		// With the defaults the result begins "DISPLAY_WIDTH=768 DISPLAY_HIGHT=976", and every
		// later pair is prefixed with a space.
		result += "DISPLAY_WIDTH=" + DISPLAY_WIDTH;
		result += " DISPLAY_HIGHT=" + DISPLAY_HIGHT;
		result += " LAYOUT_PREFIX=" + LAYOUT_PREFIX;

		result += " LEVEL_BUTTONS_COUNT=" + LEVEL_BUTTONS_COUNT;
		result += " TABLE_BUTTONS_COUNT=" + TABLE_BUTTONS_COUNT;
		result += " CATEGORIE_BUTTONS_COUNT=" + CATEGORIE_BUTTONS_COUNT;
		result += " CATEGORIE_BUTTONS_DIALOG_COUNT=" + CATEGORIE_BUTTONS_DIALOG_COUNT;
		result += " ADDITION_BUTTONS_COUNT=" + ADDITION_BUTTONS_COUNT;
		result += " SUPPLEMENT_BUTTONS_COUNT=" + SUPPLEMENT_BUTTONS_COUNT;
		result += " PRODUCT_VARIANTS_BUTTONS_COUNT=" + PRODUCT_VARIANTS_BUTTONS_COUNT;

		result += " LISTVIEW_TEXT_SIZE=" + LISTVIEW_TEXT_SIZE;
		result += " MESSAGE_TEXT_SIZE=" + MESSAGE_TEXT_SIZE;

		return result;
	}
}
