package de.meltadex.mobilegastrolite.fiskal.tse.bean;

import java.util.Arrays;

/**
 * Status reported for a TSE. Exception, ErsMappings and OpenTransactions start as null,
 * SerialNumber, PublicKey and SignatureAlgorithm start as empty strings, and all numbers start at
 * 0 until set.
 */
public class TSEStatus {
	
	/**
	* If not empty, then an error occured during the handling of the request
	*/
	public String Exception;
	
	/**
	 * The maximum client connections possible for this TSE
	 */
	public int MaxClients;
	
	/**
	 * The maximum concurrent transactions allowed by the TSE
	 */
	public int MaxConcurrentTransactions;
	
	/**
	* Update variants for the TSE bitwise combined
	*/
	public int UpdateVariants;
	
	/**
	 * The sync expiration date of the TSE
	 */
	public long SyncExpirationDate;
	
	/**
	 * The amount of currently created clients
	 */
	public int CurrentClients;
	
	/**
	* The amount of currently running transactions (with at least started, but not finished update process), 
	* or 0 if none are currently active.
	*/
	public int CurrentTransactions;
	/**
	* Sync variants for the TSE bitwise combined
	*/
	public int SyncVariants;
	/**
	* The time difference between the local time and SyncExpirationDate where the TSE 
	* will automatically start pulling the top of the log.
	* 
	* If -1, then this is not active.
	*/
	public int SyncInterval;
	/**
	* The wear indicator for the TSE.
	*/
	public int WearIndicator;
	
	/**
	* The TSE serial number
	*/
	public String SerialNumber = "";
	/**
	* The expiry date of the certificate (server side public key)
	*/
	public long ExpiryDate;
	
	/**
	* The server side public key in PEM-encoded format
	*/
	public String PublicKey = "";
	/**
	* The ERS mapping from internal to external ERS identifiers
	*/
	public String[] ErsMappings;
	
	/**
	* The signature algorithm used
	*/
	public String SignatureAlgorithm = "";
	
	/**
	* The transaction counter of the TSE
	*/
	public int TransactionCounter;
	
	/**
	* The signature counter of the TSE
	*/
	public int SignatureCounter;
	
	/**
	* OpenTransactions (if supported by the TSE)
	*/
		public int[] OpenTransactions;
	/**
	* TotalMemory (if supported by the TSE)
	*/
		public long TotalMemory;
	/**
	* AvailableMemory (if supported by the TSE)
	*/
		public long AvailableMemory;
		
	
		
		/**
		 * True when no error is reported. A null Exception and the literal text "null" both count
		 * as success, and surrounding spaces are ignored.
		 */
		public boolean isOK(){
			
			// This check must come first, because trim() on a null Exception would throw
			// NullPointerException.
			if(Exception==null)return true;
			
			// Every other value fails, including an empty or blank string: "" and "  " both return
			// false, even though the field comment speaks of "not empty".
			if(Exception.trim().equals("null")){
				return true;
			}
			return false;
		}
		
		public String getException() {
			return Exception;
		}

		public void setException(String exception) {
			Exception = exception;
		}

		public int getMaxClients() {
			return MaxClients;
		}

		public void setMaxClients(int maxClients) {
			MaxClients = maxClients;
		}

		public int getMaxConcurrentTransactions() {
			return MaxConcurrentTransactions;
		}

		public void setMaxConcurrentTransactions(int maxConcurrentTransactions) {
			MaxConcurrentTransactions = maxConcurrentTransactions;
		}

		/**
		 * UpdateVariants and SyncVariants hold several flags combined bitwise. Test a single flag
		 * with (value & flag) != 0, not with equality, or combined values will never match.
		 */
		public int getUpdateVariants() {
			return UpdateVariants;
		}

		public void setUpdateVariants(int updateVariants) {
			UpdateVariants = updateVariants;
		}

		public long getSyncExpirationDate() {
			return SyncExpirationDate;
		}

		public void setSyncExpirationDate(long syncExpirationDate) {
			SyncExpirationDate = syncExpirationDate;
		}

		public int getCurrentClients() {
			return CurrentClients;
		}

		public void setCurrentClients(int currentClients) {
			CurrentClients = currentClients;
		}

		public int getCurrentTransactions() {
			return CurrentTransactions;
		}

		public void setCurrentTransactions(int currentTransactions) {
			CurrentTransactions = currentTransactions;
		}

		public int getSyncVariants() {
			return SyncVariants;
		}

		public void setSyncVariants(int syncVariants) {
			SyncVariants = syncVariants;
		}

		public int getSyncInterval() {
			return SyncInterval;
		}

		/**
		 * Per the field comment, -1 marks the sync interval as inactive. The value is stored as
		 * given, with no range check.
		 */
		public void setSyncInterval(int syncInterval) {
			SyncInterval = syncInterval;
		}

		public int getWearIndicator() {
			return WearIndicator;
		}

		public void setWearIndicator(int wearIndicator) {
			WearIndicator = wearIndicator;
		}

		public String getSerialNumber() {
			return SerialNumber;
		}

		public void setSerialNumber(String serialNumber) {
			SerialNumber = serialNumber;
		}

		public long getExpiryDate() {
			return ExpiryDate;
		}

		public void setExpiryDate(long expiryDate) {
			ExpiryDate = expiryDate;
		}

		public String getPublicKey() {
			return PublicKey;
		}

		public void setPublicKey(String publicKey) {
			PublicKey = publicKey;
		}

		public String[] getErsMappings() {
			return ErsMappings;
		}

		public void setErsMappings(String[] ersMappings) {
			ErsMappings = ersMappings;
		}

		public String getSignatureAlgorithm() {
			return SignatureAlgorithm;
		}

		public void setSignatureAlgorithm(String signatureAlgorithm) {
			SignatureAlgorithm = signatureAlgorithm;
		}

		public int getTransactionCounter() {
			return TransactionCounter;
		}

		public void setTransactionCounter(int transactionCounter) {
			TransactionCounter = transactionCounter;
		}

		public int getSignatureCounter() {
			return SignatureCounter;
		}

		public void setSignatureCounter(int signatureCounter) {
			SignatureCounter = signatureCounter;
		}

		public int[] getOpenTransactions() {
			return OpenTransactions;
		}

		public void setOpenTransactions(int[] openTransactions) {
			OpenTransactions = openTransactions;
		}

		public long getTotalMemory() {
			return TotalMemory;
		}

		public void setTotalMemory(long totalMemory) {
			TotalMemory = totalMemory;
		}

		public long getAvailableMemory() {
			return AvailableMemory;
		}

		public void setAvailableMemory(long availableMemory) {
			AvailableMemory = availableMemory;
		}

		@Override
		public String toString() {
			// Arrays.toString prints "null" for an unset ErsMappings or OpenTransactions instead
			// of throwing, so this works on a freshly created status.
			return "TSEStatus [Exception=" + Exception + ", MaxClients=" + MaxClients + ", MaxConcurrentTransactions="
					+ MaxConcurrentTransactions + ", UpdateVariants=" + UpdateVariants + ", SyncExpirationDate="
					+ SyncExpirationDate + ", CurrentClients=" + CurrentClients + ", CurrentTransactions="
					+ CurrentTransactions + ", SyncVariants=" + SyncVariants + ", SyncInterval=" + SyncInterval
					+ ", WearIndicator=" + WearIndicator + ", SerialNumber=" + SerialNumber + ", ExpiryDate="
					+ ExpiryDate + ", PublicKey=" + PublicKey + ", ErsMappings=" + Arrays.toString(ErsMappings)
					+ ", SignatureAlgorithm=" + SignatureAlgorithm + ", TransactionCounter=" + TransactionCounter
					+ ", SignatureCounter=" + SignatureCounter + ", OpenTransactions=" + Arrays.toString(OpenTransactions)
					+ ", TotalMemory=" + TotalMemory + ", AvailableMemory=" + AvailableMemory + "]";
		}
	
}
