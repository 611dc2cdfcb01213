/*
 * Reads and writes tbl_level_details through the inherited mDb connection, mapping rows to
 * LevelDetail beans and back. Queries go through getLevelDetailFromResult. Insert and update both
 * build their values in getContentValuesFromLevelDetail, which joins the personal list with
 * Constants.DATABASE_LIST_SEPARATOR; the reader splits on that same separator. Each detail points
 * at its level through LevelID, and getLevelDetailsByLevelId gathers the details of one level. The
 * write methods swallow exceptions and return 0 in that case.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class LevelDetailDBAdapter extends SettingsDBAdapter {
	private static final String DB_TABLE_NAME 	= "tbl_level_details";
	private static final String LOG_TAG 		= "LevelDetailDBAdapter";
	private static final boolean PRINT_LOG = false;	

	public LevelDetailDBAdapter() {

	}	
	
	public LevelDetailDBAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * 
	 * @return number of LevelDetails in Database
	 */
	public int getRowCount() {
		// Remains Constants.NO_FIND_INDEX if the count query throws or returns no row.
		int numberOfLevelDetails = Constants.NO_FIND_INDEX;
		try {
			Cursor cursor = mDb.rawQuery("SELECT COUNT(*)" + " FROM "
					+ DB_TABLE_NAME, null);
			if (cursor != null) {
				// The break makes this loop run at most once, so it only reads the single COUNT(*)
				// row.
				while (cursor.moveToFirst()) {
					numberOfLevelDetails = cursor.getInt(0);
					break;
				}
				cursor.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception ignore) {
			
		}
		return numberOfLevelDetails;
	}

	/**
	 * 
	 * @return LevelDetails by LevelId
	 */	
	public Vector<LevelDetail> getLevelDetailsByLevelId(int levelId) {
		String sql = "SELECT * FROM " + DB_TABLE_NAME + " "
				+ " where LevelID = ? order by SortID, LevelDetailID asc";
		Cursor cursor = mDb.rawQuery(sql, new String[] { levelId + "" });
		Vector<LevelDetail> levelDetails = new Vector<LevelDetail>();
		if (cursor != null) {
			// A fresh cursor starts before the first row, so every matching row is mapped; a level
			// without details gives an empty vector.
			while (cursor.moveToNext()) {
				LevelDetail levelDetail = getLevelDetailFromResult(cursor);
				if (levelDetail != null) {
					levelDetails.add(levelDetail);
				}
			} // end of while
			cursor.close();
		}
		return levelDetails;
	}

		
	/**
	 * 
	 * @return All Entries in Database as Vector
	 */
	public Vector<LevelDetail> getAllLevelDetails() {
		String sql = "SELECT * FROM " + DB_TABLE_NAME + " "
				+ " order by SortID, LevelDetailID asc";
		Cursor cursor = mDb.rawQuery(sql, null);
		Vector<LevelDetail> levelDetails 	= new Vector<LevelDetail>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				LevelDetail levelDetail = getLevelDetailFromResult(cursor);
				if (levelDetail != null) {
					levelDetails.add(levelDetail);
				}
			} // end of while
			cursor.close();
		}

		return levelDetails;
	}
	
	
	
	/**
	 * 
	 * @return LevelDetail by LevelDetail ID
	 */
	public LevelDetail getLevelDetailById(int levelDetailId) {
		String sql = "SELECT * FROM " + DB_TABLE_NAME + "  where LevelDetailID=?";
		Cursor cursor = mDb.rawQuery(sql, new String[] { levelDetailId + "" });
		LevelDetail levelDetail = null;
		if (cursor == null) {
			return null;
		} else {
			// Only the first matching row is used; if none matches, null is returned.
			while (cursor.moveToFirst()) {
				levelDetail = getLevelDetailFromResult(cursor);
				break;
			}
			cursor.close();
		}
		return levelDetail;
	}

	
	/**
	 * 
	 * @return LevelDetail by LevelDetail Name
	 */
	public LevelDetail getLevelDetailByName(String levelDetailName) {
		// The name is converted with setSpicialChars before binding, so the lookup compares
		// against the converted text.
		levelDetailName = StringsUtil.setSpicialChars(levelDetailName);
		String sql = "SELECT * FROM " + DB_TABLE_NAME + "  where LevelDetailName=?";
		Cursor cursor = mDb.rawQuery(sql, new String[] { levelDetailName + "" });
		LevelDetail levelDetail = null;
		if (cursor == null) {
			return null;
		} else {
			while (cursor.moveToFirst()) {
				levelDetail = getLevelDetailFromResult(cursor);
				break;
			}
			cursor.close();
		}
		return levelDetail;
	}	
	
	/**
	 * Insert new LevelDetail in Database tbl_level_details
	 */
	public long insertLevelDetail(LevelDetail levelDetail) {
		long insertReturn = 0;
		try {
			ContentValues cv = getContentValuesFromLevelDetail(levelDetail);
			// insertReturn keeps whatever mDb.insert reports; it stays 0 only if building the
			// values or the insert throws.
			insertReturn = mDb.insert(DB_TABLE_NAME, null, cv);
		} catch (Exception ignore) {

		}
		return insertReturn;
	}	
	
	/**
	 * Update LevelDetail in Database tbl_level_details
	 */
	public long updateLevelDetail(LevelDetail levelDetail) {
		long updateReturn = 0;
		try {
			ContentValues cv = getContentValuesFromLevelDetail(levelDetail);
			// The where clause takes the bean's LevelDetailID, while the values never include that
			// column, so the row's key itself is left unchanged.
			updateReturn = mDb.update(DB_TABLE_NAME, cv, "LevelDetailID=?", new String[] {levelDetail.getLevelDetailId() + ""});
		} catch (Exception ignore) {

		}
		return updateReturn;
	}

	/**
	 * Delete LevelDetail from Database tbl_level_details	
	 */
	public long deleteLevelDetail(LevelDetail levelDetail) {
		long deleteReturn = 0;
		try {
			// Only LevelDetailID is read from the bean, so the other fields need not be filled in
			// to delete a row.
			deleteReturn = mDb.delete(DB_TABLE_NAME, "LevelDetailID=?", new String[] {levelDetail.getLevelDetailId() + ""});
		} catch (Exception ignore) {

		}
		return deleteReturn;
	}
	
	/**
	 * Delete all LevelDetails from Database tbl_level_details
	 */
	public long deleteAllLevelDetails() {
		long deleteReturn = 0;
		try {
			// A null where clause removes every row in the table.
			deleteReturn = mDb.delete(DB_TABLE_NAME, null, null);
		} catch (Exception e) {

		}
		return deleteReturn;
	}	
	
	private LevelDetail getLevelDetailFromResult(Cursor cursor) {
		LevelDetail levelDetail = new LevelDetail();
		levelDetail.setLevelDetailId(getIntValueByName(cursor, "LevelDetailID"));
		levelDetail.setLevelId(getIntValueByName(cursor, "LevelID"));
		levelDetail.setLevelDetailName(getStringValueByName(cursor, "LevelDetailName"));
		levelDetail.setLevelDetailText(getStringValueByName(cursor, "LevelDetailText"));
		levelDetail.setLevelDetailColor(getStringValueByName(cursor, "LevelDetailColor"));
		levelDetail.setSortId(getIntValueByName(cursor, "SortID"));
		String levelDetailPersonalStr = getStringValueByName(cursor, "LevelDetailPersonal");
		// This reverses the join in getContentValuesFromLevelDetail: "a" and "b" stored with the
		// separator between them come back as {"a","b"}, while an empty string comes back as {""}.
		String[] levelDetailPersonalList = levelDetailPersonalStr.trim().split(Constants.DATABASE_LIST_SEPARATOR);
		levelDetail.setLevelDetailPersonal(levelDetailPersonalList);
		return levelDetail;
	}

	private ContentValues getContentValuesFromLevelDetail(LevelDetail levelDetail) {
		// LevelDetailID is never put, so an insert leaves the key to the database and an update
		// cannot change it.
		UmlautsDecryptedEncryptedContentValues cv_temp = new UmlautsDecryptedEncryptedContentValues();

		cv_temp.put("LevelID", levelDetail.getLevelId());
		cv_temp.put("LevelDetailName", levelDetail.getLevelDetailName());
		cv_temp.put("LevelDetailText", levelDetail.getLevelDetailText());
		cv_temp.put("LevelDetailColor", levelDetail.getLevelDetailColor());
		cv_temp.put("SortID", levelDetail.getSortId());
		
		String levelDetailPersonalStr = "";
		String[] levelDetailPersonalList = levelDetail.getLevelDetailPersonal();
		// A null list is stored as an empty string. Otherwise the separator goes only between
		// entries, so {"2","7"} becomes 2, then the separator, then 7, with no trailing separator.
		if (levelDetailPersonalList != null) {
			for (int i = 0; i < levelDetailPersonalList.length; i++) {
				levelDetailPersonalStr = levelDetailPersonalStr + levelDetailPersonalList[i];
				if (i < levelDetailPersonalList.length - 1) {
					levelDetailPersonalStr = levelDetailPersonalStr + Constants.DATABASE_LIST_SEPARATOR;
				}
			}
		}
		cv_temp.put("LevelDetailPersonal", levelDetailPersonalStr);
		// Every insert and update stamps the row with the ID of the device doing the write. On
		// update this replaces the DeviceID that was stored before.
		String deviceId = DevicesUtil.getDeviceID();
		cv_temp.put("DeviceID", deviceId);
		return cv_temp.getContentValues();
	}
	
	/**
	 * Check if all fields are available in Table.
	 */
	public boolean checkTableStructurFromLevelDetails() {
		boolean returnValue = false;
		try {
			String sqlSelect = " SELECT LevelID, LevelDetailText, LevelDetailName, LevelDetailColor, LevelDetailPersonal, SortID, DeviceID " 
					+ " FROM "	+ DB_TABLE_NAME + " order by LevelDetailID asc";
			// A missing column makes rawQuery throw, which is caught below as false; the cursor is
			// closed at once because only compiling the query matters.
			Cursor cursor = mDb.rawQuery(sqlSelect, null);
			if (cursor != null) {
				cursor.close();
			}
			returnValue = true;
		} catch (Exception ignore) {
			returnValue = false;
		}

		return returnValue;
	}
}
