package de.meltadex.mobilegastrolite.helper;

import android.content.Context;

import de.meltadex.mobilegastrolite.config.Constants;

/**
 * Opens the open-orders database (settings/temp_mobilegastrolite.db in the app's folder), the
 * same way as SqlLiteHelper opens the settings database beside it.
 */
public class SqlLiteTempHelper extends SqlLiteHelper {

	public SqlLiteTempHelper(Context context) {
		super(context);
	}

	@Override
	protected String getDataBaseFileName() {
		return Constants.TEMP_FILE_NAME;
	}
}
