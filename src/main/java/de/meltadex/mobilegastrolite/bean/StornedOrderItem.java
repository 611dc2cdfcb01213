/*
 * Records one order item together with its storno data: the table, product, price, discount and
 * tax, plus stornoUserId, stornoUserName, stornoDate and stornoComment. Construction sets text
 * fields empty, numbers zero, and both the order date and the storno date from
 * DateUtils.getNowTimeStamp(); setters then overwrite them. The item can be written as a CSV row,
 * a formatted date or a readable string, and copied field for field through
 * cloneCompositeOrderItem.
 */
package de.meltadex.mobilegastrolite.bean;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.interfaces.ToCSV;
import de.meltadex.mobilegastrolite.util.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StornedOrderItem implements Serializable, ToCSV, Cloneable {

	private final static String LOG_TAG = StornedOrderItem.class
			.getSimpleName();

	/**
	 * Fixed version for Java serialization; changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 6L;

	private int id;
	private String itemIdName;
	private int tableId;
	private String tableName;
	private int userId;
	private String userName;
	private int stornoUserId;
	private String stornoUserName;
	private int productId;
	private String productPLU;
	private String productName;
	private int productCount;
	private float productPrice;
	private float productDiscount;
	private float productTax;
	/**
	 * Both timestamps are stored as epoch milliseconds and wrapped in a new Date by their getters.
	 */
	private long date;
	private long stornoDate;

	private int productCategorieId;
	private boolean discount;
	private boolean happyHour;

	private String productAdditions;
	private String productSupplementName;
	private String comment;
	private String stornoComment;

	private int place;
	private int gang;

	public StornedOrderItem() {
		init();
	}

	/**
	 * Each date comes from its own DateUtils.getNowTimeStamp() call, so an item whose dates are
	 * never set reports its creation time rather than the epoch.
	 */
	private void init() {

		this.id = 0;
		this.itemIdName = "";
		this.tableId = 0;
		this.tableName = "";
		this.userId = 0;
		this.userName = "";
		this.stornoUserId = 0;
		this.stornoUserName = "";
		this.productId = 0;
		this.productPLU = "";
		this.productName = "";
		this.productCount = 0;
		this.productCount = 0;
		this.productPrice = 0;
		this.productDiscount = 0;
		this.productTax = 0;
		this.date = DateUtils.getNowTimeStamp();
		this.stornoDate = DateUtils.getNowTimeStamp();
		this.productCategorieId = 0;
		this.discount = false;
		this.happyHour = false;
		this.productAdditions = "";
		this.productSupplementName = "";
		this.comment = "";
		this.stornoComment = "";
		this.place = 0;
		this.gang = 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getItemIdName() {
		return itemIdName;
	}

	public void setItemIdName(String itemIdName) {
		this.itemIdName = itemIdName;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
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

	public int getStornoUserId() {
		return stornoUserId;
	}

	public void setStornoUserId(int stornoUserId) {
		this.stornoUserId = stornoUserId;
	}

	public String getStornoUserName() {
		return stornoUserName;
	}

	public void setStornoUserName(String stornoUserName) {
		this.stornoUserName = stornoUserName;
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

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	public float getProductDiscount() {
		return productDiscount;
	}

	public void setProductDiscount(float productDiscount) {
		this.productDiscount = productDiscount;
	}

	public float getProductTax() {
		return productTax;
	}

	public void setProductTax(float productTax) {
		this.productTax = productTax;
	}

	/**
	 * Returns a new Date on each call, so changing the returned object leaves the stored millis
	 * untouched.
	 */
	public Date getDate() {
		return new Date(date);
	}

	/**
	 * Formats the order date only, never stornoDate, using Constants.DATE_FORMAT and a new
	 * SimpleDateFormat per call.
	 */
	public String getDateString() {
		SimpleDateFormat df = new SimpleDateFormat(Constants.DATE_FORMAT);
		String s = df.format(date);
		return s;
	}

	/**
	 * A null format falls back to Constants.DATE_FORMAT, so getDateString(null) gives the same
	 * text as getDateString(). A malformed pattern makes the SimpleDateFormat constructor throw
	 * IllegalArgumentException.
	 */
	public String getDateString(String format) {
		String dateFormat = Constants.DATE_FORMAT;
		if (format != null) {
			dateFormat = format;
		}
		SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		String s = df.format(date);
		return s;
	}

	/**
	 * Has no string form of its own; like getDate, it returns a fresh Date built from the stored
	 * millis.
	 */
	public Date getStornoDate() {
		return new Date(stornoDate);
	}

	/**
	 * date must not be null, since getTime is called on it directly.
	 */
	public void setDate(Date date) {
		this.date = date.getTime();
	}

	/**
	 * Writes stornoDate, not date, despite sharing the parameter name with setDate; the argument
	 * must not be null.
	 */
	public void setStornoDate(Date date) {
		this.stornoDate = date.getTime();
	}

	public int getProductCategorieId() {
		return productCategorieId;
	}

	public void setProductCategorieId(int productCategorieId) {
		this.productCategorieId = productCategorieId;
	}

	public boolean isDiscount() {
		return discount;
	}

	public void setDiscount(boolean discount) {
		this.discount = discount;
	}

	public boolean isHappyHour() {
		return happyHour;
	}

	public void setHappyHour(boolean happyHour) {
		this.happyHour = happyHour;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getStornoComment() {
		return stornoComment;
	}

	public void setStornoComment(String stornoComment) {
		this.stornoComment = stornoComment;
	}

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public int getGang() {
		return gang;
	}

	public void setGang(int gang) {
		this.gang = gang;
	}

	/**
	 * Includes every instance field, with both dates shown as raw millis.
	 */
	@Override
	public String toString() {
		return "StornedOrderItem [id=" + id + ", itemIdName=" + itemIdName
				+ ", tableId=" + tableId + ", tableName=" + tableName
				+ ", userId=" + userId + ", userName=" + userName
				+ ", stornoUserId=" + stornoUserId + ", stornoUserName="
				+ stornoUserName + ", productId=" + productId
				+ ", productPLU=" + productPLU + ", productName=" + productName
				+ ", productCount=" + productCount + ", productPrice="
				+ productPrice + ", productDiscount=" + productDiscount
				+ ", productTax=" + productTax + ", date=" + date
				+ ", stornoDate=" + stornoDate + ", productCategorieId="
				+ productCategorieId + ", discount=" + discount
				+ ", happyHour=" + happyHour + ", productAdditions="
				+ productAdditions + ", productSupplementName="
				+ productSupplementName + ", comment=" + comment
				+ ", stornoComment=" + stornoComment + ", place=" + place
				+ ", gang=" + gang + "]";
	}

	/**
	 * Writes the fields in this fixed order, each followed by Constants.CSV_SEPARATER, including
	 * the last field, gang. No Constants.LINE_END is appended, so the returned text carries no
	 * line break, unlike SoldProduct.toCSV. Text values are appended with no quoting or escaping.
	 */
	public String toCSV() {

		StringBuilder sb = new StringBuilder();
		sb.append(id).append(Constants.CSV_SEPARATER);

		sb.append(itemIdName).append(Constants.CSV_SEPARATER);
		sb.append(tableId).append(Constants.CSV_SEPARATER);
		sb.append(tableName).append(Constants.CSV_SEPARATER);
		sb.append(userId).append(Constants.CSV_SEPARATER);
		sb.append(userName).append(Constants.CSV_SEPARATER);
		sb.append(stornoUserId).append(Constants.CSV_SEPARATER);
		sb.append(stornoUserName).append(Constants.CSV_SEPARATER);

		sb.append(productId).append(Constants.CSV_SEPARATER);
		sb.append(productPLU).append(Constants.CSV_SEPARATER);
		sb.append(productName).append(Constants.CSV_SEPARATER);
		sb.append(productCount).append(Constants.CSV_SEPARATER);
		sb.append(productPrice).append(Constants.CSV_SEPARATER);
		sb.append(productDiscount).append(Constants.CSV_SEPARATER);
		sb.append(productTax).append(Constants.CSV_SEPARATER);
		// Both dates go out as raw epoch milliseconds rather than formatted strings.
		sb.append(date).append(Constants.CSV_SEPARATER);
		sb.append(stornoDate).append(Constants.CSV_SEPARATER);
		sb.append(productCategorieId).append(Constants.CSV_SEPARATER);
		sb.append(discount).append(Constants.CSV_SEPARATER);
		sb.append(happyHour).append(Constants.CSV_SEPARATER);
		sb.append(productAdditions).append(Constants.CSV_SEPARATER);
		sb.append(productSupplementName).append(Constants.CSV_SEPARATER);
		sb.append(comment).append(Constants.CSV_SEPARATER);
		sb.append(stornoComment).append(Constants.CSV_SEPARATER);
		sb.append(place).append(Constants.CSV_SEPARATER);
		sb.append(gang).append(Constants.CSV_SEPARATER);
		return sb.toString();
	}

	/**
	 * Object.clone copies each field value, so the copy has the same id and dates and shares the
	 * same String references. If the clone call throws, the exception is caught and null is
	 * returned.
	 */
	public StornedOrderItem cloneCompositeOrderItem() {
		StornedOrderItem objClone = null;
		try {
			objClone = (StornedOrderItem) this.clone();
		} catch (Exception e) {
		}
		return objClone;
	}

	/**
	 * Stays protected and only delegates to Object.clone; the class's Cloneable declaration is
	 * what lets Object.clone copy it instead of throwing CloneNotSupportedException.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
