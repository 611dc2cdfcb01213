/*
 * Holds the order screen's selection and paging state. init resets the broader values and
 * recomputes the category page count, while initTempValues clears only the selection, category id
 * and paging.
 */
package de.meltadex.mobilegastrolite.container;

import android.os.SystemClock;

import de.meltadex.mobilegastrolite.bean.ProductSupplement;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.CategoriesModul;

/**
 * Container for MainActivity global variables
 * 
 * 
 */
public class MainActivityFormValues {

	/**
	 * Milliseconds of uptime from SystemClock, taken again each time init runs.
	 */
	public long createTime = SystemClock.uptimeMillis();
	
	public int selectedOrderItemIndex = Constants.ORDER_ITEM_UNSELECTED;

 	public String selectedProductPLU = "";
 	public int selectedProductSupplemetId = 0;
	public ProductSupplement selectedProductSupplemet;
	
	public int selectedCategorieMode;
	public int selectedCategorieId = 0;
	public int selectedPlaceNumber = 0;

	public int categoriesScrollPage = 1;
	public int productsScrollPage = 1;
	
	public int categorieItemsPagesCount = 1;
	public int productItemsPagesCount = 1;

	public boolean useHappyHourPriceFlag;

	public MainActivityFormValues() {
		init();
	}

	public void init() {
		createTime = SystemClock.uptimeMillis();
		selectedOrderItemIndex = Constants.ORDER_ITEM_UNSELECTED;
	 	selectedProductPLU = "";
	 	selectedProductSupplemetId = 0;
	 	selectedProductSupplemet = null;
		selectedCategorieMode = 1;
		selectedPlaceNumber = 0;

		useHappyHourPriceFlag = false;

		// Uses the mode set to 1 just above, so that assignment must come first.
		categorieItemsPagesCount = CategoriesModul.getProductCategoriesPagesCount(
				selectedCategorieMode, Constants.CATEGORIE_BUTTONS_COUNT);
	}

	/**
	 * The PLU, supplement, mode, place number and happy-hour flag are left as they are.
	 */
	public void initTempValues() {
		selectedOrderItemIndex = Constants.ORDER_ITEM_UNSELECTED;
		selectedCategorieId = 0;
		productsScrollPage = 1;
		productItemsPagesCount = 1;
		categoriesScrollPage = 1;
	}

}
