/*
 * Maps User beans to and from rows of tbl_personal through the mDb handle inherited from
 * SettingsDBAdapter. Lookups by login, by password hash or by PersonalID return the first matching
 * row through getUserFromResult. Writes build their values with getContentValuesFromUser, which
 * passes String fields through StringsUtil.setSpicialChars and stamps the device ID. The numbered
 * UserSetting columns are mapped by loops over Constants.USER_SETTINGS_ARRAY_LENGTH on both the
 * read and write side, so that constant must match the table's columns.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.CryptUtil;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class UserDBAdapter extends SettingsDBAdapter {

	private static final String LOG_TAG = "UserDBAdapter";
	@SuppressWarnings("unused")
	private static final boolean PRINT_LOG = false;
	private static final String DB_TABLE_NAME = "tbl_personal";
	
	public UserDBAdapter(Context context) {
		super(context);
	}

	public UserDBAdapter(){
		super();
	}
	
	/**
	 * Returns the row count, or Constants.NO_FIND_INDEX when the query throws, returns a null
	 * cursor or yields no row.
	 */
	public int getRowCount() {

		int result = Constants.NO_FIND_INDEX;
		
		Cursor mCursor = null;
		
		try {
			
			String countQuery = "SELECT COUNT(*) FROM " + DB_TABLE_NAME;
			mCursor = mDb.rawQuery(countQuery, null);
			
			if (mCursor != null && mCursor.moveToFirst()) {
				result = mCursor.getInt(0);
				mCursor.close();
			}

			if(mCursor != null){
				mCursor.close();
			}

		} catch (Exception ex) {
		}

		return result;		
		
	}	
	
	/**
	 * Returns every user ordered by PersonalID ascending, or an empty Vector when the cursor is
	 * null or the table is empty.
	 */
	public Vector<User> getAllUsers() {

		String cursorQuery = "SELECT * FROM " 
						   + DB_TABLE_NAME
						   + " order by "
						   + "PersonalID asc";

		Cursor cursor = mDb.rawQuery(cursorQuery, null);
	
		Vector<User> result = new Vector<User>();
	
		if (cursor == null) {
			return result;
		}
	
		while (cursor.moveToNext()) {
	
			User findUser = getUserFromResult(cursor);
			if (findUser != null) {
				result.add(findUser);
			}
		}
		cursor.close();
	
		return result;
	}
	
	/**
	 * Transforms the input with setSpicialChars, hashes it with CryptUtil.SHA256 and compares the
	 * hash with the Password column, so a user is found only if that column holds the hash of the
	 * transformed text; with several matches the first row returned wins, and any exception yields
	 * null.
	 */
	public User getUserByPassword(String userPassword) {
		
		User result = null;
		
		try {
		
			String decrypted = StringsUtil.setSpicialChars(userPassword);
			String encrypted = CryptUtil.SHA256(decrypted);
			
			String cursorQuery = "SELECT * FROM " 
							   + DB_TABLE_NAME
							   + " where "
							   + "Password=?";
			
			Cursor cursor = mDb.rawQuery(cursorQuery, new String[] { encrypted });
		
			if (cursor == null) {
				return result;
			}
			
			if (cursor.moveToFirst()) {
				
				result = getUserFromResult(cursor);
			}
			cursor.close();
			
		}catch (Exception ex) {
		}
		
		return result;
	}
	
	public User getUserByName(String userName) {
		
		User result = null;
		
		// The text gets the same transformation the String put overload applies on write, so it
		// can equal what was stored in the Login column.
		String decrypted = StringsUtil.setSpicialChars(userName);
		
		String cursorQuery = "SELECT * FROM " 
						   + DB_TABLE_NAME
						   + " where "
						   + "Login=?";
		
		Cursor cursor = mDb.rawQuery(cursorQuery, new String[] { decrypted });
	
		if (cursor == null) {
			return result;
		}
		
		if (cursor.moveToFirst()) {
			
			result = getUserFromResult(cursor);
		}
		cursor.close();
			
		return result;
	}
	
	/**
	 * Queries the Login column exactly as getUserByName does and returns the first match or null;
	 * query errors reach the caller.
	 */
	public User getUserByLogin(String userLogin) {
		
		User result = null;
		
		String decrypted = StringsUtil.setSpicialChars(userLogin);
		
		String cursorQuery = "SELECT * FROM " 
						   + DB_TABLE_NAME
						   + " where "
						   + "Login=?";
		
		Cursor cursor = mDb.rawQuery(cursorQuery, new String[] { decrypted });
	
		if (cursor == null) {
			return result;
		}
		
		if (cursor.moveToFirst()) {
			
			result = getUserFromResult(cursor);
		}
		cursor.close();
			
		return result;
	}
		
	/**
	 * The numeric id is bound as text; returns the row with that PersonalID, or null when none
	 * exists.
	 */
	public User getUserByID(int userID) {
		
		User result = null;
		
		String cursorQuery = "SELECT * FROM " 
							+ DB_TABLE_NAME
							+ " where "
							+ "PersonalID=?";
		
		Cursor cursor = mDb.rawQuery(cursorQuery, new String[] { String.valueOf(userID) });
	
		if (cursor == null) {
			return result;
		}
		
		if (cursor.moveToFirst()) {
			
			result = getUserFromResult(cursor);
		}
		cursor.close();
			
		return result;
	}
	
	/**
	 * Inserts without a transaction and returns the value of mDb.insert, or 0 when an exception is
	 * thrown; PersonalID is not among the written values.
	 */
	public long insertUser(User newUser) {

		long rowID = 0;
		
		try {
			
			ContentValues contentValues = getContentValuesFromUser(newUser);

			rowID = mDb.insert(DB_TABLE_NAME, null, contentValues);

		} catch (Exception ex) {
		}
		
		
		return rowID;
	}	
		
	/**
	 * Rewrites every mapped column of the row whose PersonalID equals the bean's id and returns
	 * the number of updated rows, or 0 on an exception.
	 */
	public long updateUser(User updUser) {
			
		long rowID = 0;

		try {
			ContentValues contentValues = getContentValuesFromUser(updUser);

			rowID = mDb.update(DB_TABLE_NAME,
								contentValues,
								"PersonalID=?",
								new String[] { "" + updUser.getId() });
		} catch (Exception ex) {
		}
			
		return rowID;
	}
		
	private ContentValues getContentValuesFromUser(User user) {

		UmlautsDecryptedEncryptedContentValues umlautsDecryptedAndEncryptedContentValues = new UmlautsDecryptedEncryptedContentValues();

		//param UserName
		umlautsDecryptedAndEncryptedContentValues.put("UserName", user.getName());
		//param Login
		umlautsDecryptedAndEncryptedContentValues.put("Login", user.getLogin());
		//param Password
		umlautsDecryptedAndEncryptedContentValues.put("Password", user.getPassword());
		//param Discount
		umlautsDecryptedAndEncryptedContentValues.put("Discount", user.getDiscount());
		
		//param 'UserSettings'
		for (int i = 1; i <= Constants.USER_SETTINGS_ARRAY_LENGTH; i++) {

			// Column names start at 1 while bean indexes start at 0: with a length of 3,
			// UserSetting1 gets setting 0 and UserSetting3 gets setting 2.
			umlautsDecryptedAndEncryptedContentValues.put("UserSetting"+i, user.getUserSetting(i-1));
		}
		
		//param Status
		umlautsDecryptedAndEncryptedContentValues.put("Status", user.getStatus());
		//param aktiv
		umlautsDecryptedAndEncryptedContentValues.put("aktiv", user.isAktiv());

		//param DeviceID
		umlautsDecryptedAndEncryptedContentValues.put("DeviceID", DevicesUtil.getDeviceID());

		return umlautsDecryptedAndEncryptedContentValues.getContentValues();
	}
	
	/**
	 * Builds a User from the cursor's current row by column name; the caller positions the cursor
	 * and closes it.
	 */
	private User getUserFromResult(Cursor cursor) {

		User result = new User();

		//param PersonalID
		result.setId(getIntValueByName(cursor, "PersonalID"));
		//param UserName
		result.setName(getStringValueByName(cursor, "UserName"));
		//param Login
		result.setLogin(getStringValueByName(cursor, "Login"));
		//param Password
		result.setPassword(getStringValueByName(cursor, "Password"));

		//params UserSetting1 .. UserSettingN
		for (int i = 1; i <= Constants.USER_SETTINGS_ARRAY_LENGTH; i++) {
			// Uses the same 1-to-0 index offset as the write loop, so both loops must keep the
			// same length constant.
			result.setUserSetting(i-1, getBooleanFromIntValueByName(cursor, "UserSetting"+i));
		}
		
		//param Status
		result.setStatus(getIntValueByName(cursor, "Status"));
		//param aktiv
		result.setAktiv(getBooleanFromIntValueByName(cursor, "aktiv"));

		return result;
	}	
	
}
