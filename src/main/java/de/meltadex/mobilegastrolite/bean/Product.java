/*
 * Holds the values of one product row in memory so they can be passed between screens and kept in
 * serialized state. Every field starts at 0, 0F, false or an empty string, so a new Product has no
 * null strings even when a setter is never called. Each getter returns its field as it is, and
 * each setter overwrites it without any check or conversion.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One product from tbl_products. Prices, happy-hour price, stock (consisted) and max discount are
 * the values of the row; ProductsModul.getProductByPLU replaces the max discount by the default.
 */
public class Product implements Serializable {

	private static final String LOG_TAG = "Product";
	/**
	 * Instances written with Java serialization carry this id, so changing it stops Product
	 * objects stored earlier from being read back.
	 */
	private static final long serialVersionUID = 71L;

	private int id = 0;
	/**
	 * Starts as "" rather than null, so equals or concatenation on a fresh product works without a
	 * null check.
	 */
	private String PLU = "";
	private String productName = "";
	private String productKitchenName = "";
	private int productConsisted = 0;
	private int categorieId = 0;
	/**
	 * Prices are float, so a sum such as 0.1F added ten times does not give exactly 1.0; code that
	 * compares totals has to allow for that rounding.
	 */
	private float productPrice = 0F;
	private float productHappyHourPrice = 0F;
	private float maxProductDiscount = 0F;
	/**
	 * Kept apart from productTax: setting the id does not change the rate, and the rate does not
	 * change the id.
	 */
	private int productTaxId = 0;
	private float productTax = 0F;
	/**
	 * Defaults to false and changes only through setStaticTax.
	 */
	private boolean staticTax = false;
	private String productColor = "";
	private boolean productWithSupplement = false;
	private boolean productWithVariablePrice = false;
	private int productSortIndex = 0;


	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}


	public String getPLU() {
		return PLU;
	}
	public void setPLU(String PLU) {
		this.PLU = PLU;
	}

	// PLU-Nummer (nur fuer Log-Ausgaben)
	public String getProductPLUNumber() {
		// Returns the same field as getPLU, so a call to setPLU changes what both methods return.
		return PLU;
	}


	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}


	public String getProductKitchenName() {
		return productKitchenName;
	}
	public void setProductKitchenName(String productKitchenName) {
		this.productKitchenName = productKitchenName;
	}


	// Lagerbestand
	public int getProductConsisted() {
		return productConsisted;
	}
	public void setProductConsisted(int productConsisted) {
		this.productConsisted = productConsisted;
	}


	public int getCategorieId() {
		return categorieId;
	}
	public void setCategorieId(int categorieId) {
		this.categorieId = categorieId;
	}


	public float getProductPrice() {
		return productPrice;
	}
	/**
	 * Takes any float, including zero or a negative value; nothing here checks the range.
	 */
	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}


	public float getProductHappyHourPrice() {
		return productHappyHourPrice;
	}
	public void setProductHappyHourPrice(float productHappyHourPrice) {
		this.productHappyHourPrice = productHappyHourPrice;
	}


	public float getMaxProductDiscount() {
		return maxProductDiscount;
	}
	public void setMaxProductDiscount(float maxProductDiscount) {
		this.maxProductDiscount = maxProductDiscount;
	}


	public void setProductTaxId(int productTaxId) {
		this.productTaxId = productTaxId;
	}


	/**
	 * The rate held in productTax, not derived from productTaxId; a caller that sets only the id
	 * still gets 0F here.
	 */
	public float getProductTax() {
		return productTax;
	}
	public void setProductTax(float productTax) {
		this.productTax = productTax;
	}


	public boolean isStaticTax() {
		return staticTax;
	}
	public void setStaticTax(boolean staticTax) {
		this.staticTax = staticTax;
	}


	public String getProductColor() {
		return productColor;
	}
	public void setProductColor(String productColor) {
		this.productColor = productColor;
	}


	public boolean isProductWithSupplement() {
		return productWithSupplement;
	}
	public void setProductWithSupplement(boolean productWithSupplement) {
		this.productWithSupplement = productWithSupplement;
	}


	public boolean isProductWithVariablePrice() {
		return productWithVariablePrice;
	}
	public void setProductWithVariablePrice(boolean productWithVariablePrice) {
		this.productWithVariablePrice = productWithVariablePrice;
	}


	public void setProductSortIndex(int productSortIndex) {
		this.productSortIndex = productSortIndex;
	}

}
