/*
 * Fills the inherited LayoutParameter fields with a fixed 400 by 800 set under the "_5" prefix,
 * and the constructor calls initLayout, so the values exist as soon as the object does.
 */
package de.meltadex.mobilegastrolite.config;

import de.meltadex.mobilegastrolite.interfaces.LayoutParameter;

public class LayoutsParameter_5 extends LayoutParameter {
	
	private static final String LOG_TAG = "LayoutsParameter_5";
	private static final boolean PRINT_LOG = false;

	public LayoutsParameter_5() {
		initLayout();
	}

	@Override
	public void initLayout() {
		// Width is smaller than height, as in the 7 and 8 sets without the horizontal suffix.
		DISPLAY_WIDTH = 400;
		DISPLAY_HIGHT = 800;

		LAYOUT_PREFIX = "_5";
		LAYOUT_PREFIX_NAME = "5_zoll";

		LEVEL_BUTTONS_COUNT = 7;
		TABLE_BUTTONS_COUNT = 7;
		CATEGORIE_BUTTONS_COUNT = 12;
		CATEGORIE_BUTTONS_DIALOG_COUNT = 12;
		ADDITION_BUTTONS_COUNT = 10;
		SUPPLEMENT_BUTTONS_COUNT = 7;
		PRODUCT_VARIANTS_BUTTONS_COUNT = 7;
		
		LISTVIEW_TEXT_SIZE = 18;
		MESSAGE_TEXT_SIZE = 24;
	}
}
