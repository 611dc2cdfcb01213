/*
 * Mutable holder for the values read from a card terminal's result, kept in public int and String
 * fields whose names end in a code suffix. The constructor calls init, which sets every int to 0
 * and every String to "", and init can be called again to reuse an object. isCompleteFill tells
 * whether the required fields have been filled. The other methods format stored values for
 * display: a masked card number, a date and time string, an expiry date and an online or offline
 * label.
 */
package de.meltadex.mobilegastrolite.ecpayment.bean;

import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Date;

public class ECPaymentZVTResult {
	
	
	public int amount_04;
	
	public int traceNumber_0B;

	/**
	 * Time and day/month are kept as separate numbers; getDateString pads each to two digits and
	 * adds the year itself.
	 */
	public int timeHH_0C;
	public int timeMM_0C;
	public int timeSS_0C;
	public int dateMM_0D;
	public int dateDD_0D;

	public int expiryDateYY_0E;
	public int expiryDateMM_0E;

	public int cardSequenceNumber_17;
	public int statusByte_19; 

	/**
	 * Full card number; getPanAsHiddenString shows only its last four characters.
	 */
	public String pan_22;
	public int resultCode_27; 
	public int terminalID_29;
	public String vuNumber_2A;
	public int traceNumber_37;
	public String aid_3B;
	public String additionalData_3C;
	public int currencyCode_49;
	public int receiptNumber_87;
	public int turnoverRecordNumber_88;
	
	public int cardType_8A;
	public int cardTypeID_8C;

	public String paymentRecord_9A;

	public int resultCodeAS_A0; 
	public String ef_ID_A7;
	public String aid_BA;
	public String card_name_8B;
	

	public ECPaymentZVTResult() {
		init();
	}	
	
	/**
	 * The strings become "" rather than null, so isCompleteFill returns false right after init.
	 */
	public void init() {

		amount_04 = 0;
		
		traceNumber_0B = 0;

		timeHH_0C = 0;
		timeMM_0C = 0;
		timeSS_0C = 0;
		
		dateMM_0D = 0;
		dateDD_0D = 0;

		expiryDateYY_0E = 0;
		expiryDateMM_0E = 0;

		cardSequenceNumber_17 = 0;
		
		statusByte_19 = 0;

		pan_22 = "";
		
		resultCode_27 = 0;
		
		terminalID_29 = 0;
		
		vuNumber_2A = "";
		
		traceNumber_37 = 0;
		
		aid_3B = "";
		
		additionalData_3C = "";
		
		currencyCode_49 = 0;
	
		receiptNumber_87 = 0;
		
		turnoverRecordNumber_88 = 0;
		
		cardType_8A = 0;
		cardTypeID_8C = 0;
		
		paymentRecord_9A = "";
	
		resultCodeAS_A0 = 0;
		
		ef_ID_A7 = "";
		
		aid_BA = "";

		card_name_8B = "";
	}

	/**
	 * Returns true only when card_name_8B, vuNumber_2A, pan_22 and aid_3B are non-empty and
	 * terminalID_29, traceNumber_0B and receiptNumber_87 are non-zero. The first failing check
	 * returns false.
	 */
	public boolean isCompleteFill() {

		if (card_name_8B == null || card_name_8B.equals("")) {
			return false;
		}

		if (terminalID_29 == 0) {
			return false;
		}
		
		// Fails only when the five time and date fields add up to 0, as they do at their init
		// values; a single non-zero field such as dateDD_0D = 5 is enough to pass.
		if (timeHH_0C + timeMM_0C + timeSS_0C + dateMM_0D + dateDD_0D == 0) {
			return false;
		}
		
		if (traceNumber_0B == 0) {
			return false;
		}

		if (receiptNumber_87 == 0) {
			return false;
		}
		
		if (vuNumber_2A == null || vuNumber_2A.equals("")) {
			return false;
		}
		
		if (pan_22 == null || pan_22.equals("")) {
			return false;
		}
				
		if (aid_3B == null || aid_3B.equals("")) {
			return false;
		}
		
				
		return true;
	}
	
	
	/**
	 * Returns the result of StringsUtil.getCopyString("#", 15) followed by the last four
	 * characters of pan_22, so a PAN ending in 3456 yields a string ending in "3456". A null PAN,
	 * or one shorter than four characters, throws inside the try, and the empty string is
	 * returned.
	 */
	public String getPanAsHiddenString() {

		String panAsHiddenString = "";
		
		try {
			panAsHiddenString = StringsUtil.getCopyString("#", 15)
					+ pan_22.substring(pan_22.length() - 4);

		} catch (Exception e) {
		}

		return panAsHiddenString;
	}

	/**
	 * Example: dateDD_0D 5, dateMM_0D 3 and time 9:7:2 give "05.03.<year> 09:07:02". The stored
	 * fields hold no year, so the year is the current date formatted by DateUtils with "YYYY".
	 */
	public String getDateString() {

		return String.format("%02d", dateDD_0D) + "."
				+ String.format("%02d", dateMM_0D)
				+ "." + DateUtils.getFormatedString(new Date(), "YYYY")
				+ " " + String.format("%02d", timeHH_0C) + ":"
				+ String.format("%02d", timeMM_0C) + ":"
				+ String.format("%02d", timeSS_0C);
	}

	/**
	 * Month first, then year, each padded to two digits: month 4 and year 27 give "04/27".
	 */
	public String getExpireDateString() {

		return String.format("%02d", expiryDateMM_0E)
				+ "/" + String.format("%02d", expiryDateYY_0E);
	}
	
	/**
	 * A statusByte_19 of 64 gives "offline"; any other value, including 0 after init, gives
	 * "online".
	 */
	public String getPaymentTypString() {

		String paymentTyp = "online";
		
		if(statusByte_19 == 64) {
			paymentTyp = "offline";	
		}

		return paymentTyp;
	}


	@Override
	public String toString() {
		return "ZVTResult [amount_04=" + amount_04
				+ ", traceNumber_0B=" + traceNumber_0B
				+ ", timeHH_0C=" + timeHH_0C + ", timeMM_0C=" + timeMM_0C
				+ ", timeSS_0C=" + timeSS_0C + ", dateMM_0D=" + dateMM_0D
				+ ", dateDD_0D=" + dateDD_0D + ", expiryDateYY_0E="
				+ expiryDateYY_0E + ", expiryDateMM_0E=" + expiryDateMM_0E
				+ ", cardSequenceNumber_17=" + cardSequenceNumber_17
				+ ", statusByte_19=" + statusByte_19 + ", pan_22=" + pan_22
				+ ", resultCode_27=" + resultCode_27 + ", terminalID_29="
				+ terminalID_29 + ", vuNumber_2A=" + vuNumber_2A
				+ ", traceNumber_37=" + traceNumber_37 + ", aid_3B=" + aid_3B
				+ ", additionalData_3C=" +  additionalData_3C
				+ ", currencyCode_49=" + currencyCode_49
				+ ", receiptNumber_87=" + receiptNumber_87
				+ ", turnoverRecordNumber_88=" + turnoverRecordNumber_88
				+ ", cardType_8A=" + cardType_8A
				+ ", cardTypeID_8C=" + cardTypeID_8C
				+ ", paymentRecord_9A=" + paymentRecord_9A
				+ ", resultCodeAS_A0=" + resultCodeAS_A0
				+ ", ef_ID_A7=" + ef_ID_A7
				+ ", aid_BA=" + aid_BA
				+ ", card_name_8B=" + card_name_8B
				+ "]";
	}
	
	
}
