package de.meltadex.mobilegastrolite.bean;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.Serializable;

/**
 * One table of a level, a row of tbl_level_details. It travels in the ActivitysSession as the
 * selected table, so it is Serializable.
 */
public class LevelDetail implements Serializable {

	private static final String LOG_TAG = "LevelDetail";
	private static final long serialVersionUID = 54298942;

	private int levelDetailId = 0;
	private int levelId = 0;
	private String levelDetailName = "";
	private String levelDetailText = "";
	private String levelDetailColor = "";
	private int sortId = 0;
	// User ids, as text, that may work on this table.
	private String[] levelDetailPersonal = null;


	public int getLevelDetailId() {
		return levelDetailId;
	}
	public void setLevelDetailId(int levelDetailId) {
		this.levelDetailId = levelDetailId;
	}


	public int getLevelId() {
		return levelId;
	}
	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}


	public String getLevelDetailName() {
		return levelDetailName;
	}
	public void setLevelDetailName(String levelDetailName) {
		this.levelDetailName = levelDetailName;
	}


	public String getLevelDetailText() {
		return levelDetailText;
	}
	public void setLevelDetailText(String levelDetailText) {
		this.levelDetailText = levelDetailText;
	}


	public String getLevelDetailColor() {
		return levelDetailColor;
	}
	public void setLevelDetailColor(String levelDetailColor) {
		this.levelDetailColor = levelDetailColor;
	}


	public int getSortId() {
		return sortId;
	}
	public void setSortId(int sortId) {
		this.sortId = sortId;
	}


	public String[] getLevelDetailPersonal() {
		return levelDetailPersonal;
	}
	public void setLevelDetailPersonal(String[] levelDetailPersonal) {
		this.levelDetailPersonal = levelDetailPersonal;
	}


	/**
	 * True if the user id, as decimal text, is in levelDetailPersonal (the same test LevelsModul
	 * makes for the level itself).
	 */
	public boolean isUserLevelDetail(int userId) {
		return StringsUtil.getIndexOfString(levelDetailPersonal, "" + userId) != Constants.NO_FIND_INDEX;
	}

}
