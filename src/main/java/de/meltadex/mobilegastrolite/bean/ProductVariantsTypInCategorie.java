/*
 * Pairs one variant type id with one category id. Only the type id can be read back here.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One row of tbl_product_variants_typs_in_categorie: a variant type asked for the products of a
 * category.
 */
public class ProductVariantsTypInCategorie implements Serializable {

	private static final String LOG_TAG = "ProductVariantsTypInCategorie";
	private static final long serialVersionUID = 77L;

	private int id = 0;
	/**
	 * The same kind of value as ProductVariantsTyp.productVariantTypId.
	 */
	private int productVariantTypId = 0;
	private int categorieId = 0;


	public void setId(int id) {
		this.id = id;
	}


	public int getProductVariantTypId() {
		return productVariantTypId;
	}
	public void setProductVariantTypId(int productVariantTypId) {
		this.productVariantTypId = productVariantTypId;
	}


	public void setCategorieId(int categorieId) {
		this.categorieId = categorieId;
	}

}
