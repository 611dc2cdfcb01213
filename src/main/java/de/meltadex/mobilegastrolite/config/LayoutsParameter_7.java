/*
 * Fills the inherited LayoutParameter fields with a fixed 600 by 976 set under the "_7" prefix,
 * applied by initLayout from the constructor.
 */
package de.meltadex.mobilegastrolite.config;

import de.meltadex.mobilegastrolite.interfaces.LayoutParameter;

public class LayoutsParameter_7 extends LayoutParameter {
	
	private static final String LOG_TAG = "LayoutsParameter_7";
	private static final boolean PRINT_LOG = false;

	public LayoutsParameter_7() {
		initLayout();
	}

	@Override
	public void initLayout() {
		DISPLAY_WIDTH = 600;
		DISPLAY_HIGHT = 976;

		LAYOUT_PREFIX = "_7";
		LAYOUT_PREFIX_NAME = "7_zoll";

		LEVEL_BUTTONS_COUNT = 7;
		// 36 table buttons, against 7 in the 5 set, while level buttons stay at 7.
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
