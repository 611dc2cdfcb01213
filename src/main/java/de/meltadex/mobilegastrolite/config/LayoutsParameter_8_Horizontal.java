/*
 * Fills the inherited LayoutParameter fields with a fixed 1024 by 720 set under the
 * "_8_horizontal" prefix, and the constructor runs initLayout, so the values are set on creation.
 */
package de.meltadex.mobilegastrolite.config;

import de.meltadex.mobilegastrolite.interfaces.LayoutParameter;

public class LayoutsParameter_8_Horizontal extends LayoutParameter {
	
	private static final String LOG_TAG = "LayoutsParameter_8_Horizontal";
	private static final boolean PRINT_LOG = false;

	public LayoutsParameter_8_Horizontal() {
		initLayout();
	}

	@Override
	public void initLayout() {
		DISPLAY_WIDTH = 1024;
		DISPLAY_HIGHT = 720;

		LAYOUT_PREFIX = "_8_horizontal";
		LAYOUT_PREFIX_NAME = "8_zoll_horizontal";
		
		LEVEL_BUTTONS_COUNT = 12;
		TABLE_BUTTONS_COUNT = 36;
		// 20 category buttons and 8 supplement buttons, as in the 12 horizontal set.
		CATEGORIE_BUTTONS_COUNT = 20;	
		CATEGORIE_BUTTONS_DIALOG_COUNT = 12;
		ADDITION_BUTTONS_COUNT = 10;	
		SUPPLEMENT_BUTTONS_COUNT = 8;	
		PRODUCT_VARIANTS_BUTTONS_COUNT = 7;	
		
		LISTVIEW_TEXT_SIZE = 20;
		MESSAGE_TEXT_SIZE = 24;
	}
}
