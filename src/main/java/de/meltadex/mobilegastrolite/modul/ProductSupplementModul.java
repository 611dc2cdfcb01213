package de.meltadex.mobilegastrolite.modul;

import android.view.View;

import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.bean.ProductSupplement;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ButtonParameterConverter;
import de.meltadex.mobilegastrolite.dbadapter.ProductSupplementDBAdapter;
import de.meltadex.mobilegastrolite.util.ParserUtils;

import java.util.Vector;

/**
 * Supplements (tbl_supplements) of a category in an area mode, for the supplement dialog, the
 * order items and the prints. Every method opens its own ProductSupplementDBAdapter and closes
 * it before returning.
 */
public class ProductSupplementModul {

	private static final String LOG_TAG = "ProductSupplementModul";
	private static final boolean PRINT_LOG = false;

	// 1. Supplement by id as text (button tag / selected supplement list):
	public static ProductSupplement getProductSupplementByStringId(String productSupplementIdStr) {
		ProductSupplement productSupplement = null;
		ProductSupplementDBAdapter dbAdapter = new ProductSupplementDBAdapter();
		if (dbAdapter.open() != null) {
			productSupplement = dbAdapter.getProductSupplementById(ParserUtils.getIntFromString(productSupplementIdStr));
			dbAdapter.close();
		}
		return productSupplement;
	}

	// 2. Kitchen name of the supplement with this name, "" if none is found. The order line keeps
	// its supplement names with a leading space (OrderItemsModul), so the name is trimmed first:
	public static String getProductSupplementKitchenNameByName(String productSupplementName) {
		String productSupplementKitchenName = "";
		ProductSupplement productSupplement = null;
		ProductSupplementDBAdapter dbAdapter = new ProductSupplementDBAdapter();
		if (dbAdapter.open() != null) {
			productSupplement = dbAdapter.getProductSupplementByName(productSupplementName.trim());
			dbAdapter.close();
		}
		if (productSupplement != null) {
			productSupplementKitchenName = productSupplement.getProductSupplementKitchenName();
		}
		return productSupplementKitchenName;
	}

	// 3. All consisted supplements of a category in an area mode, null if the DB cannot be opened:
	public static Vector<ProductSupplement> getAllProductSupplementsByModeAndCategorie(int categorieMode, int categorieId) {
		Vector<ProductSupplement> productSupplements = null;
		ProductSupplementDBAdapter dbAdapter = new ProductSupplementDBAdapter();
		if (dbAdapter.open() != null) {
			productSupplements = dbAdapter.getAllProductSupplementsByModeIDAndCategorieID(categorieMode, categorieId);
			dbAdapter.close();
		}
		return productSupplements;
	}

	// 4. Pages of the supplement dialog, SUPPLEMENT_BUTTONS_COUNT buttons a page, rounded up:
	public static int getProductSupplementPagesCountByCategorieModeAndCategorieID(int categorieMode, int categorieId) {
		int pagesCount = 1;
		Vector<ProductSupplement> productSupplements = getAllProductSupplementsByModeAndCategorie(categorieMode, categorieId);
		if (productSupplements != null) {
			double pagesDouble = (double) productSupplements.size() / (double) Constants.SUPPLEMENT_BUTTONS_COUNT;
			if (pagesDouble > Math.floor(pagesDouble)) {
				pagesCount = (int) Math.floor(pagesDouble) + 1;
			} else {
				pagesCount = (int) Math.floor(pagesDouble);
			}
		}
		return pagesCount;
	}

	/**
	 * Buttons of one page (pages count from 1). The tag of each button is the supplement id; the
	 * button id is the position on the page. Never null: the dialog reads its size.
	 */
	public static Vector<ButtonParameter> getProductsSupplementButtonParameterByModeAndCategorie(int productSupplementsPerPage,
			int currentPage, int categorieMode, int categorieId) {
		Vector<ButtonParameter> buttonParameterVector = new Vector<ButtonParameter>();
		Vector<ProductSupplement> productSupplements = getAllProductSupplementsByModeAndCategorie(categorieMode, categorieId);
		if (productSupplements == null) {
			return buttonParameterVector;
		}
		if (currentPage < 1) {
			currentPage = 1;
		}
		int startIndex = (currentPage - 1) * productSupplementsPerPage;
		for (int i = 0; i < productSupplementsPerPage && i < (productSupplements.size() - startIndex); i++) {
			ProductSupplement productSupplement = productSupplements.get(startIndex + i);
			ButtonParameter buttonParameter = ButtonParameterConverter.convertProductSupplementToButtonParameter(i, productSupplement);
			buttonParameter.setButtonVisible(View.VISIBLE);
			buttonParameterVector.add(buttonParameter);
		}
		return buttonParameterVector;
	}

	// 5. Count of supplements, 0 if the DB cannot be opened, NO_FIND_INDEX if the query fails:
	public static int getProductSupplementsCount() {
		int count = 0;
		ProductSupplementDBAdapter dbAdapter = new ProductSupplementDBAdapter();
		if (dbAdapter.open() != null) {
			count = dbAdapter.getRowCount();
			dbAdapter.close();
		}
		return count;
	}

	// 6. ProductSupplementDBAdapter: Check the Table & Fields, return true if all fine:
	public static boolean checkProductSupplementsTableStructur() {
		boolean fine = false;
		ProductSupplementDBAdapter dbAdapter = new ProductSupplementDBAdapter();
		if (dbAdapter.open() != null) {
			fine = dbAdapter.checkTableStructurFromProductSupplements();
			dbAdapter.close();
		}
		return fine;
	}

}
