/*
 * Holds one addition with four stored prices, plus the choice made for one order line: a selected
 * price and two flags. None of the four prices is picked here. The selected price is a separate
 * field, so setting it leaves price1..price4 unchanged, and changing a stored price does not
 * update the selected one. All fields start at 0, 0F, false or "", and each setter writes its
 * field without checks.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One addition from tbl_additions with its four prices. The selected price and the
 * without/extra flags are what the user chose for an order item (see ProductAdditionsModul);
 * they travel with OrderItem in the session.
 */
public class ProductAddition implements Serializable {

	private static final String LOG_TAG = "ProductAddition";
	/**
	 * Serialized objects carry this id, and changing it makes ProductAddition objects saved
	 * earlier unreadable.
	 */
	private static final long serialVersionUID = 72L;

	private int id = 0;
	private String productAdditionName = "";
	private String productAdditionKitchenName = "";
	/**
	 * The four prices default to 0F, so an addition whose prices are never set adds nothing to a
	 * sum over them.
	 */
	private float productAdditionPrice1 = 0F;
	private float productAdditionPrice2 = 0F;
	private float productAdditionPrice3 = 0F;
	private float productAdditionPrice4 = 0F;
	private String productAdditionColor = "";
	private int productAdditionSortID = 0;
	/**
	 * A boolean here, while Product keeps its stock as an int count.
	 */
	private boolean productAdditionConsisted = false;
	private int productAdditionMode = 0;

	// Auswahl fuer die Bestellposition:
	private float productSelectedAdditionPrice = 0F;
	/**
	 * "without" and "extra" are independent booleans: setting one does not clear the other, so
	 * both can be true at the same time.
	 */
	private boolean productSelectedAdditionWithout = false;
	private boolean productSelectedAdditionExtra = false;


	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}


	public String getProductAdditionName() {
		return productAdditionName;
	}
	public void setProductAdditionName(String productAdditionName) {
		this.productAdditionName = productAdditionName;
	}


	public String getProductAdditionKitchenName() {
		return productAdditionKitchenName;
	}
	public void setProductAdditionKitchenName(String productAdditionKitchenName) {
		this.productAdditionKitchenName = productAdditionKitchenName;
	}


	public float getProductAdditionPrice1() {
		return productAdditionPrice1;
	}
	public void setProductAdditionPrice1(float productAdditionPrice1) {
		this.productAdditionPrice1 = productAdditionPrice1;
	}


	public float getProductAdditionPrice2() {
		return productAdditionPrice2;
	}
	public void setProductAdditionPrice2(float productAdditionPrice2) {
		this.productAdditionPrice2 = productAdditionPrice2;
	}


	public float getProductAdditionPrice3() {
		return productAdditionPrice3;
	}
	public void setProductAdditionPrice3(float productAdditionPrice3) {
		this.productAdditionPrice3 = productAdditionPrice3;
	}


	public float getProductAdditionPrice4() {
		return productAdditionPrice4;
	}
	public void setProductAdditionPrice4(float productAdditionPrice4) {
		this.productAdditionPrice4 = productAdditionPrice4;
	}


	public String getProductAdditionColor() {
		return productAdditionColor;
	}
	public void setProductAdditionColor(String productAdditionColor) {
		this.productAdditionColor = productAdditionColor;
	}


	public void setProductAdditionSortID(int productAdditionSortID) {
		this.productAdditionSortID = productAdditionSortID;
	}


	public void setProductAdditionConsisted(boolean productAdditionConsisted) {
		this.productAdditionConsisted = productAdditionConsisted;
	}


	public void setProductAdditionMode(int productAdditionMode) {
		this.productAdditionMode = productAdditionMode;
	}


	public float getProductSelectedAdditionPrice() {
		return productSelectedAdditionPrice;
	}
	/**
	 * Takes any float; it need not equal one of the four stored prices.
	 */
	public void setProductSelectedAdditionPrice(float productSelectedAdditionPrice) {
		this.productSelectedAdditionPrice = productSelectedAdditionPrice;
	}


	public boolean isProductSelectedAdditionWithout() {
		return productSelectedAdditionWithout;
	}
	public void setProductSelectedAdditionWithout(boolean productSelectedAdditionWithout) {
		this.productSelectedAdditionWithout = productSelectedAdditionWithout;
	}


	public boolean isProductSelectedAdditionExtra() {
		return productSelectedAdditionExtra;
	}
	public void setProductSelectedAdditionExtra(boolean productSelectedAdditionExtra) {
		this.productSelectedAdditionExtra = productSelectedAdditionExtra;
	}

}
