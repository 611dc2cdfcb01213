package de.meltadex.mobilegastrolite.bean;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.interfaces.ToCSV;

import java.io.Serializable;

/**
 * A card type of tbl_ecpaymenttypes (e.g. "EC", "VISA"), offered in the EC payment dialog. Its name
 * is stored on the paid order.
 */
public class ECPaymentType implements Serializable, ToCSV {

	private static final String LOG_TAG = "ECPaymentType";
	private static final long serialVersionUID = 41L;

	private int ecPaymentTypeId;
	private String ecPaymentTypeName;

	public ECPaymentType() {
		this.ecPaymentTypeId = 0;
		this.ecPaymentTypeName = "";
	}

	public int getECPaymentTypeId() {
		return ecPaymentTypeId;
	}

	public void setECPaymentTypeId(int ecPaymentTypeId) {
		this.ecPaymentTypeId = ecPaymentTypeId;
	}

	public String getECPaymentTypeName() {
		return ecPaymentTypeName;
	}

	public void setECPaymentTypeName(String ecPaymentTypeName) {
		this.ecPaymentTypeName = ecPaymentTypeName;
	}

	/**
	 * Id and name, without a line end; ECPaymentTypesModul adds it.
	 */
	@Override
	public String toCSV() {
		return ecPaymentTypeId + Constants.CSV_SEPARATER + ecPaymentTypeName;
	}

	@Override
	public String toString() {
		return "ECPaymentType [ecPaymentTypeId=" + ecPaymentTypeId
				+ ", ecPaymentTypeName=" + ecPaymentTypeName + "]";
	}
}
