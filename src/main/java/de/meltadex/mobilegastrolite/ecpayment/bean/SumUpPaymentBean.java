/*
 * Plain holder for one card payment request: affiliate key, amount, title, receipt e-mail and SMS
 * targets, additional info and a transaction id. Every string starts as "" except the transaction
 * id, which is generated when the object is created.
 */
package de.meltadex.mobilegastrolite.ecpayment.bean;

import java.util.UUID;

public class SumUpPaymentBean {
	
	private String affiliateKey = "";
	
	/**
	 * Amount as a float, 0 until setTotal is called.
	 */
	private float total;
	private String title = "";
	private String receiptEmail = "";
	private String receiptSMS = "";
	
	private String addAdditionalInfo = "";	
	/**
	 * Each new instance gets a random UUID string, so two beans carry different ids unless
	 * setForeignTransactionId overwrites one.
	 */
	private String foreignTransactionId = UUID.randomUUID().toString();
	
	
	public SumUpPaymentBean(){
		
	}

	public String getAffiliateKey() {
		return affiliateKey;
	}

	public void setAffiliateKey(String affiliateKey) {
		this.affiliateKey = affiliateKey;
	}

	public float getTotal() {
		return total;
	}
	public void setTotal(float total) {
		this.total = total;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getReceiptEmail() {
		return receiptEmail;
	}
	public void setReceiptEmail(String receiptEmail) {
		this.receiptEmail = receiptEmail;
	}

	public String getReceiptSMS() {
		return receiptSMS;
	}
	public void setReceiptSMS(String receiptSMS) {
		this.receiptSMS = receiptSMS;
	}

	public String getAddAdditionalInfo() {
		return addAdditionalInfo;
	}
	public void setAddAdditionalInfo(String addAdditionalInfo) {
		this.addAdditionalInfo = addAdditionalInfo;
	}
	
	public String getForeignTransactionId() {
		return foreignTransactionId;
	}
	public void setForeignTransactionId(String foreignTransactionId) {
		this.foreignTransactionId = foreignTransactionId;
	}

	/**
	 * Prints every field, the affiliate key and the generated transaction id included.
	 */
	@Override
	public String toString() {
		return "SumUpPayment [affiliateKey=" + affiliateKey + ", total="
				+ total + ", title=" + title + ", receiptEmail=" + receiptEmail
				+ ", receiptSMS=" + receiptSMS + ", addAdditionalInfo="
				+ addAdditionalInfo + ", foreignTransactionId="
				+ foreignTransactionId + "]";
	}

	
}
