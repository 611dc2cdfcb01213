/*
 * Holds one product category as a plain mutable bean: every field starts at 0, "" or false and is
 * set and read only through its accessors, with no checks or logic of its own, and the sort index
 * has a setter but no getter here.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One product category from tbl_categories. Its mode ties it to the area of the same mode.
 */
public class Categorie implements Serializable {

	private static final String LOG_TAG = "Categorie";
	/**
	 * Serialized copies carry this id, so changing it makes older serialized categories
	 * unreadable.
	 */
	private static final long serialVersionUID = 54298945;

	private int categorieId = 0;
	private String categorieName = "";
	/**
	 * The colour is kept as text and starts as the empty string, not null, until it is set.
	 */
	private String categorieColor = "";
	private int categorieSortIndex = 0;
	private int categorieMode = 0;
	/**
	 * Both flags start false.
	 */
	private boolean notPrintSaldo = false;
	private boolean allwaySingleSaldo = false;


	public int getCategorieId() {
		return categorieId;
	}
	public void setCategorieId(int categorieId) {
		this.categorieId = categorieId;
	}


	public String getCategorieName() {
		return categorieName;
	}
	public void setCategorieName(String categorieName) {
		this.categorieName = categorieName;
	}


	public String getCategorieColor() {
		return categorieColor;
	}
	public void setCategorieColor(String categorieColor) {
		this.categorieColor = categorieColor;
	}


	public void setCategorieSortIndex(int categorieSortIndex) {
		this.categorieSortIndex = categorieSortIndex;
	}


	public int getCategorieMode() {
		return categorieMode;
	}
	public void setCategorieMode(int categorieMode) {
		this.categorieMode = categorieMode;
	}


	public boolean isNotPrintSaldo() {
		return notPrintSaldo;
	}
	public void setNotPrintSaldo(boolean notPrintSaldo) {
		this.notPrintSaldo = notPrintSaldo;
	}


	public boolean isAllwaySingleSaldo() {
		return allwaySingleSaldo;
	}
	public void setAllwaySingleSaldo(boolean allwaySingleSaldo) {
		this.allwaySingleSaldo = allwaySingleSaldo;
	}

}
