/*
 * Fills the layout fields inherited from LayoutParameter with one fixed set: a 1280 by 752
 * display, the "_12_horizontal" prefix, button counts for each screen area and two text sizes.
 */
package de.meltadex.mobilegastrolite.config;

import de.meltadex.mobilegastrolite.interfaces.LayoutParameter;

public class LayoutsParameter_12_Horizontal extends LayoutParameter {
	
	private static final String LOG_TAG = "LayoutsParameter_12_Horizontal";
	private static final boolean PRINT_LOG = false;

	/**
	 * Calling initLayout here means every new instance already holds these values when
	 * construction returns.
	 */
	public LayoutsParameter_12_Horizontal() {
		initLayout();
	}

	@Override
	public void initLayout() {
		
		DISPLAY_WIDTH = 1280;
		DISPLAY_HIGHT = 752;

		LAYOUT_PREFIX = "_12_horizontal";
		LAYOUT_PREFIX_NAME = "12_zoll_horizontal";

		LEVEL_BUTTONS_COUNT = 12;	
		TABLE_BUTTONS_COUNT = 36;
		CATEGORIE_BUTTONS_COUNT = 20;	
		CATEGORIE_BUTTONS_DIALOG_COUNT = 12;
		ADDITION_BUTTONS_COUNT = 10;	
		SUPPLEMENT_BUTTONS_COUNT = 8;	
		PRODUCT_VARIANTS_BUTTONS_COUNT = 7;	
		
		LISTVIEW_TEXT_SIZE = 18;
		MESSAGE_TEXT_SIZE = 24;
	}
}
