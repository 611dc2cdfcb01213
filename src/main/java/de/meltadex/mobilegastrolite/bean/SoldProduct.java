/*
 * Holds one sold product line of a sale: who sold it, which product, count, price, discounts, tax,
 * category and time. It turns that line into a CSV row, a JSON string or a readable string. The
 * no-argument constructor sets every field to zero, false or an empty string and stamps the
 * current device id, after which callers fill it through setters. The discounted unit price feeds
 * the custom equals check, and compareTo sorts instances by mode alone.
 */
package de.meltadex.mobilegastrolite.bean;

import com.google.gson.Gson;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.interfaces.ToCSV;
import de.meltadex.mobilegastrolite.util.DevicesUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SoldProduct implements Serializable, ToCSV, Comparable {

	private final static String LOG_TAG = SoldProduct.class.getSimpleName();

	/**
	 * Fixed version for Java serialization; changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 26L;

	private int id;
	private String orderIdName;
	private String paymentOrderNumber;
	private String bonNumber;
	private int userId;
	private String userName;

	private int productId;
	private String productPLU;
	private String productName;

	private int productCount;
	/**
	 * Unit price before any discount; productDiscount and customerDiscount are percentages that
	 * getProductPriceWithDiscount applies to it.
	 */
	private float productPrice;
	private float productDiscount;
	private float productTaxId;
	private float productTax;
	private boolean staticTax;
	private String productTaxBookAccount;

	/**
	 * Kept as epoch milliseconds, so the object serializes a plain long; getDate and setDate
	 * convert to and from Date.
	 */
	private long date;

	private int productCategorieId;
	private String productCategorieName;
	private String productCategorieTypeName = "";

	/**
	 * Sole sort key used by compareTo.
	 */
	private int mode;
	private boolean storno;

	private float customerDiscount;

	private String productSupplementName;
	private String productAdditions;

	/**
	 * Set in init from DevicesUtil, so each new instance carries the device that created it unless
	 * setDeviceId overwrites it.
	 */
	private String deviceId;
	private boolean serverReadSuccesfull;

	public SoldProduct() {
		init();
	}

	/**
	 * Strings start empty rather than null, so toCSV and toString print nothing for unset text
	 * unless a setter later stores null. The date starts at 0, which getDate turns into the epoch.
	 */
	private void init() {

		this.id = 0;
		this.orderIdName = "";
		this.paymentOrderNumber = "";
		this.bonNumber = "";
		this.userId = 0;
		this.userName = "";
		this.productId = 0;
		this.productPLU = "";
		this.productName = "";
		this.productCount = 0;
		this.productCount = 0;
		this.productPrice = 0;
		this.productDiscount = 0;

		this.productTaxId = 0;
		this.productTax = 0;
		this.staticTax = false;
		this.productTaxBookAccount = "";

		this.date = 0;

		this.productCategorieId = 0;
		this.productCategorieName = "";
		this.productCategorieTypeName = "";

		this.mode = 0;
		this.storno = false;

		this.customerDiscount = 0;

		this.productSupplementName = "";
		this.productAdditions = "";

		this.deviceId = DevicesUtil.getDeviceID();
		this.serverReadSuccesfull = false;

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderIdName() {
		return orderIdName;
	}

	public void setOrderIdName(String orderIdName) {
		this.orderIdName = orderIdName;
	}

	public String getPaymentOrderNumber() {
		return paymentOrderNumber;
	}

	public void setPaymentOrderNumber(String paymentOrderNumber) {
		this.paymentOrderNumber = paymentOrderNumber;
	}

	public String getBonNumber() {
		return bonNumber;
	}

	public void setBonNumber(String bonNumber) {
		this.bonNumber = bonNumber;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductPLU() {
		return productPLU;
	}

	public void setProductPLU(String productPLU) {
		this.productPLU = productPLU;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public float getProductPrice() {
		return productPrice;
	}

	/**
	 * Uses the product discount when it is non-zero, otherwise the customer discount; the two are
	 * never added. Example: price 10, productDiscount 0 and customerDiscount 20 give 10 * (1 - 20
	 * / 100) = 8. With productDiscount 5, the customer discount is ignored and the result is 9.5.
	 */
	public float getProductPriceWithDiscount() {
		float validDiscount = productDiscount != 0 ? productDiscount
				: customerDiscount;
		return productPrice * (1 - validDiscount / 100);
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	public float getProductDiscount() {
		return productDiscount;
	}

	public void setProductDiscount(float productDiscount) {
		this.productDiscount = productDiscount;
	}

	public float getProductTaxId() {
		return productTaxId;
	}

	public void setProductTaxId(float productTaxId) {
		this.productTaxId = productTaxId;
	}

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

	public String getProductTaxBookAccount() {
		return productTaxBookAccount;
	}

	public void setProductTaxBookAccount(String productTaxBookAccount) {
		this.productTaxBookAccount = productTaxBookAccount;
	}

	/**
	 * Returns a new Date on each call, so changing the returned object does not change the stored
	 * millis.
	 */
	public Date getDate() {
		return new Date(date);
	}

	/**
	 * Builds a new SimpleDateFormat per call from Constants.DATE_FORMAT. It passes the long
	 * millis, which DateFormat.format accepts as a Number; an unset date of 0 prints the epoch in
	 * the default time zone.
	 */
	public String getDateString() {
		SimpleDateFormat df = new SimpleDateFormat(Constants.DATE_FORMAT);
		String s = df.format(date);
		return s;
	}

	/**
	 * date must not be null, since getTime is called on it directly.
	 */
	public void setDate(Date date) {
		this.date = date.getTime();
	}

	public int getProductCategorieId() {
		return productCategorieId;
	}

	public void setProductCategorieId(int productCategorieId) {
		this.productCategorieId = productCategorieId;
	}

	public String getProductCategorieName() {
		return productCategorieName;
	}

	public void setProductCategorieName(String productCategorieName) {
		this.productCategorieName = productCategorieName;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getProductCategorieTypeName() {
		return productCategorieTypeName;
	}

	public void setProductCategorieTypeName(String productCategorieTypeName) {
		this.productCategorieTypeName = productCategorieTypeName;
	}

	public boolean isStorno() {
		return storno;
	}

	public void setStorno(boolean storno) {
		this.storno = storno;
	}

	public float getCustomerDiscount() {
		return customerDiscount;
	}

	public void setCustomerDiscount(float customerDiscount) {
		this.customerDiscount = customerDiscount;
	}

	public String getProductAdditions() {
		return productAdditions;
	}

	public void setProductAdditions(String productAdditions) {
		this.productAdditions = productAdditions;
	}

	public String getProductSupplementName() {
		return productSupplementName;
	}

	public void setProductSupplementName(String productSupplementName) {
		this.productSupplementName = productSupplementName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public boolean isServerReadSuccesfull() {
		return serverReadSuccesfull;
	}

	public void setServerReadSuccesfull(boolean serverReadSuccesfull) {
		this.serverReadSuccesfull = serverReadSuccesfull;
	}

	/**
	 * Overloads rather than overrides Object.equals, so it is only chosen when the argument's
	 * static type is SoldProduct; lookups through Object.equals use identity. Two items match when
	 * PLU, discounted unit price and bon number agree; count, user and date are not compared.
	 */
	public boolean equals(SoldProduct p) {

		if (p == null) {
			return false;

		} else if (!p.getProductPLU().equals(productPLU)) {
			return false;

		} else if (p.getProductPriceWithDiscount() != getProductPriceWithDiscount()) {
			return false;

		} else if (!p.getBonNumber().endsWith(bonNumber)) {
			return false;

		} else {
			return true;
		}
	}

	@Override
	public String toString() {
		// Lists every field except orderIdName and productCategorieTypeName.
		return "SoldProduct [id=" + id + ", paymentOrderNumber="
				+ paymentOrderNumber + ", bonNumber=" + bonNumber
				+ ", userId=" + userId + ", userName=" + userName
				+ ", productId=" + productId + ", productPLU=" + productPLU
				+ ", productName=" + productName + ", productCount="
				+ productCount + ", productPrice=" + productPrice
				+ ", productDiscount=" + productDiscount + ", productTaxId="
				+ productTaxId + ", productTax=" + productTax
				+ ", staticTax=" + staticTax + ", productTaxBookAccount="
				+ productTaxBookAccount + ", date=" + date
				+ ", productCategorieId=" + productCategorieId
				+ ", productCategorieName=" + productCategorieName + ", mode="
				+ mode + ", storno=" + storno + ", customerDiscount="
				+ customerDiscount + ", productSupplementName="
				+ productSupplementName + ", productAdditions="
				+ productAdditions + ", deviceId=" + deviceId
				+ ", serverReadSuccesfull=" + serverReadSuccesfull + "]";
	}

	/**
	 * Writes one row with the fields in this fixed order, each followed by
	 * Constants.CSV_SEPARATER, and the last followed by Constants.LINE_END. orderIdName and
	 * productCategorieTypeName are not written, and text values are appended as they are, with no
	 * quoting or escaping.
	 */
	public String toCSV() {

		StringBuilder sb = new StringBuilder();
		sb.append(id).append(Constants.CSV_SEPARATER);

		sb.append(paymentOrderNumber).append(Constants.CSV_SEPARATER);
		sb.append(bonNumber).append(Constants.CSV_SEPARATER);
		sb.append(userId).append(Constants.CSV_SEPARATER);
		sb.append(userName).append(Constants.CSV_SEPARATER);
		sb.append(productId).append(Constants.CSV_SEPARATER);
		sb.append(productPLU).append(Constants.CSV_SEPARATER);

		sb.append(productName).append(Constants.CSV_SEPARATER);
		sb.append(productCount).append(Constants.CSV_SEPARATER);
		sb.append(productPrice).append(Constants.CSV_SEPARATER);
		sb.append(productDiscount).append(Constants.CSV_SEPARATER);
		sb.append(productTaxId).append(Constants.CSV_SEPARATER);
		sb.append(productTax).append(Constants.CSV_SEPARATER);
		sb.append(staticTax).append(Constants.CSV_SEPARATER);
		sb.append(productTaxBookAccount).append(Constants.CSV_SEPARATER);
		// The date goes out as raw epoch milliseconds, not through getDateString.
		sb.append(date).append(Constants.CSV_SEPARATER);
		sb.append(productCategorieId).append(Constants.CSV_SEPARATER);
		sb.append(productCategorieName).append(Constants.CSV_SEPARATER);
		sb.append(mode).append(Constants.CSV_SEPARATER);
		sb.append(storno).append(Constants.CSV_SEPARATER);
		sb.append(customerDiscount).append(Constants.CSV_SEPARATER);
		sb.append(productSupplementName).append(Constants.CSV_SEPARATER);
		sb.append(productAdditions).append(Constants.CSV_SEPARATER);
		sb.append(deviceId).append(Constants.CSV_SEPARATER);
		sb.append(serverReadSuccesfull).append(Constants.LINE_END);
		return sb.toString();
	}

	/**
	 * Gson serializes the instance fields by reflection and skips static ones such as LOG_TAG and
	 * serialVersionUID. Any exception is caught, and the empty string is returned instead.
	 */
	public String toJson() {
		String json = "";
		try {
			Gson gson = new Gson();
			json = gson.toJson(this);
		} catch (Exception ex) {
		}
		return json;
	}

	/**
	 * Orders by mode ascending: a lower mode sorts first, and equal modes return 0 whatever the
	 * other fields hold.
	 */
	@Override
	public int compareTo(Object obj) {

		// The raw Comparable argument is cast directly, so a non-SoldProduct throws
		// ClassCastException and null throws NullPointerException at getMode.
		SoldProduct sol = (SoldProduct) obj;
		if (sol.getMode() > mode) {
			return -1;
		} else if (sol.getMode() < mode) {
			return 1;
		} else {
			return 0;
		}
	}

}
