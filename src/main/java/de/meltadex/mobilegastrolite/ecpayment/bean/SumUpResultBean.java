/*
 * Plain holder for the outcome of one card payment: amount, last four card digits, card type,
 * transaction code, foreign transaction id, merchant code and status. All strings start as "" and
 * the total as 0. Nothing here validates or derives a value; the fields change only through the
 * setters.
 */
package de.meltadex.mobilegastrolite.ecpayment.bean;

public class SumUpResultBean {
	
	/**
	 * Amount as a float, 0 until setTotal is called.
	 */
	private float total;
	private String cardLast4Digits = "";
	private String cardType = "";
		
	private String transactionCode = "";
	/**
	 * Starts empty, unlike SumUpPaymentBean, which creates a random UUID for its field of the same
	 * name.
	 */
	private String foreignTransactionId = "";
	private String merchantCode = "";
	private String status = "";	
		
	public SumUpResultBean(){
		
	}

	public float getTotal() {
		return total;
	}
	public void setTotal(float total) {
		this.total = total;
	}


	public String getCardLast4Digits() {
		return cardLast4Digits;
	}
	public void setCardLast4Digits(String cardLast4Digits) {
		this.cardLast4Digits = cardLast4Digits;
	}

	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getTransactionCode() {
		return transactionCode;
	}
	public void setTransactionCode(String transactionCode) {
		this.transactionCode = transactionCode;
	}

	public String getForeignTransactionId() {
		return foreignTransactionId;
	}
	public void setForeignTransactionId(String foreignTransactionId) {
		this.foreignTransactionId = foreignTransactionId;
	}

	public String getMerchantCode() {
		return merchantCode;
	}
	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Lists all seven fields in declaration order.
	 */
	@Override
	public String toString() {
		return "SumUpResultBean [total=" + total + ", cardLast4Digits="
				+ cardLast4Digits + ", cardType=" + cardType
				+ ", transactionCode=" + transactionCode
				+ ", foreignTransactionId=" + foreignTransactionId
				+ ", merchantCode=" + merchantCode + ", status=" + status + "]";
	}

	
}
