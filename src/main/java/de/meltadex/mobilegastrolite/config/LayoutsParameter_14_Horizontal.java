/*
 * Fills the inherited LayoutParameter fields with a fixed 1600 by 852 set under the
 * "_14_horizontal" prefix, and the constructor runs initLayout, so the values are in place once
 * the object exists.
 */
package de.meltadex.mobilegastrolite.config;

import de.meltadex.mobilegastrolite.interfaces.LayoutParameter;

public class LayoutsParameter_14_Horizontal extends LayoutParameter {
	
	private static final String LOG_TAG = "LayoutsParameter_14_Horizontal";
	private static final boolean PRINT_LOG = false;

	public LayoutsParameter_14_Horizontal() {
		initLayout();
	}

	@Override
	public void initLayout() {
		DISPLAY_WIDTH = 1600;
		DISPLAY_HIGHT = 852;

		LAYOUT_PREFIX = "_14_horizontal";
		LAYOUT_PREFIX_NAME = "14_zoll_horizontal";

		LEVEL_BUTTONS_COUNT = 12;	
		// Only 12 table buttons here, against 36 in the 12 and 17 horizontal sets.
		TABLE_BUTTONS_COUNT = 12;
		CATEGORIE_BUTTONS_COUNT = 20;	
		CATEGORIE_BUTTONS_DIALOG_COUNT = 12;
		ADDITION_BUTTONS_COUNT = 10;	
		SUPPLEMENT_BUTTONS_COUNT = 8;	
		PRODUCT_VARIANTS_BUTTONS_COUNT = 7;	
		
		LISTVIEW_TEXT_SIZE = 20;
		MESSAGE_TEXT_SIZE = 24;

	}
}
