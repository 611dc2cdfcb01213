/*
 * Mutable holder for the state of a WORM TSE: storage and TAR export sizes, lifecycle and
 * self-test flags, an ERS-listing flag, an error text and a PEM public key. Fields are public and
 * also reachable through getters and setters, so both paths read and write the same values;
 * nothing here checks or combines them.
 */
package de.meltadex.mobilegastrolite.fiskal.tse.bean;

/**
 * Status of a WORM TSE.
 *
 */
public class TSEWORMStatus  {

	
	public long Size;
	
	public long TarExportSize;
	
	public boolean IsInitialized;
	public boolean IsDecommissioned;
	
	public boolean HasValidTime;
	public boolean PassedSelfTest;
	
	/// If true, then this WORM hardware is listed in 'ErsMappings' with its current identifier
	public boolean ErsActive;
		/**
		* If not empty, then an error occured during the handling of the request
		*/
		public String Exception="";
	
	/**
	 * The server side public key in PEM-encoded format
	 */
	public String PublicKey = "";

	
	
	
	public long getSize() {
		return Size;
	}

	/**
	 * Takes an int, which Java widens to long, so a size above Integer.MAX_VALUE can only be
	 * stored by writing the public Size field directly.
	 */
	public void setSize(int size) {
		Size = size;
	}

	public long getTarExportSize() {
		return TarExportSize;
	}

	public void setTarExportSize(long tarExportSize) {
		TarExportSize = tarExportSize;
	}

	/**
	 * The getter carries a second Is because the field name already starts with Is, e.g.
	 * IsInitialized gives isIsInitialized.
	 */
	public boolean isIsInitialized() {
		return IsInitialized;
	}

	public void setIsInitialized(boolean isInitialized) {
		IsInitialized = isInitialized;
	}

	public boolean isIsDecommissioned() {
		return IsDecommissioned;
	}

	public void setIsDecommissioned(boolean isDecommissioned) {
		IsDecommissioned = isDecommissioned;
	}

	public boolean isHasValidTime() {
		return HasValidTime;
	}

	public void setHasValidTime(boolean hasValidTime) {
		HasValidTime = hasValidTime;
	}

	public boolean isPassedSelfTest() {
		return PassedSelfTest;
	}

	public void setPassedSelfTest(boolean passedSelfTest) {
		PassedSelfTest = passedSelfTest;
	}

	public boolean isErsActive() {
		return ErsActive;
	}

	public void setErsActive(boolean ersActive) {
		ErsActive = ersActive;
	}

	public String getException() {
		return Exception;
	}

	public void setException(String exception) {
		Exception = exception;
	}

	public String getPublicKey() {
		return PublicKey;
	}

	public void setPublicKey(String publicKey) {
		PublicKey = publicKey;
	}

	

	/**
	 * Includes the full PublicKey text and the Exception string, which prints as empty rather than
	 * null unless set to null.
	 */
	@Override
	public String toString() {
		return "TSEWORMStatus [Size=" + Size + ", TarExportSize=" + TarExportSize + ", IsInitialized=" + IsInitialized
				+ ", IsDecommissioned=" + IsDecommissioned + ", HasValidTime=" + HasValidTime + ", PassedSelfTest="
				+ PassedSelfTest + ", ErsActive=" + ErsActive + ", Exception=" + Exception + ", PublicKey=" + PublicKey
				+ "]";
	}
	
}
