/*
 * Holds one happy-hour rule as a plain mutable bean whose fields all start at zero and are filled
 * through setters. The id, category, product and weekday have no getter and show up only in
 * toString, while the begin and end times and the discount are read back through getters.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One happy-hour window from tbl_happyhour: a weekday, begin and end as hour and minute, and the
 * discount in percent.
 */
public class HappyHour implements Serializable {

	private static final String LOG_TAG = "HappyHour";
	/**
	 * Serialized copies carry this id; changing it makes older serialized objects unreadable.
	 */
	private static final long serialVersionUID = 54298944;

	private int id = 0;
	private int categorieId = 0;
	private int productId = 0;
	private int weekDayNumber = 0;
	/**
	 * Each time is split into an hour field and a minute field; this class does not check their
	 * ranges.
	 */
	private int beginnHour = 0;
	private int beginnMinute = 0;
	private int endHour = 0;
	private int endMinute = 0;
	private float discount = 0f;


	public void setId(int id) {
		this.id = id;
	}


	public void setCategorieId(int categorieId) {
		this.categorieId = categorieId;
	}


	public void setProductId(int productId) {
		this.productId = productId;
	}


	public void setWeekDayNumber(int weekDayNumber) {
		this.weekDayNumber = weekDayNumber;
	}


	public int getBeginnHour() {
		return beginnHour;
	}
	public void setBeginnHour(int beginnHour) {
		this.beginnHour = beginnHour;
	}


	public int getBeginnMinute() {
		return beginnMinute;
	}
	public void setBeginnMinute(int beginnMinute) {
		this.beginnMinute = beginnMinute;
	}


	public int getEndHour() {
		return endHour;
	}
	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}


	public int getEndMinute() {
		return endMinute;
	}
	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}


	public float getDiscount() {
		return discount;
	}
	public void setDiscount(float discount) {
		this.discount = discount;
	}


	@Override
	public String toString() {
		// Minutes are not zero-padded, so a begin of hour 17 and minute 5 prints as 17:5.
		return "HappyHour [id=" + id + ", categorieId=" + categorieId
				+ ", productId=" + productId + ", weekDayNumber=" + weekDayNumber
				+ ", begin=" + beginnHour + ":" + beginnMinute
				+ ", end=" + endHour + ":" + endMinute
				+ ", discount=" + discount + "]";
	}

}
