package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One area (product range) from tbl_areas. Its mode selects the categories of the same mode.
 */
public class Area implements Serializable {

	private static final String LOG_TAG = "Area";
	private static final long serialVersionUID = 54298943;

	private int areaId = 0;
	private String areaName = "";
	private int areaMode = 0;


	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}


	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}


	public int getAreaMode() {
		return areaMode;
	}
	public void setAreaMode(int areaMode) {
		this.areaMode = areaMode;
	}

}
