/*
 * Fills the inherited LayoutParameter fields with a fixed 1024 by 550 set under the
 * "_7_horizontal" prefix, and initLayout runs from the constructor, so the instance is ready at
 * once.
 */
package de.meltadex.mobilegastrolite.config;

import de.meltadex.mobilegastrolite.interfaces.LayoutParameter;

public class LayoutsParameter_7_Horizontal extends LayoutParameter {
	
	private static final String LOG_TAG = "LayoutsParameter_7_Horizontal";
	private static final boolean PRINT_LOG = false;

	public LayoutsParameter_7_Horizontal() {
		initLayout();
	}

	@Override
	public void initLayout() {
		// Same 1024 width as the 8 horizontal set but a lower height, and 24 table buttons instead
		// of 36.
		DISPLAY_WIDTH = 1024;
		DISPLAY_HIGHT = 550;

		LAYOUT_PREFIX = "_7_horizontal";
		LAYOUT_PREFIX_NAME = "7_zoll_horizontal";

		LEVEL_BUTTONS_COUNT = 12;	
		TABLE_BUTTONS_COUNT = 24;
		CATEGORIE_BUTTONS_COUNT = 12;	
		CATEGORIE_BUTTONS_DIALOG_COUNT = 12;
		ADDITION_BUTTONS_COUNT = 10;	
		SUPPLEMENT_BUTTONS_COUNT = 8;	
		PRODUCT_VARIANTS_BUTTONS_COUNT = 7;	
		
		LISTVIEW_TEXT_SIZE = 18;
		MESSAGE_TEXT_SIZE = 24;
	}
}
