/*
 * Opens the settings database through SqlLiteHelper and offers readers that fetch a column by name
 * from a cursor's current row. Each reader finds the column index with
 * StringsUtil.getIndexOfString, then reads and converts the value. When anything throws it returns
 * a default (0, 0, empty string, 0L or false), so a missing column or NULL value never reaches the
 * caller as an exception. Every reader exists twice, for android.database.Cursor and for the
 * SQLCipher cursor, with the same logic; open must come before execSQL and close.
 */
package de.meltadex.mobilegastrolite.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.meltadex.mobilegastrolite.bean.SettingsParameter;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

// open before read!
public class SettingsDBAdapter 
{


	private static final String LOG_TAG		= "SettingsDBAdapter";
	
	private static final boolean PRINT_LOG = false;

	protected Context 	adapterContext;
	protected SqlLiteHelper 	dbHelper;
	protected SQLiteDatabase 	mDb;

	public SettingsDBAdapter(Context adapterContext) 
	{
		this.adapterContext = adapterContext;
	}

	/**
	 * Leaves adapterContext null, so open then hands a null context to SqlLiteHelper.
	 */
	public SettingsDBAdapter() 
	{
	}
	
	// ----------------- Commands ----------------------
	public SettingsDBAdapter open() 
	{
		dbHelper = new SqlLiteHelper(adapterContext);
		try 
		{
			mDb = dbHelper.openDataBase();
			return this;
		} catch (Exception e) {
			// Null on failure instead of an exception; callers must check it.
			return null;
		} 
	}
	
	public void execSQL(String sql)
	{
		try 
		{
			// Errors are swallowed, including a call before open while mDb is still null, so a
			// failed statement goes unreported.
			mDb.execSQL(sql);
		} catch (Exception e) {
		} 
	}
	
	public void close()
	{
		if(mDb != null) mDb.close();
		// dbHelper only exists after open, so close must not be called first.
		dbHelper.close();
	}


	// ---------------- helper functions ------------------
	public int getIntValueByName(
			Cursor db_cursor, String value)
	{
		// The 0 default is also returned for an unknown column or a failed read, so 0 cannot tell
		// an absent value from a stored zero.
		int result_index = 0;
		try 
		{
			result_index = 
					db_cursor.getInt(
							StringsUtil.getIndexOfString(
									db_cursor.getColumnNames(), value));
		} catch (Exception e) {
	        // do nothing
		}		
		return result_index;
	}

	public float getFloatValueByName(
			Cursor db_cursor, String value)
	{
		float result_index = 0l;
		try 
		{
			result_index = 
					db_cursor.getFloat(
							StringsUtil.getIndexOfString(
									db_cursor.getColumnNames(), value));
			// The value read is passed through ParserUtils.roundFloat with 2 places before it is
			// returned.
			result_index = 
					ParserUtils.roundFloat(result_index, 2);
		} catch (Exception e) {
	        // do nothing
		}		
		return result_index;
	}

	public String getStringValueByName(
			Cursor db_cursor, String value)
	{
        String result_index = "";
		try 
		{
			int i = 		StringsUtil.getIndexOfString(db_cursor.getColumnNames(), value);
 			// A NULL column makes getString return null and the call on it throws, so the empty
 			// default is returned; otherwise the text is re-encoded with the platform charset,
 			// passed through replaceSpicialChars and trimmed.
 			result_index = new String(db_cursor.getString(i).getBytes());
			result_index = StringsUtil.replaceSpicialChars(result_index);
			if(result_index != null)
			{
				result_index = result_index.trim();
			}
		} catch (Exception e) {
	        // do nothing
		}		
		return result_index;
	}

	public Long getLongValueByName(
			Cursor db_cursor, String value)
	{
		long result_index = 0l;
		try 
		{
			result_index = 
					db_cursor.getLong(
							StringsUtil.getIndexOfString(
									db_cursor.getColumnNames(), value));
		} catch (Exception e) {
	        // do nothing
		}		
		return result_index;
	}

	public boolean getBooleanValueByName(
			Cursor db_cursor, String value)
	{
		boolean result_index = false;
		String resultString = "";
		try 
		{
			resultString = db_cursor.getString(
				StringsUtil.getIndexOfString(
						db_cursor.getColumnNames(), value));

			// True only for "1", "true" or "y" after trimming and lowercasing, e.g. " Y " gives
			// true but "yes", "0" or a NULL column give false.
			if (resultString != null && resultString.trim().toLowerCase().equals("1")) 
			{
				result_index = true;
			}
			if (resultString != null && resultString.trim().toLowerCase().equals("true")) 
			{
				result_index = true;
			}
			if (resultString != null && resultString.trim().toLowerCase().equals("y")) 
			{
				result_index = true;
			}
		} catch (Exception e) {
	        // do nothing
			result_index = false;
		}		
		return result_index;
	}

	public boolean getBooleanFromIntValueByName(
			Cursor db_cursor, String value)
	{
		boolean result_index = false;
		try 
		{
			int intValue =
					getIntValueByName(db_cursor,value);
			// Any positive integer is true; zero, negatives and unreadable columns give false,
			// because the int reader already falls back to 0.
			result_index = (intValue > 0) ? true : false;
		} catch (Exception e) {
	        // do nothing
			result_index = false;
		}		
		return result_index;
	}
	
	public byte[] getByteArrayValueByName(
			Cursor db_cursor, String value, String delimeter)
	{
		String 			stringValue = 
				getStringValueByName(db_cursor, value);
		// Splitting the text into bytes by the delimiter is left to SettingsParameter.
		SettingsParameter stringsParam = new SettingsParameter (value, stringValue);
		
		return stringsParam.getSettingsByteArrayValues(delimeter);
	}

	// ---------------- helper functions for crypto cursor ------------------
	public int getIntValueByName(
			net.sqlcipher.Cursor dbCryptoCursor, String value)
	{
		// The SQLCipher cursor overloads from here on repeat the Android cursor readers above step
		// for step, with the same defaults.
		int result_index = 0;
		try 
		{
			result_index = 
					dbCryptoCursor.getInt(
							StringsUtil.getIndexOfString(
									dbCryptoCursor.getColumnNames(), value));
		} catch (Exception e) {
	        // do nothing
		}		
		return result_index;
	}

	public float getFloatValueByName(
			net.sqlcipher.Cursor dbCryptoCursor, String value)
	{
		float result_index = 0l;
		try 
		{
			result_index = 
					dbCryptoCursor.getFloat(
							StringsUtil.getIndexOfString(
									dbCryptoCursor.getColumnNames(), value));
			result_index = 
					ParserUtils.roundFloat(result_index, 2);
		} catch (Exception e) {
	        // do nothing
		}		
		return result_index;
	}

	public String getStringValueByName(
			net.sqlcipher.Cursor dbCryptoCursor, String value)
	{
        String result_index = "";
		try 
		{
			int i = 		StringsUtil.getIndexOfString(dbCryptoCursor.getColumnNames(), value);
 			result_index = new String(dbCryptoCursor.getString(i).getBytes());
			result_index = StringsUtil.replaceSpicialChars(result_index);
			if(result_index != null)
			{
				result_index = result_index.trim();
			}
		} catch (Exception e) {
	        // do nothing
		}		
		return result_index;
	}

	public Long getLongValueByName(
			net.sqlcipher.Cursor dbCryptoCursor, String value)
	{
		long result_index = 0l;
		try 
		{
			result_index = 
					dbCryptoCursor.getLong(
							StringsUtil.getIndexOfString(
									dbCryptoCursor.getColumnNames(), value));
		} catch (Exception e) {
	        // do nothing
		}		
		return result_index;
	}

	public boolean getBooleanValueByName(
			net.sqlcipher.Cursor dbCryptoCursor, String value)
	{
		boolean result_index = false;
		String resultString = "";
		try 
		{
			resultString = dbCryptoCursor.getString(
				StringsUtil.getIndexOfString(
						dbCryptoCursor.getColumnNames(), value));

			// Same accepted spellings as the Android cursor version: "1", "true" or "y",
			// case-insensitive and trimmed.
			if (resultString != null && resultString.trim().toLowerCase().equals("1")) 
			{
				result_index = true;
			}
			if (resultString != null && resultString.trim().toLowerCase().equals("true")) 
			{
				result_index = true;
			}
			if (resultString != null && resultString.trim().toLowerCase().equals("y")) 
			{
				result_index = true;
			}
		} catch (Exception e) {
	        // do nothing
			result_index = false;
		}		
		return result_index;
	}

	public boolean getBooleanFromIntValueByName(
			net.sqlcipher.Cursor dbCryptoCursor, String value)
	{
		boolean result_index = false;
		try 
		{
			int intValue =
					getIntValueByName(dbCryptoCursor,value);
			result_index = (intValue > 0) ? true : false;
		} catch (Exception e) {
	        // do nothing
			result_index = false;
		}		
		return result_index;
	}
	
	public byte[] getByteArrayValueByName(
			net.sqlcipher.Cursor dbCryptoCursor, String value, String delimeter)
	{
		String 			stringValue = 
				getStringValueByName(dbCryptoCursor, value);
		SettingsParameter stringsParam = new SettingsParameter (value, stringValue);
		
		return stringsParam.getSettingsByteArrayValues(delimeter);
	}


}
