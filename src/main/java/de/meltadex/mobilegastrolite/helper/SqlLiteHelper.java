package de.meltadex.mobilegastrolite.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.File;

/**
 * Opens the settings database (settings/settings_mobilegastrolite.db in the app's folder). The
 * file is installed from the assets; a missing file is not created, so open() of the adapters
 * returns null then.
 */
public class SqlLiteHelper extends SQLiteOpenHelper {

	public static final String LOG_TAG = "SqlLiteHelper";

	private SQLiteDatabase myDataBase;

	public SqlLiteHelper(Context context) {
		super(context, null, null, 1);
	}

	public SQLiteDatabase openDataBase() throws SQLException {
		if (myDataBase == null || !myDataBase.isOpen()) {
			String dbFilePath = Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + getDataBaseFileName();
			myDataBase = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READWRITE);
		}
		return myDataBase;
	}

	protected String getDataBaseFileName() {
		return Constants.SETTINGS_FILE_NAME;
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null) {
			myDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
