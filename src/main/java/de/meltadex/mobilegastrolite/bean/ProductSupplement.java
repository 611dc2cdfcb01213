/*
 * Holds the values of one supplement row, with its display names, colour and the ids that link it
 * to a mode, a category and a product. Every field starts at 0, false or "". The link ids and the
 * sort id can only be written here; nothing in this class reads them back.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One supplement from tbl_supplements. Mode and category tie it to the supplement dialog of a
 * category in an area mode.
 */
public class ProductSupplement implements Serializable {

	private static final String LOG_TAG = "ProductSupplement";
	/**
	 * Changing this id makes ProductSupplement objects serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 73L;

	private int id = 0;
	private String productSupplementName = "";
	private String productSupplementKitchenName = "";
	private String productSupplementColor = "";
	private boolean productSupplementConsisted = false;
	private int productSupplementSortId = 0;
	/**
	 * Mode, category and product ids all default to 0, so a supplement whose links are never set
	 * has 0 for each of them.
	 */
	private int productSupplementModeId = 0;
	private int productSupplementCategorieId = 0;
	private int productSupplementProductId = 0;


	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}


	public String getProductSupplementName() {
		return productSupplementName;
	}
	public void setProductSupplementName(String productSupplementName) {
		this.productSupplementName = productSupplementName;
	}


	public String getProductSupplementKitchenName() {
		return productSupplementKitchenName;
	}
	public void setProductSupplementKitchenName(String productSupplementKitchenName) {
		this.productSupplementKitchenName = productSupplementKitchenName;
	}


	/**
	 * Returns "" when no colour was set, never null unless null was passed to the setter.
	 */
	public String getProductSupplementColor() {
		return productSupplementColor;
	}
	public void setProductSupplementColor(String productSupplementColor) {
		this.productSupplementColor = productSupplementColor;
	}


	public void setProductSupplementConsisted(boolean productSupplementConsisted) {
		this.productSupplementConsisted = productSupplementConsisted;
	}


	public void setProductSupplementSortId(int productSupplementSortId) {
		this.productSupplementSortId = productSupplementSortId;
	}


	public void setProductSupplementModeId(int productSupplementModeId) {
		this.productSupplementModeId = productSupplementModeId;
	}


	public void setProductSupplementCategorieId(int productSupplementCategorieId) {
		this.productSupplementCategorieId = productSupplementCategorieId;
	}


	public void setProductSupplementProductId(int productSupplementProductId) {
		this.productSupplementProductId = productSupplementProductId;
	}

}
