/*
 * Reads rows of tbl_levels through the inherited mDb connection and turns each one into a Level
 * bean. Nothing in the class writes to the table. Every query method opens a cursor, passes the
 * current row to getLevelFromResult and closes the cursor before returning. getLevelFromResult
 * reads columns by name through inherited getters. checkTableStructurFromLevels lets a caller
 * probe whether the expected columns exist before relying on the readers.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.Level;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class LevelDBAdapter extends SettingsDBAdapter {
	private static final String DB_TABLE_NAME 	= "tbl_levels";
	private static final String LOG_TAG 		= "LevelDBAdapter";
	private static final boolean PRINT_LOG = false;	

	public LevelDBAdapter() {
	}	
	
	public LevelDBAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * 
	 * @return number of Levels in Database
	 */
	public int getRowCount() {
		// Stays at Constants.NO_FIND_INDEX when the query throws or yields no row.
		int numberOfLevels = Constants.NO_FIND_INDEX;
		try {
			Cursor cursor = mDb.rawQuery("SELECT COUNT(*)" + " FROM "
					+ DB_TABLE_NAME, null);
			if (cursor != null) {
				// The break makes this loop run at most once, so it acts as an if on whether a
				// first row exists.
				while (cursor.moveToFirst()) {
					numberOfLevels = cursor.getInt(0);
					break;
				}
			}
			if (cursor != null) {
				cursor.close();		
			}
		} catch (Exception ignore) {

		}

		return numberOfLevels;
	}

	/**
	 * 
	 * @return Actual Level by Levelid 
	 */
	public Level getLevelById(int levelId) {
		String sql = "SELECT * FROM " + DB_TABLE_NAME + " where ID=?";
		// levelId is turned into text with + "" because rawQuery takes its bind arguments as
		// strings.
		Cursor cursor = mDb.rawQuery(sql, new String[] { levelId + "" });
		Level level = null;
		if (cursor == null) {
			return null;
		} else {
			// Only the first matching row is mapped; if no row matches, level stays null and null
			// is returned.
			while (cursor.moveToFirst()) {
				level = getLevelFromResult(cursor);
				break;
			}
			cursor.close();
		}
				
		return level;
	}

	/**
	 * 
	 * @return Actual Level by Level Name
	 */
	public Level getLevelByName(String levelName){
		// The name is converted with StringsUtil.setSpicialChars before it is bound, so the match
		// is made against the converted text and not the caller's raw string.
		levelName = StringsUtil.setSpicialChars(levelName);
		String sql = "SELECT * FROM " + DB_TABLE_NAME + " where LevelName=?";
		Cursor cursor = mDb.rawQuery(sql, new String[] { levelName + "" });
		Level level = null;
		if (cursor == null) {
			return null;
		} else {
			while (cursor.moveToFirst()) {
				level = getLevelFromResult(cursor);
				break;
			}
			cursor.close();
		}
		return level;
	}
	
	
	/**
	 * 
	 * @return All Entries in Database as Vector
	 */
	public Vector<Level> getAllLevels() {
		// Rows come back ascending by SortID, which fixes the order of the returned vector.
		String sql = "SELECT * FROM " + DB_TABLE_NAME + " order by SortID asc";
		Cursor cursor = mDb.rawQuery(sql, null);
	
		Vector<Level> allLevels = new Vector<Level>();
		if (cursor != null) {
			// A fresh cursor sits before the first row, so moveToNext visits every row; an empty
			// table gives an empty vector, never null.
			while (cursor.moveToNext()) {
				Level level = getLevelFromResult(cursor);
				if (level != null)
					allLevels.add(level);
			}
			cursor.close();
		}
		return allLevels;
	}

	/**
	 * Columns are looked up by name, so the column order of SELECT * does not matter here.
	 */
	private Level getLevelFromResult(Cursor cursor)  {
		Level level = new Level();
	
		level.setLevelId(getIntValueByName(cursor, "ID"));
		level.setLevelName(getStringValueByName(cursor, "LevelName"));
		level.setLevelColor(getStringValueByName(cursor, "LevelColor"));
		level.setLevelSortIndex(getIntValueByName(cursor, "SortID"));
		
		level.setLevelMode(getIntValueByName(cursor, "LevelMode"));
		level.setLevelTaxMode(getIntValueByName(cursor, "LevelTaxMode"));
		level.setLevelText(getStringValueByName(cursor, "LevelText"));
		String levelPersonalStr = getStringValueByName(cursor, "LevelPersonal");
		// split treats the separator as a regular expression. Two entries joined by the separator
		// give a two-element array, while an empty stored value gives a one-element array holding
		// an empty string, not an empty array.
		String[] personalList = levelPersonalStr.trim().split(
				Constants.DATABASE_LIST_SEPARATOR);
		level.setLevelPersonal(personalList);
		level.setLevelImageName(getStringValueByName(cursor, "LevelImage"));
		level.setLevelImageMode(getIntValueByName(cursor, "LevelImageMode"));

		level.setLevelPriceDeviation(getIntValueByName(cursor, "LevelPriceDeviation"));
		level.setOutOfHouseAsDefault(getBooleanValueByName(cursor, "SetOutOfHouseAsDefault"));
		
		level.setShowCustomerDialogByNewTable(getBooleanValueByName(cursor, "ShowCustomerDialogByNewTable"));
		level.setPrintSaldoListAfterBon(getBooleanValueByName(cursor, "PrintSaldoListAfterBon"));		
		return level;
	}

	/**
	 * Check if all fields are available in Table.
	 */
	public boolean checkTableStructurFromLevels() {
		boolean returnValue = false;
		try {
			String sqlSelect = " SELECT LevelName, LevelColor, SortID, "
					+ "LevelMode, LevelTaxMode , LevelText, "
					+ "LevelPersonal, LevelImage, LevelImageMode, DeviceID " 
					+ " FROM "	+ DB_TABLE_NAME + " order by ID asc";
			// The statement is only compiled and closed; a missing column makes rawQuery throw,
			// and the catch turns that into false.
			mDb.rawQuery(sqlSelect, null).close();
			returnValue = true;
		} catch (Exception ignore) {
			returnValue = false;
		}

		return returnValue;
	}	
	
}
