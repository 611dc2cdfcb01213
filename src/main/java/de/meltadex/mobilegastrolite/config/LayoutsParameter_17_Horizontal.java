/*
 * Fills the inherited LayoutParameter fields with a fixed 1920 by 1032 set under the
 * "_17_horizontal" prefix, and initLayout runs from the constructor, so a new instance is ready to
 * read.
 */
package de.meltadex.mobilegastrolite.config;

import de.meltadex.mobilegastrolite.interfaces.LayoutParameter;

public class LayoutsParameter_17_Horizontal extends LayoutParameter {
	
	private static final String LOG_TAG = "LayoutsParameter_17_Horizontal";
	private static final boolean PRINT_LOG = false;

	public LayoutsParameter_17_Horizontal() {
		initLayout();
	}

	@Override
	public void initLayout() {
		
		DISPLAY_WIDTH = 1920;
		DISPLAY_HIGHT = 1032;

		LAYOUT_PREFIX = "_17_horizontal";
		LAYOUT_PREFIX_NAME = "17_zoll_horizontal";

		LEVEL_BUTTONS_COUNT = 12;	
		TABLE_BUTTONS_COUNT = 36;
		// 28 category buttons, the most of any set shown, while the dialog count stays at 12.
		CATEGORIE_BUTTONS_COUNT = 28;	
		CATEGORIE_BUTTONS_DIALOG_COUNT = 12;
		ADDITION_BUTTONS_COUNT = 10;	
		SUPPLEMENT_BUTTONS_COUNT = 8;	
		PRODUCT_VARIANTS_BUTTONS_COUNT = 7;	
		
		LISTVIEW_TEXT_SIZE = 22;
		MESSAGE_TEXT_SIZE = 28;
	}
}
