/*
 * Holds one variant with its id, names, sort id, colour and a consisted flag. Fields start at 0,
 * false or "", and each setter writes its field without checks.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One product variant from tbl_product_variant (e.g. "Large"), chosen in the variants dialog.
 */
public class ProductVariant implements Serializable {

	private static final String LOG_TAG = "ProductVariant";
	private static final long serialVersionUID = 74L;

	/**
	 * The same kind of id that ProductVariantsInTyp stores in its own productVariantId field to
	 * link a variant to a type.
	 */
	private int productVariantId = 0;
	private String productVariantName = "";
	private String productVariantKitchenName = "";
	private int productVariantSortID = 0;
	private boolean productVariantConsisted = false;
	/**
	 * The field name has an extra "s" (productVariantsColor), and its getter and setter use that
	 * same spelling.
	 */
	private String productVariantsColor = "";


	public int getProductVariantId() {
		return productVariantId;
	}
	public void setProductVariantId(int productVariantId) {
		this.productVariantId = productVariantId;
	}


	public String getProductVariantName() {
		return productVariantName;
	}
	public void setProductVariantName(String productVariantName) {
		this.productVariantName = productVariantName;
	}


	public String getProductVariantKitchenName() {
		return productVariantKitchenName;
	}
	public void setProductVariantKitchenName(String productVariantKitchenName) {
		this.productVariantKitchenName = productVariantKitchenName;
	}


	public void setProductVariantSortID(int productVariantSortID) {
		this.productVariantSortID = productVariantSortID;
	}


	public boolean isProductVariantConsisted() {
		return productVariantConsisted;
	}
	public void setProductVariantConsisted(boolean productVariantConsisted) {
		this.productVariantConsisted = productVariantConsisted;
	}


	public String getProductVariantsColor() {
		return productVariantsColor;
	}
	public void setProductVariantsColor(String productVariantsColor) {
		this.productVariantsColor = productVariantsColor;
	}

}
