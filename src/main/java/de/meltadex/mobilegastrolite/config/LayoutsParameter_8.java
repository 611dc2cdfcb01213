/*
 * Fills the inherited LayoutParameter fields with a fixed 768 by 976 set, applied by initLayout
 * from the constructor.
 */
package de.meltadex.mobilegastrolite.config;

import de.meltadex.mobilegastrolite.interfaces.LayoutParameter;

public class LayoutsParameter_8 extends LayoutParameter {
	
	private static final String LOG_TAG = "LayoutsParameter_8";
	private static final boolean PRINT_LOG = false;

	public LayoutsParameter_8() {
		initLayout();
	}

	@Override
	public void initLayout() {
		DISPLAY_WIDTH = 768;
		DISPLAY_HIGHT = 976;

		// The prefix is empty here, unlike every other set shown, while LAYOUT_PREFIX_NAME still
		// reads "8_zoll".
		LAYOUT_PREFIX = "";
		LAYOUT_PREFIX_NAME = "8_zoll";

		LEVEL_BUTTONS_COUNT = 7;
		TABLE_BUTTONS_COUNT = 36;
		CATEGORIE_BUTTONS_COUNT = 12;
		CATEGORIE_BUTTONS_DIALOG_COUNT = 12;
		ADDITION_BUTTONS_COUNT = 10;	
		SUPPLEMENT_BUTTONS_COUNT = 7;	
		PRODUCT_VARIANTS_BUTTONS_COUNT = 7;	
		
		LISTVIEW_TEXT_SIZE = 20;
		MESSAGE_TEXT_SIZE = 24;
	}
}
