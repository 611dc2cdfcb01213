/*
 * Sets the display size, every button count and the list text size to zero under the "_blank"
 * prefix, and keeps only a message text size of 20.
 */
package de.meltadex.mobilegastrolite.config;

import de.meltadex.mobilegastrolite.interfaces.LayoutParameter;

public class LayoutsParameter_blank extends LayoutParameter {
	
	private static final String LOG_TAG = "LayoutsParameter_blank";
	private static final boolean PRINT_LOG = false;

	public LayoutsParameter_blank() {
		initLayout();
	}

	@Override
	public void initLayout() {

		DISPLAY_WIDTH = 0;
		DISPLAY_HIGHT = 0;

		// LAYOUT_PREFIX_NAME is not assigned, so it keeps whatever value the base class holds.
		LAYOUT_PREFIX = "_blank";
		
		LEVEL_BUTTONS_COUNT = 0;
		TABLE_BUTTONS_COUNT = 0;
		CATEGORIE_BUTTONS_COUNT = 0;
		CATEGORIE_BUTTONS_DIALOG_COUNT = 0;
		ADDITION_BUTTONS_COUNT = 0;
		SUPPLEMENT_BUTTONS_COUNT = 0;
		PRODUCT_VARIANTS_BUTTONS_COUNT = 0;
		
		LISTVIEW_TEXT_SIZE = 0;
		MESSAGE_TEXT_SIZE = 20;
	}
}
