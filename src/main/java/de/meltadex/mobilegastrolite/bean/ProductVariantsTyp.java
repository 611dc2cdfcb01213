/*
 * Holds one variant type with its id, names, sort id, colour and a consisted flag. Only the id and
 * name have getters, so the other fields can be set but not read through this class.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One variant type from tbl_product_variants_typs (e.g. "Size"). The variants dialog shows one
 * page per type of the selected category.
 */
public class ProductVariantsTyp implements Serializable {

	private static final String LOG_TAG = "ProductVariantsTyp";
	private static final long serialVersionUID = 75L;

	/**
	 * The same kind of id stored in productVariantTypId by ProductVariantsInTyp and
	 * ProductVariantsTypInCategorie, which link a type to variants and to categories.
	 */
	private int productVariantTypId = 0;
	private String productVariantTypName = "";
	private String productVariantTypKitchenName = "";
	private int productVariantTypSortID = 0;
	private boolean productVariantTypConsisted = false;
	private String productVariantTypColor = "";


	public int getProductVariantTypId() {
		return productVariantTypId;
	}
	public void setProductVariantTypId(int productVariantTypId) {
		this.productVariantTypId = productVariantTypId;
	}


	/**
	 * Returns "" for a type whose name was never set.
	 */
	public String getProductVariantTypName() {
		return productVariantTypName;
	}
	public void setProductVariantTypName(String productVariantTypName) {
		this.productVariantTypName = productVariantTypName;
	}


	public void setProductVariantTypKitchenName(String productVariantTypKitchenName) {
		this.productVariantTypKitchenName = productVariantTypKitchenName;
	}


	public void setProductVariantTypSortID(int productVariantTypSortID) {
		this.productVariantTypSortID = productVariantTypSortID;
	}


	public void setProductVariantTypConsisted(boolean productVariantTypConsisted) {
		this.productVariantTypConsisted = productVariantTypConsisted;
	}


	public void setProductVariantTypColor(String productVariantTypColor) {
		this.productVariantTypColor = productVariantTypColor;
	}

}
