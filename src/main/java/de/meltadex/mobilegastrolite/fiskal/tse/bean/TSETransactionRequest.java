/*
 * Mutable holder for the data of one transaction request: process data, client ID, a numeric
 * transaction ID and a date in milliseconds since 1.1.1970. Each field has a plain getter and
 * setter with no checks; the strings start empty, while the ID and date stay 0 until set.
 */
package de.meltadex.mobilegastrolite.fiskal.tse.bean;

public class TSETransactionRequest {

	/**
	 * Der Prozess, welche die Signatur erzeugt hat (Orderno)
	*/
	private String ProcessData = "";
	
	/**
	 * Client ID
	*/
	private String ClientId = "";
	
	/**
	 * Eindeutige ID der Transaktion
	*/
	private int TransactionId;
	
	/**
	 * Datum in millisec seit 1.1.1970
	*/
	private long TransactionDate;
	
	public String getProcessData() {
		return ProcessData;
	}

	public void setProcessData(String processData) {
		ProcessData = processData;
	}

	public String getClientId() {
		return ClientId;
	}

	public void setClientId(String clientId) {
		ClientId = clientId;
	}

	public int getTransactionId() {
		return TransactionId;
	}

	public void setTransactionId(int transactionId) {
		TransactionId = transactionId;
	}

	public long getTransactionDate() {
		return TransactionDate;
	}

	public void setTransactionDate(long transactionDate) {
		TransactionDate = transactionDate;
	}

	/**
	 * Lists all four fields, so an unset request prints empty strings and zeros, e.g.
	 * TransactionId=0.
	 */
	@Override
	public String toString() {
		return "TSETransactionRequest [ProcessData=" + ProcessData + ", ClientId=" + ClientId + ", TransactionId="
				+ TransactionId + ", TransactionDate=" + TransactionDate + "]";
	}

	
}
