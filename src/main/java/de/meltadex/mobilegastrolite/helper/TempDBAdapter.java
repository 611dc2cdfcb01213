/*
 * Opens a SQLite database through SqlLiteTempHelper and reads typed values out of cursor columns,
 * with one set of readers for Android cursors and a matching set for SQLCipher cursors. Callers
 * build it with a Context, call open() before using mDb, and call close() afterwards. Each reader
 * looks up the column index by name through StringsUtil.getIndexOfString and reads that column. If
 * the lookup or the read throws, the reader swallows the exception and returns a default. The
 * boolean and byte-array readers build on the int and string readers.
 */
package de.meltadex.mobilegastrolite.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.meltadex.mobilegastrolite.bean.SettingsParameter;
import de.meltadex.mobilegastrolite.util.StringsUtil;

public class TempDBAdapter {

	private static final String LOG_TAG = "DBAdapter";
	private static final boolean PRINT_LOG = false;

	/**
	 * Set anew by each open(). close() calls dbHelper.close() without a null check, so close()
	 * must only be called after open().
	 */
	protected SqlLiteTempHelper dbHelper;
	protected SQLiteDatabase mDb;

	protected Context adapterContext;

	/**
	 * Konstruktor - nimmt den Context entgegen, um den Helper zu öffnen oder
	 * ggf. auch neu zu erstellen
	 * 
	 * @param parentContext
	 */
	public TempDBAdapter(Context parentContext) {
		this.adapterContext = parentContext;
	}

	/**
	 * Leaves adapterContext null, and open() hands that null to the helper as it is.
	 */
	public TempDBAdapter() {
	}

	/**
	 * open() - Oeffnet die Verbindung zur Datenbank
	 * 
	 * @return DBAdapter Referenz auf sich selbst, oder null bei Fehler
	 */

	public TempDBAdapter open() {
		// A new helper is made on every call, so calling open() twice replaces the earlier helper
		// and database reference without closing them.
		dbHelper = new SqlLiteTempHelper(adapterContext);
		try {
			mDb = dbHelper.openDataBase();
			return this;
		} catch (Exception e) {
			// A failed open gives null rather than an exception, so callers must check the result
			// before chaining calls on it.
			return null;
		}
	}

	/**
	 * close() - Schließt die Verbindung zur Datenbank
	 */
	public void close() {
		// mDb stays null when openDataBase() threw, so only the helper is closed in that case.
		if (mDb != null) {
			mDb.close();
		}
		dbHelper.close();
	}

	public int getIntValueByName(Cursor dbCursor, String name) {

		// Any exception from the name lookup or from getInt, such as a cursor not on a row, leaves
		// the default of 0.
		int value = 0;
		try {
			value = dbCursor.getInt(StringsUtil.getIndexOfString(
					dbCursor.getColumnNames(), name));
		} catch (Exception e) {
		}
		return value;
	}

	public float getFloatValueByName(Cursor dbCursor, String name) {

		float value = 0;
		try {
			value = dbCursor.getFloat(StringsUtil.getIndexOfString(
					dbCursor.getColumnNames(), name));
		} catch (Exception e) {
		}
		return value;
	}

	public String getStringValueByName(Cursor dbCursor, String name) {
		String value = "";
		try {
			int index = StringsUtil.getIndexOfString(dbCursor.getColumnNames(),
					name);
			// A null column value makes getString return null, and the getBytes() call then
			// throws, so the method returns "".
			String oldValue = new String(dbCursor.getString(index).getBytes());

			value = StringsUtil.replaceSpicialChars(oldValue);
			// replaceSpicialChars may return null; the method then returns null instead of "".
			if (value != null) {
				value = value.trim();
			}
		} catch (Exception e) {
		}
		return value;
	}

	public Long getLongValueByName(Cursor dbCursor, String name) {
		long value = 0;
		try {
			value = dbCursor.getLong(StringsUtil.getIndexOfString(
					dbCursor.getColumnNames(), name));
		} catch (Exception e) {
		}
		// The primitive is boxed on return, so the Long is never null and is 0 on failure.
		return value;
	}

	public boolean getBooleanValueByName(Cursor dbCursor, String name) {
		boolean value = false;
		try {
			String strValue = dbCursor.getString(StringsUtil.getIndexOfString(
					dbCursor.getColumnNames(), name));
			// Only "1" or "true" count as true, compared after trimming and lowercasing, so " TRUE
			// " gives true while "yes", "2" or a null value give false.
			if (strValue != null && strValue.trim().toLowerCase().equals("1")) {
				value = true;
			}
			if (strValue != null
					&& strValue.trim().toLowerCase().equals("true")) {
				value = true;
			}
		} catch (Exception e) {
		}
		return value;
	}

	public boolean getBooleanFromIntValueByName(Cursor dbCursor, String name) {
		int intValue = this.getIntValueByName(dbCursor, name);
		// Any positive number is true; 0, negative values and the 0 returned when the read fails
		// are false.
		boolean value = (intValue > 0) ? true : false;
		return value;
	}

	public byte[] getByteArrayValueByName(Cursor dbCursor, String name,
			String settName) {
		// The column's string, which is "" when it cannot be read, is wrapped in a
		// SettingsParameter under the column name and converted by getSettingsByteArrayValues for
		// settName.
		String Value = this.getStringValueByName(dbCursor, name);
		SettingsParameter newCatParam = new SettingsParameter(name, Value);
		byte[] catValue = newCatParam.getSettingsByteArrayValues(settName);
		return catValue;
	}
	
	/**
	 * SQLCIPHER
	 */

	public int getIntValueByName(net.sqlcipher.Cursor dbCursor, String name) {

		// Same lookup and 0 default as the Android overload. Java picks the overload from the
		// cursor's declared type at compile time.
		int value = 0;
		try {
			value = dbCursor.getInt(StringsUtil.getIndexOfString(
					dbCursor.getColumnNames(), name));
		} catch (Exception e) {
		}
		return value;
	}

	public float getFloatValueByName(net.sqlcipher.Cursor dbCursor, String name) {

		float value = 0;
		try {
			value = dbCursor.getFloat(StringsUtil.getIndexOfString(
					dbCursor.getColumnNames(), name));
		} catch (Exception e) {
		}
		return value;
	}

	public String getStringValueByName(net.sqlcipher.Cursor dbCursor, String name) {
		String value = "";
		try {
			int index = StringsUtil.getIndexOfString(dbCursor.getColumnNames(),
					name);
			String oldValue = new String(dbCursor.getString(index).getBytes());

			value = StringsUtil.replaceSpicialChars(oldValue);
			if (value != null) {
				value = value.trim();
			}
		} catch (Exception e) {
		}
		return value;
	}

	public Long getLongValueByName(net.sqlcipher.Cursor dbCursor, String name) {
		long value = 0;
		try {
			value = dbCursor.getLong(StringsUtil.getIndexOfString(
					dbCursor.getColumnNames(), name));
		} catch (Exception e) {
		}
		return value;
	}

	public boolean getBooleanValueByName(net.sqlcipher.Cursor dbCursor, String name) {
		boolean value = false;
		try {
			String strValue = dbCursor.getString(StringsUtil.getIndexOfString(
					dbCursor.getColumnNames(), name));
			if (strValue != null && strValue.trim().toLowerCase().equals("1")) {
				value = true;
			}
			if (strValue != null
					&& strValue.trim().toLowerCase().equals("true")) {
				value = true;
			}
		} catch (Exception e) {
		}
		return value;
	}

	public boolean getBooleanFromIntValueByName(net.sqlcipher.Cursor dbCursor, String name) {
		int intValue = this.getIntValueByName(dbCursor, name);
		boolean value = (intValue > 0) ? true : false;
		return value;
	}

	public byte[] getByteArrayValueByName(net.sqlcipher.Cursor dbCursor, String name,
			String settName) {
		String Value = this.getStringValueByName(dbCursor, name);
		SettingsParameter newCatParam = new SettingsParameter(name, Value);
		byte[] catValue = newCatParam.getSettingsByteArrayValues(settName);
		return catValue;
	}
	

}
