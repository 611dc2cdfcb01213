/*
 * Mutable holder for what a signed transaction returns: transaction ID, start time, signature
 * counter, process data, serial number, signature value, result code and sync expiry date. Setters
 * store values without checks, and isOK judges the whole record from four of these fields.
 * toString prints all eight fields.
 */
package de.meltadex.mobilegastrolite.fiskal.tse.bean;

public class TSETransactionResult {

	/**
	 * Eindeutige ID der Transaktion
	*/
	private int TransactionId;
	
	
	/**
	 * TSE Transaction Start-Datum
	*/
	private long LogTime;
	
	
	/**
	 * Signaturzähler der TSE
	*/
	private int SignatureCounter;
		
	
	/**
	 * TSE ProcessData Daten
	*/
	private String ProcessData = "";
	
	/**
	 * Seriennummer der TSE
	*/
	private String SerialNumber = "";
	
	/**
	 * Signatur der TSE
	*/
	private String SignatureValue;
	
	/**
	 * Ergebnis-Code (-1 bei Fehler)
	*/
	private int Result;
	
	
	/**
	 * Gueltigkeitsdatum der TSE
	*/
	private long SyncExpirationDate;
	
	/**
	 * Prüft, ob das Result OK ist
	*/
	public boolean isOK(){
		
		// Fails when any of the three strings is null or Result is exactly -1; empty strings and
		// other codes such as 0 or -2 pass. SerialNumber and ProcessData start as empty strings,
		// but SignatureValue starts null, so a new instance returns false until setSignatureValue
		// gets a non-null value.
		if(SerialNumber==null){
			return false;
		}
		if(SignatureValue==null){
			return false;
		}
		if(ProcessData==null){
			return false;
		}
		if(Result==-1){
			return false;
		}
		return true;
	}
	
	
	public long getLogTime() {
		return LogTime;
	}
	public void setLogTime(long logTime) {
		LogTime = logTime;
	}
	public String getSerialNumber() {
		return SerialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}
	public int getSignatureCounter() {
		return SignatureCounter;
	}
	public void setSignatureCounter(int signatureCounter) {
		SignatureCounter = signatureCounter;
	}
	public String getSignatureValue() {
		return SignatureValue;
	}
	public void setSignatureValue(String signatureValue) {
		SignatureValue = signatureValue;
	}
	public int getTransactionId() {
		return TransactionId;
	}
	public void setTransactionId(int transactionId) {
		TransactionId = transactionId;
	}
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	public long getSyncExpirationDate() {
		return SyncExpirationDate;
	}
	public void setSyncExpirationDate(long syncExpirationDate) {
		SyncExpirationDate = syncExpirationDate;
	}
	
	public String getProcessData() {
		return ProcessData;
	}

	public void setProcessData(String processData) {
		ProcessData = processData;
	}
	@Override
	public String toString() {
		return "TSETransactionResult [LogTime=" + LogTime + ", SerialNumber=" + SerialNumber + ", SignatureCounter="
				+ SignatureCounter + ", SignatureValue=" + SignatureValue + ", TransactionId=" + TransactionId
				+ ", Result=" + Result + ", SyncExpirationDate=" + SyncExpirationDate + ", ProcessData=" + ProcessData
				+ "]";
	}

	

}
