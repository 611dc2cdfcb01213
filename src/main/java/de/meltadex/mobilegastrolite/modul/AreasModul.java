/*
 * Static helpers that read and write areas through AreaDBAdapter. Most methods open a fresh
 * adapter, run one query or write, and close it again. If the adapter cannot be opened they return
 * a neutral result (false, null or 0) instead of failing. saveArea picks insert or update by first
 * looking the area up by id. getAreaByMode answers one special mode with an in-memory area and
 * never touches the database for it.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.bean.Area;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dbadapter.AreaDBAdapter;
import de.meltadex.mobilegastrolite.util.ParserUtils;

import java.util.Vector;

public class AreasModul {
	
	private static final String LOG_TAG = "AreasModul";
	private static final boolean PRINT_LOG = false;

	// 1. Area in der DB anlegen oder aktualisieren:
	public static boolean saveArea(Area area) {

		// Stays 0 when the adapter cannot be opened, so the method then returns false.
		long result = 0;

		AreaDBAdapter dbAdapter = new AreaDBAdapter();
		if (dbAdapter.open() != null) {
			// Upsert: an id with no stored row is inserted, any other is updated, and only a
			// positive adapter result counts as success.
			if (dbAdapter.getAreaById(area.getAreaId()) == null) {
				result = dbAdapter.insertArea(area);
			} else {
				result = dbAdapter.updateArea(area);
			}
			dbAdapter.close();
		}
		return (result > 0);
	}

	// 2. Area loeschen:	
	public static boolean deleteArea(Area area) {

		long result = 0;

		AreaDBAdapter dbAdapter = new AreaDBAdapter();
		if (dbAdapter.open() != null) {
			// Success again means a positive adapter result; a failed open leaves result at 0 and
			// returns false.
			result = dbAdapter.deleteArea(area);
			dbAdapter.close();
		}
		return (result > 0);
	}

	// 3. Alle Areaes loeschen:	
	public static boolean deleteAllAreas() {

		long result = 0;

		AreaDBAdapter dbAdapter = new AreaDBAdapter();
		if (dbAdapter.open() != null) {
			result = dbAdapter.deleteAllAreas();
			dbAdapter.close();
			// Once the adapter opens the method returns true, whatever value deleteAllAreas gave
			// back.
			return true;
		}
		return false;
	}
	
	
	
	// 4. Get ALL Areas structured as Vector<Area> from DB:
	public static Vector<Area> getAllAreas() {

		Vector<Area> areaVector = null;

		AreaDBAdapter dbAdapter = new AreaDBAdapter();
		if (dbAdapter.open() != null) {

			areaVector = dbAdapter.getAllAreas();
			dbAdapter.close();
		}
		// Null covers both a failed open and a null result from the adapter.
		if (areaVector == null) {
			return null;
		}

		return areaVector;
	}
	
	public static String[] getAllAreaNamesArray() {
		return getAreaNamesArrayFromAreas(getAllAreas());
	}

	/**
	 * The array always has the same length as the vector, and a null vector gives an empty array.
	 * A null entry leaves a null slot at the same index, so [A, null, C] becomes {"A", null, "C"}.
	 */
	public static String[] getAreaNamesArrayFromAreas(Vector<Area> allArea) {

		String[] areaNames = null;
		int areaCount;

		areaCount = 0;
		if (allArea != null) {
			areaCount = allArea.size();
		}
		areaNames = new String[areaCount];

		for (int i = 0; i < areaCount; i++) {

			Area area = allArea.get(i);
			if (area != null) {
				areaNames[i] = area.getAreaName();
			}
		}
		return areaNames;
	}

	// 5. Get given Area by ID from DB:
	public static Area getAreaById(int areaId) {

		Area area = null;

		AreaDBAdapter dbAdapter = new AreaDBAdapter();
		if (dbAdapter.open() != null) {

			area = dbAdapter.getAreaById(areaId);
			dbAdapter.close();
		}
		if (area == null) {
			return null;
		}

		return area;
	}
	
	
	/**
	 * Builds a new, unsaved Area with only mode and name set from Constants, standing for the
	 * other-products area.
	 */
	public static Area getOtherProductFiktivArea() {
		
		// Other-Products Area:
		Area otherProductsArea = new Area();
		otherProductsArea.setAreaMode(Constants.OTHER_PRODUCTS_AREA_MODE);
		otherProductsArea.setAreaName(Constants.OTHER_PRODUCTS_AREA_NAME);
		return otherProductsArea;
	}

	// 6. get given Area by mode from DB:
	public static Area getAreaByMode(int areaMode) {

		// This mode is answered before any database access, so a stored row with the same mode is
		// never returned.
		if (areaMode == Constants.OTHER_PRODUCTS_AREA_MODE) {
			
			return getOtherProductFiktivArea();
		}
		
		Area area = null;
		AreaDBAdapter dbAdapter = new AreaDBAdapter();
		if (dbAdapter.open() != null) {
			area = dbAdapter.getAreaByMode(areaMode);
			dbAdapter.close();
		}
		if (area == null) {
			return null;
		}

		return area;
	}

	// 7. get given Area by Name from DB:
	public static Area getAreaByName(String areaName) {

		Area area = null;

		AreaDBAdapter dbAdapter = new AreaDBAdapter();
		if (dbAdapter.open() != null) {

			area = dbAdapter.getAreaByName(areaName);
			dbAdapter.close();
		}
		if (area == null) {
			return null;
		}

		return area;
	}
	
	// 8. get given Area by ID from DB:
	public static Area getAreaById(String areaIdStr) {
		// Parses the string with ParserUtils and delegates to the int overload, so both overloads
		// share the same lookup.
		return getAreaById(ParserUtils.getIntFromString(areaIdStr));
	}
	
	
	// 9. Get Count of Areas from DB:
	public static int getAreasCount() {

		int count = 0;
		
		AreaDBAdapter dbAdapter = new AreaDBAdapter();
		if (dbAdapter.open() != null) {

			// Returns 0 both for an empty table and when the adapter cannot be opened.
			count = dbAdapter.getRowCount();
			dbAdapter.close();
		}
		return count;
	}
	
	// 10. AreaDBAdapter: Check the Table & Fields retrun true if all fine:
	public static boolean checkAreasTableStructur() {

		boolean fine = false;
		
		AreaDBAdapter dbAdapter = new AreaDBAdapter();
		if (dbAdapter.open() != null) {
			// False means either a failed structure check or an adapter that could not be opened.
			fine = dbAdapter.checkTableStructurFromAreas();
			dbAdapter.close();
		}
		return fine;
	}
}
