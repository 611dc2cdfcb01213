package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.CategoriesModul;

/**
 * Container for SelectCategoriesAndProductsDialog global variables, the paging and selection of
 * the dialog's own category and product buttons (the dialog's twin of MainActivityFormValues).
 * 
 * 
 */
public class SelectCategoriesAndProductsFormValues {

	public int selectedCategorieId = 0;

	public int categoriesScrollPage = 1;
	public int productsScrollPage = 1;

	public int categorieItemsPagesCount = 1;
	public int productItemsPagesCount = 1;

	public boolean useHappyHourPriceFlag;

	/**
	 * Full reset for the given category mode. The category page count is computed for the
	 * dialog's CATEGORIE_BUTTONS_DIALOG_COUNT buttons.
	 */
	public void init(int selectedCategorieMode) {

		useHappyHourPriceFlag = false;
		initTempValues();

		categorieItemsPagesCount = CategoriesModul.getProductCategoriesPagesCount(
				selectedCategorieMode, Constants.CATEGORIE_BUTTONS_DIALOG_COUNT);
	}

	/**
	 * Clears selection and paging, as when going back from the products to the categories. The
	 * happy-hour flag and the category page count stay.
	 */
	public void initTempValues() {

		selectedCategorieId = 0;
		productsScrollPage = 1;
		productItemsPagesCount = 1;
		categoriesScrollPage = 1;
	}

}
