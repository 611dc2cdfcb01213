/*
 * Links one variant type id to one variant id. Only the variant id can be read back; id and type
 * id can only be set.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One row of tbl_product_variants_in_typs: a variant that belongs to a variant type.
 */
public class ProductVariantsInTyp implements Serializable {

	private static final String LOG_TAG = "ProductVariantsInTyp";
	private static final long serialVersionUID = 76L;

	private int id = 0;
	private int productVariantTypId = 0;
	/**
	 * Holds the same kind of value as ProductVariant.productVariantId.
	 */
	private int productVariantId = 0;


	public void setId(int id) {
		this.id = id;
	}


	public void setProductVariantTypId(int productVariantTypId) {
		this.productVariantTypId = productVariantTypId;
	}


	public int getProductVariantId() {
		return productVariantId;
	}
	public void setProductVariantId(int productVariantId) {
		this.productVariantId = productVariantId;
	}

}
