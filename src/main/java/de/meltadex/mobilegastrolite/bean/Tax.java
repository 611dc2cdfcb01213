/*
 * Holds one tax rate row. The constructor calls init(), so a new Tax has 0 for every number and ""
 * for every string. Each setter writes its field without checks.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One tax rate of tbl_tax. tax is the rate in percent, e.g. 19.0. Status 2 marks a deleted rate,
 * which TaxesDBAdapter.getAllTaxes leaves out.
 */
public class Tax implements Serializable {

	private static final String LOG_TAG = "Tax";
	private static final long serialVersionUID = 1620L;

	private int id;
	/**
	 * A float percentage: 19.0 means 19 %, not 0.19.
	 */
	private float tax;
	private String name;
	private String description;
	private int country;
	private int status;

	public Tax() {
		init();
	}

	private void init() {
		this.id = 0;
		this.tax = 0;
		this.name = "";
		this.description = "";
		this.country = 0;
		this.status = 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getTax() {
		return tax;
	}

	public void setTax(float tax) {
		this.tax = tax;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCountry() {
		return country;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Builds a one-line dump of every field. For example, id 3 and tax 7 give a string that
		// starts with "Tax [id=3, tax=7.0, name=", because a float always prints with its decimal
		// part.
		return "Tax [id=" + id + ", tax=" + tax + ", name=" + name
				+ ", description=" + description + ", country=" + country
				+ ", status=" + status + "]";
	}
}
