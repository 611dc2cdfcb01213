package de.meltadex.mobilegastrolite.bean;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A customer of tbl_customers. customerDiscount is a percentage off the bill. withoutCustomerDiscount
 * is not stored: it is set for the current bill only, when the waiter switches the discount off.
 * Travels with OrderItems in the session.
 */
public class Customer implements Serializable, Cloneable {

	private static final String LOG_TAG = "Customer";
	private static final long serialVersionUID = 12L;

	private int id;
	private String customerNumber;
	private String customerFirma;
	private String customerName;
	private String customerStreet;
	private String customerZipCode;
	private String customerCity;
	private String customerCart;
	private float customerDiscount;
	private String customerComment;
	/**
	 * Both dates are kept as epoch milliseconds; 0 is the epoch.
	 */
	private long lastDate;
	private long customerBirthDay;

	private boolean withoutCustomerDiscount;

	public Customer() {
		init();
	}

	private void init() {
		this.id = 0;
		this.customerNumber = "";
		this.customerFirma = "";
		this.customerName = "";
		this.customerStreet = "";
		this.customerZipCode = "";
		this.customerCity = "";
		this.customerCart = "";
		this.customerDiscount = 0;
		this.customerComment = "";
		this.lastDate = 0;
		this.customerBirthDay = 0;
		this.withoutCustomerDiscount = false;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCustomerFirma() {
		return customerFirma;
	}

	public void setCustomerFirma(String customerFirma) {
		this.customerFirma = customerFirma;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerStreet() {
		return customerStreet;
	}

	public void setCustomerStreet(String customerStreet) {
		this.customerStreet = customerStreet;
	}

	public String getCustomerZipCode() {
		return customerZipCode;
	}

	public void setCustomerZipCode(String customerZipCode) {
		this.customerZipCode = customerZipCode;
	}

	public String getCustomerCity() {
		return customerCity;
	}

	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	public String getCustomerCart() {
		return customerCart;
	}

	public void setCustomerCart(String customerCart) {
		this.customerCart = customerCart;
	}

	public float getCustomerDiscount() {
		return customerDiscount;
	}

	public void setCustomerDiscount(float customerDiscount) {
		this.customerDiscount = customerDiscount;
	}

	public String getCustomerComment() {
		return customerComment;
	}

	public void setCustomerComment(String customerComment) {
		this.customerComment = customerComment;
	}

	public Date getLastDate() {
		return new Date(lastDate);
	}

	/**
	 * The last date in Constants.DATE_FORMAT, e.g. "24.12.2023".
	 */
	public String getLastDateString() {
		SimpleDateFormat df = new SimpleDateFormat(Constants.DATE_FORMAT);
		return df.format(new Date(lastDate));
	}

	/**
	 * A null date throws NullPointerException here.
	 */
	public void setLastDate(Date lastDate) {
		this.lastDate = lastDate.getTime();
	}

	public Date getCustomerBirthDay() {
		return new Date(customerBirthDay);
	}

	public void setCustomerBirthDay(Date customerBirthDay) {
		this.customerBirthDay = customerBirthDay.getTime();
	}

	public boolean isWithoutCustomerDiscount() {
		return withoutCustomerDiscount;
	}

	public void setWithoutCustomerDiscount(boolean withoutCustomerDiscount) {
		this.withoutCustomerDiscount = withoutCustomerDiscount;
	}

	/**
	 * A copy the customer dialogs change (discount on/off) before it is set on the order. Every
	 * field is a primitive or a String, so the shallow copy of super.clone is a full copy.
	 */
	@Override
	public Customer clone() {
		try {
			return (Customer) super.clone();
		} catch (CloneNotSupportedException ex) {
			// cannot happen, Customer is Cloneable
			return null;
		}
	}

	@Override
	public String toString() {
		return "Customer [id=" + id + ", customerNumber=" + customerNumber
				+ ", customerFirma=" + customerFirma + ", customerName="
				+ customerName + ", customerStreet=" + customerStreet
				+ ", customerZipCode=" + customerZipCode + ", customerCity="
				+ customerCity + ", customerCart=" + customerCart
				+ ", customerDiscount=" + customerDiscount
				+ ", customerComment=" + customerComment + ", lastDate="
				+ lastDate + ", customerBirthDay=" + customerBirthDay
				+ ", withoutCustomerDiscount=" + withoutCustomerDiscount + "]";
	}
}
