/*
 * Holds one level as a plain mutable bean filled through setters. Scalar fields start at 0, "" or
 * false, but the personal list and the table Vector start as null, so readers must handle null
 * until a setter has been called. The sort index, tax mode, text and image fields have setters but
 * no getters here.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * One level (room) from tbl_levels. It travels in the ActivitysSession as the selected level, so it
 * is Serializable. levelDetails (the tables) stays null until LevelsModul attaches them.
 */
public class Level implements Serializable {

	private static final String LOG_TAG = "Level";
	/**
	 * Serialized copies carry this id; changing it makes older serialized levels unreadable.
	 */
	private static final long serialVersionUID = 54298941;

	private int levelId = 0;
	private String levelName = "";
	private String levelColor = "";
	private int levelSortIndex = 0;
	private int levelMode = 0;
	private int levelTaxMode = 0;
	private String levelText = "";
	// User ids, as text, that may work on this level.
	private String[] levelPersonal = null;
	private String levelImageName = "";
	private int levelImageMode = 0;
	private int levelPriceDeviation = 0;
	/**
	 * These three flags start false and change only through their setters.
	 */
	private boolean outOfHouseAsDefault = false;
	private boolean showCustomerDialogByNewTable = false;
	private boolean printSaldoListAfterBon = false;
	private Vector<LevelDetail> levelDetails = null;


	public int getLevelId() {
		return levelId;
	}
	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}


	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}


	public String getLevelColor() {
		return levelColor;
	}
	public void setLevelColor(String levelColor) {
		this.levelColor = levelColor;
	}


	public void setLevelSortIndex(int levelSortIndex) {
		this.levelSortIndex = levelSortIndex;
	}


	public int getLevelMode() {
		return levelMode;
	}
	public void setLevelMode(int levelMode) {
		this.levelMode = levelMode;
	}


	public void setLevelTaxMode(int levelTaxMode) {
		this.levelTaxMode = levelTaxMode;
	}


	public void setLevelText(String levelText) {
		this.levelText = levelText;
	}


	/**
	 * Returns the stored array itself, not a copy, so a caller that changes its elements changes
	 * the level; null when none was set.
	 */
	public String[] getLevelPersonal() {
		return levelPersonal;
	}
	/**
	 * Stores the given array itself, so later changes by the caller show in the level.
	 */
	public void setLevelPersonal(String[] levelPersonal) {
		this.levelPersonal = levelPersonal;
	}


	public void setLevelImageName(String levelImageName) {
		this.levelImageName = levelImageName;
	}


	public void setLevelImageMode(int levelImageMode) {
		this.levelImageMode = levelImageMode;
	}


	public int getLevelPriceDeviation() {
		return levelPriceDeviation;
	}
	public void setLevelPriceDeviation(int levelPriceDeviation) {
		this.levelPriceDeviation = levelPriceDeviation;
	}


	public boolean isOutOfHouseAsDefault() {
		return outOfHouseAsDefault;
	}
	public void setOutOfHouseAsDefault(boolean outOfHouseAsDefault) {
		this.outOfHouseAsDefault = outOfHouseAsDefault;
	}


	public boolean isShowCustomerDialogByNewTable() {
		return showCustomerDialogByNewTable;
	}
	public void setShowCustomerDialogByNewTable(boolean showCustomerDialogByNewTable) {
		this.showCustomerDialogByNewTable = showCustomerDialogByNewTable;
	}


	public boolean isPrintSaldoListAfterBon() {
		return printSaldoListAfterBon;
	}
	public void setPrintSaldoListAfterBon(boolean printSaldoListAfterBon) {
		this.printSaldoListAfterBon = printSaldoListAfterBon;
	}


	/**
	 * Null until setLevelDetails runs; the returned Vector is the stored one, so changes to it
	 * show in the level.
	 */
	public Vector<LevelDetail> getLevelDetails() {
		return levelDetails;
	}
	/**
	 * Stores the given Vector itself; passing null clears the tables again.
	 */
	public void setLevelDetails(Vector<LevelDetail> levelDetails) {
		this.levelDetails = levelDetails;
	}

}
