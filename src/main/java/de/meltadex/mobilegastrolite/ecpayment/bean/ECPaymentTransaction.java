/*
 * Serializable record that ties a bon number to the kind of payment terminal used and the text of
 * that terminal's response. The no-argument constructor leaves all strings empty and the
 * three-argument one fills them. ID stays 0 with either constructor until setID is called.
 */
package de.meltadex.mobilegastrolite.ecpayment.bean;

import java.io.Serializable;

public class ECPaymentTransaction implements Serializable {

	private static final String LOG_TAG = ECPaymentTransaction.class.getSimpleName();
	private static final boolean PRINT_LOG = false;

	/**
	 * Fixed version for Java serialization; changing it makes instances serialized before the
	 * change fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 9;
	
	/**
	 * Public constants for the two terminal kinds; nothing in this class checks paymentTerminalTyp
	 * or paymentTerminalResponse against them.
	 */
	public final static String EC_PAYMENT_TERMINAL_RESPONSE_SUMUP = "SUMUP";
	public final static String EC_PAYMENT_TERMINAL_RESPONSE_ZVT = "ZVTTERMINAL";

	private int ID; 
	private String bonNumber = ""; 
	private String paymentTerminalTyp = "";
	private String paymentTerminalResponse = "";
	
		
	public ECPaymentTransaction() {
	}	
	
	
	/**
	 * Does not set ID, which keeps its default of 0.
	 */
	public ECPaymentTransaction(String bonNumber, String paymentTerminalTyp,
			String paymentTerminalResponse) {
				
		this.bonNumber = bonNumber;
		this.paymentTerminalTyp = paymentTerminalTyp;
		this.paymentTerminalResponse = paymentTerminalResponse;
	}
	

	public int getID() {
		return ID;
	}
	public void setID(int ID) {
		this.ID = ID;
	}


	public String getBonNumber() {
		return bonNumber;
	}
	public void setBonNumber(String bonNumber) {
		this.bonNumber = bonNumber;
	}

	public String getPaymentTerminalTyp() {
		return paymentTerminalTyp;
	}
	public void setPaymentTerminalTyp(String paymentTerminalTyp) {
		this.paymentTerminalTyp = paymentTerminalTyp;
	}
	
	public String getPaymentTerminalResponse() {
		return paymentTerminalResponse;
	}
	public void setPaymentTerminalResponse(String paymentTerminalResponse) {
		this.paymentTerminalResponse = paymentTerminalResponse;
	}


	@Override
	public String toString() {
		// Labels its output "ECPayment" rather than with the class name, and prints the full
		// response text.
		return "ECPayment [ID=" + ID + ", bonNumber=" + bonNumber
				+ ", paymentTerminalTyp=" + paymentTerminalTyp
				+ ", paymentTerminalResponse=" + paymentTerminalResponse
				+ "]";
	}

	
}
