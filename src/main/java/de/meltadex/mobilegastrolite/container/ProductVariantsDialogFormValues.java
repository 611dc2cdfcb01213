/*
 * Holds the variant dialog's types list and paging for the activity's selected category id, and
 * init loads both the list and the page count from ProductVariantsTypsModul.
 */
package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.ProductVariantsTyp;
import de.meltadex.mobilegastrolite.modul.ProductVariantsTypsModul;

import java.util.Vector;

/**
 * Container for DialogProductVariants  global variables
 * 
 * 
 */
public class ProductVariantsDialogFormValues {

	private MainActivity activity;
	public Vector<ProductVariantsTyp> productVariantTypsList;
	
	// DialogProductVariants Scroll
	public int productVariantScrollPage = 1;
	public int productVariantPagesCount = 1;

	public ProductVariantsDialogFormValues(MainActivity mainActivity) {
		
		activity= mainActivity;
		init();
	}

	public void init() {

		// Reads activity.formValues, so that must be set before construction.
		productVariantTypsList = ProductVariantsTypsModul
				.getAllProductVariantsTypsByCategorieID(activity.formValues.selectedCategorieId);
		
		// DialogProductVariants Scroll
		productVariantPagesCount = ProductVariantsTypsModul
				.getProductVariantTypsPagesCountByCategorieID(activity.formValues.selectedCategorieId);
		productVariantScrollPage = 1;
		
	}

	/**
	 * Only the page resets, so the list and page count stay tied to the category read at the last
	 * init.
	 */
	public void initTempValues() {

		// DialogProductVariants Scroll
		productVariantScrollPage = 1;
	}

}
