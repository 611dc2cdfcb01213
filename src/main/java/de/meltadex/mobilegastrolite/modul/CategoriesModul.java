/*
 * Reads categories through CategorieDBAdapter and prepares them for paged category buttons. For a
 * given mode, categories without products, counted through ProductDBAdapter, are filtered out.
 * Both the page count and the per-page button list work on that filtered list, so their numbers
 * agree. Every database access opens an adapter and closes it afterwards, and a failed open gives
 * null, 0 or false.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.bean.Categorie;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ButtonParameterConverter;
import de.meltadex.mobilegastrolite.dbadapter.CategorieDBAdapter;
import de.meltadex.mobilegastrolite.dbadapter.ProductDBAdapter;
import de.meltadex.mobilegastrolite.util.ParserUtils;

import java.util.Vector;

public class CategoriesModul {
	
	private static final String LOG_TAG = "CategoriesModul";
	private static final boolean PRINT_LOG = false;

	
	public static Vector<Categorie> getAllCategories() {
		Vector<Categorie> categoriesVector = null;

		CategorieDBAdapter dbAdapter = new CategorieDBAdapter();
		if (dbAdapter.open() != null) {
			categoriesVector = dbAdapter.getAllCategories();
			dbAdapter.close();
		}
		// Null covers both a failed open and a null result from the adapter.
		if (categoriesVector == null) {
			return null;
		}

		return categoriesVector;
	}

	public static Vector<Categorie> getAllCategoriesByMode(int productsCategoryMode) {
		Vector<Categorie> categoriesVectorByArea = null;

		CategorieDBAdapter dbAdapter = new CategorieDBAdapter();
		if (dbAdapter.open() != null) {
			categoriesVectorByArea = dbAdapter.getAllCategoriesByMode(productsCategoryMode);
			dbAdapter.close();
		}
		if (categoriesVectorByArea == null) {
			return null;
		}

		return categoriesVectorByArea;
	}

	public static Categorie getCategorieById(int categorieId) {
		Categorie categorie = null;

		CategorieDBAdapter dbAdapter = new CategorieDBAdapter();
		if (dbAdapter.open() != null) {
			categorie = dbAdapter.getCategorieById(categorieId);
			dbAdapter.close();
		}
		// Null when the adapter cannot be opened or no category has this id.
		return categorie;
	}
	
	public static Categorie getCategorieById(String categorieIdStr) {
		// Parses the string with ParserUtils and delegates to the int lookup.
		return getCategorieById(ParserUtils.getIntFromString(categorieIdStr));
	}
	
	/**
	 * Pages are numbered from 1, and page n covers filtered indices (n-1)*count up to n*count-1.
	 * With 6 buttons per page and 14 categories, page 3 starts at 12 and yields buttons only for
	 * indices 12 and 13. The first button of each page gets the default text color.
	 */
	public static Vector<ButtonParameter> getCategorieButtonParameterVector(int productsCategoriesPagesCount, int currentProductsCategoriesMode, int currentPageNumber) {
		
		// Init:
		Vector<ButtonParameter> categorieButtonParameterVector = new Vector<ButtonParameter>();
		Vector<Categorie> categorieVector = CategoriesModul.getAllCategoriesByMode(currentProductsCategoriesMode);
		categorieVector = removeCategoriesWithoutProducts(categorieVector);
		
		// Start-Button-Index:
		int startIndex = (currentPageNumber-1)*productsCategoriesPagesCount;
		// Only negative pages fall back to 0. Page 0 gives a start of minus count, so every get
		// throws and is swallowed by the catch, and the result is empty.
		if (currentPageNumber < 0)
			startIndex = 0;

		for (int i=0; i<productsCategoriesPagesCount; i++) {
			
			try {
				// The second test stops once the filtered list runs out, so the last page can hold
				// fewer buttons than count.
				if (i<productsCategoriesPagesCount && i<((categorieVector.size()-startIndex))) {
					
					Categorie categorie = categorieVector.get(startIndex+i);
					ButtonParameter buttonParameter = ButtonParameterConverter.convertCategorieToButtonParameter(i, categorie);
					
					if (i == 0) {
						buttonParameter.setButtonTextColor(Constants.DEFAULT_BUTTON_TEXT_COLOR_INT);
					}
					
					buttonParameter.setButtonVisible(0);
					categorieButtonParameterVector.add(buttonParameter);
				}
			} catch (Exception e) {}
		}
		
		return categorieButtonParameterVector;		
	}
	
	
	public static int getCategoriesCountWithProductsByMode(int productsCategoriesMode) {
	
		// init:
		int categoriesCount = 0;
		
		// A null list, from a failed open, counts as 0 categories.
		Vector<Categorie> categoriesVectorByMode = getAllCategoriesByMode(productsCategoriesMode);
		if (categoriesVectorByMode != null) {
			categoriesVectorByMode = removeCategoriesWithoutProducts(categoriesVectorByMode);
			categoriesCount = categoriesVectorByMode.size();
		}
		return categoriesCount;
	}
	
	
	public static int getProductCategoriesPagesCount(int productsCategoriesMode, int productssCategoriesPagesButtonsCount) {
	
		// init:
		int productCategoriesPagesCount=0;
		
		// 1. Anzahl der Gruppen nach Mode:
		int productsCategoriesCount = getCategoriesCountWithProductsByMode(productsCategoriesMode);
		
		// 2. Anzahl der Seiten:
		double pagesDouble = (double) productsCategoriesCount / productssCategoriesPagesButtonsCount;
		// Rounds the quotient up: 14 categories at 6 per page give 2.33, so 3 pages, while 12 give
		// exactly 2.
		if (pagesDouble > Math.floor(pagesDouble)) {
			productCategoriesPagesCount = (int)(Math.floor(pagesDouble)+1);
		} else {
			productCategoriesPagesCount = (int)Math.floor(pagesDouble);
		}
		return productCategoriesPagesCount;
	}
	
	
	
	/**
	 * Filters the passed vector in place and returns the same object; if the product adapter
	 * cannot be opened, the vector comes back unfiltered.
	 */
	private static Vector<Categorie> removeCategoriesWithoutProducts(
			Vector<Categorie> productsByCategoryVector) {
		
		ProductDBAdapter productDBAdapter = new ProductDBAdapter();
		if (productDBAdapter.open() != null) {

			int productsCount;
			Categorie categorie;
			
			for (int i = 0; i < productsByCategoryVector.size(); i++) {
				try {
					categorie = productsByCategoryVector.get(i);

					productsCount = productDBAdapter.getProductsCountByCategorieId(categorie.getCategorieId());

					if (productsCount == 0) {
						// Remove CategoryButton, there doesn't eny products inside!
						productsByCategoryVector.remove(i);
						// Stepping back after a removal makes sure the element that shifted into
						// index i is checked too.
						i--;
					}
				} catch (Exception ex) {}
			}
			productDBAdapter.close();
		}
		if (productsByCategoryVector == null) {
			return null;
		}
		return productsByCategoryVector;
	}
	
	/////////////////////// DIVERSE, UTILS ///////////////////////
	
	// ONLY FOR CATEGORIE
	// 3. get Count of Categories from DB:
	public static int getCategoriesCount() {

		int count = 0;
		
		CategorieDBAdapter dbAdapter = new CategorieDBAdapter();
		if (dbAdapter.open() != null) {

			// Returns 0 both for an empty table and when the adapter cannot be opened.
			count = dbAdapter.getRowCount();
			dbAdapter.close();
		}
		return count;
	}
	
	// ONLY FOR CATEGORIE
	// 6. CategoryDBAdapter: Check the Table & Fields retrun true if all fine:
	public static boolean checkCategoriesTableStructur() {

		boolean fine = false;
		
		CategorieDBAdapter dbAdapter = new CategorieDBAdapter();
		if (dbAdapter.open() != null) {
			// False means either a failed structure check or an adapter that could not be opened.
			fine = dbAdapter.checkTableStructurFromCategories();
			dbAdapter.close();
		}
		return fine;
	}
}
