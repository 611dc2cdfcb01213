package de.meltadex.mobilegastrolite.modul;

import android.view.View;

import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.bean.ProductVariant;
import de.meltadex.mobilegastrolite.bean.ProductVariantsInTyp;
import de.meltadex.mobilegastrolite.bean.ProductVariantsTyp;
import de.meltadex.mobilegastrolite.bean.ProductVariantsTypInCategorie;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ButtonParameterConverter;
import de.meltadex.mobilegastrolite.dbadapter.ProductVariantsDBAdapter;
import de.meltadex.mobilegastrolite.dbadapter.ProductVariantsInTypDBAdapter;
import de.meltadex.mobilegastrolite.dbadapter.ProductVariantsTypInCategorieDBAdapter;
import de.meltadex.mobilegastrolite.dbadapter.ProductVariantsTypsDBAdapter;

import java.util.Vector;

/**
 * Variant types of a category and their variants, for the variants dialog: one page per variant
 * type, one button per variant. Every method opens its DB adapter and closes it before returning.
 */
public class ProductVariantsTypsModul {

	private static final String LOG_TAG = "ProductVariantsTypsModul";
	private static final boolean PRINT_LOG = false;

	// 1. Variant by id, null if not found:
	public static ProductVariant getProductVariantById(int productVariantId) {
		ProductVariant productVariant = null;
		ProductVariantsDBAdapter dbAdapter = new ProductVariantsDBAdapter();
		if (dbAdapter.open() != null) {
			productVariant = dbAdapter.getProductVariantById(productVariantId);
			dbAdapter.close();
		}
		return productVariant;
	}

	/**
	 * 2. Consisted variant types linked to the category, in the order of tpSortID. Empty if none,
	 * null if a DB cannot be opened.
	 */
	public static Vector<ProductVariantsTyp> getAllProductVariantsTypsByCategorieID(int categorieId) {
		Vector<ProductVariantsTypInCategorie> typsInCategorie = null;
		ProductVariantsTypInCategorieDBAdapter typInCategorieDBAdapter = new ProductVariantsTypInCategorieDBAdapter();
		if (typInCategorieDBAdapter.open() != null) {
			typsInCategorie = typInCategorieDBAdapter.getAllProductVariantsTypInCategorieByCategorieId(categorieId);
			typInCategorieDBAdapter.close();
		}
		if (typsInCategorie == null) {
			return null;
		}

		Vector<ProductVariantsTyp> allTyps = null;
		ProductVariantsTypsDBAdapter typsDBAdapter = new ProductVariantsTypsDBAdapter();
		if (typsDBAdapter.open() != null) {
			allTyps = typsDBAdapter.getAllProductVariantsTyps();
			typsDBAdapter.close();
		}
		if (allTyps == null) {
			return null;
		}

		Vector<ProductVariantsTyp> categorieTyps = new Vector<ProductVariantsTyp>();
		for (int i = 0; i < allTyps.size(); i++) {
			ProductVariantsTyp productVariantsTyp = allTyps.get(i);
			for (int j = 0; j < typsInCategorie.size(); j++) {
				if (typsInCategorie.get(j).getProductVariantTypId() == productVariantsTyp.getProductVariantTypId()) {
					categorieTyps.add(productVariantsTyp);
					break;
				}
			}
		}
		return categorieTyps;
	}

	// 3. Pages of the variants dialog = count of variant types of the category:
	public static int getProductVariantTypsPagesCountByCategorieID(int categorieId) {
		int pagesCount = 0;
		Vector<ProductVariantsTyp> productVariantsTyps = getAllProductVariantsTypsByCategorieID(categorieId);
		if (productVariantsTyps != null) {
			pagesCount = productVariantsTyps.size();
		}
		return pagesCount;
	}

	/**
	 * 4. Consisted variants of a variant type, in the order of tbl_product_variants_in_typs. Null
	 * if a DB cannot be opened.
	 */
	public static Vector<ProductVariant> getAllProductVariantsByTypId(int productVariantTypId) {
		Vector<ProductVariantsInTyp> variantsInTyp = null;
		ProductVariantsInTypDBAdapter inTypDBAdapter = new ProductVariantsInTypDBAdapter();
		if (inTypDBAdapter.open() != null) {
			variantsInTyp = inTypDBAdapter.getAllProductVariantsInTypByTypId(productVariantTypId);
			inTypDBAdapter.close();
		}
		if (variantsInTyp == null) {
			return null;
		}

		Vector<ProductVariant> productVariants = null;
		ProductVariantsDBAdapter variantsDBAdapter = new ProductVariantsDBAdapter();
		if (variantsDBAdapter.open() != null) {
			productVariants = new Vector<ProductVariant>();
			for (int i = 0; i < variantsInTyp.size(); i++) {
				ProductVariant productVariant = variantsDBAdapter.getProductVariantById(variantsInTyp.get(i).getProductVariantId());
				if (productVariant != null && productVariant.isProductVariantConsisted()) {
					productVariants.add(productVariant);
				}
			}
			variantsDBAdapter.close();
		}
		return productVariants;
	}

	/**
	 * 5. Buttons of one dialog page: the variants of the category's variant type number
	 * currentPage (counted from 1), at most PRODUCT_VARIANTS_BUTTONS_COUNT. The tag of each
	 * button is the variant id. Never null: the dialog reads its size.
	 */
	public static Vector<ButtonParameter> getProductsVariantsButtonParameterByCategorie(int currentPage, int categorieId) {
		Vector<ButtonParameter> buttonParameterVector = new Vector<ButtonParameter>();

		Vector<ProductVariantsTyp> productVariantsTyps = getAllProductVariantsTypsByCategorieID(categorieId);
		if (productVariantsTyps == null || currentPage < 1 || currentPage > productVariantsTyps.size()) {
			return buttonParameterVector;
		}

		Vector<ProductVariant> productVariants = getAllProductVariantsByTypId(productVariantsTyps.get(currentPage - 1).getProductVariantTypId());
		if (productVariants == null) {
			return buttonParameterVector;
		}

		for (int i = 0; i < Constants.PRODUCT_VARIANTS_BUTTONS_COUNT && i < productVariants.size(); i++) {
			ButtonParameter buttonParameter = ButtonParameterConverter.convertProductVariantToButtonParameter(i, productVariants.get(i));
			buttonParameter.setButtonVisible(View.VISIBLE);
			buttonParameterVector.add(buttonParameter);
		}
		return buttonParameterVector;
	}

	// 6. True if the category of the product with this PLU has variant types to ask for:
	public static boolean isProductWithProductsVariant(String productPLU) {
		Product product = ProductsModul.getProductByPLU(productPLU);
		if (product == null) {
			return false;
		}
		Vector<ProductVariantsTyp> productVariantsTyps = getAllProductVariantsTypsByCategorieID(product.getCategorieId());
		return (productVariantsTyps != null && productVariantsTyps.size() > 0);
	}

}
