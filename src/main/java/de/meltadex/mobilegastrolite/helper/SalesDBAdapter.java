/*
 * Gives the sales data the column readers of SettingsDBAdapter while opening the encrypted sales
 * database through SqlLiteSalesHelper. It declares its own SQLCipher-typed dbHelper and mDb, and
 * open, execSQL and close are overridden to use them; call open before execSQL and close after.
 */
package de.meltadex.mobilegastrolite.helper;

import android.content.Context;

import de.meltadex.mobilegastrolite.config.Constants;

import net.sqlcipher.database.SQLiteDatabase;

// open before read!
public class SalesDBAdapter extends SettingsDBAdapter {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = "SalesDBAdapter";

	private static final boolean PRINT_LOG = false;

	protected Context 	adapterContext;
	protected SqlLiteSalesHelper 	dbHelper;
	protected SQLiteDatabase 	mDb;	

	public SalesDBAdapter(Context adapterContext) {
		this.adapterContext = adapterContext;
	}

	public SalesDBAdapter() {
		// Without a context argument, the application-wide context from Constants is used.
		this.adapterContext = Constants.APPLICATION_CONTEXT;
	}
	
	@Override
	public SalesDBAdapter open() 
	{
		dbHelper = new SqlLiteSalesHelper(adapterContext);
		try 
		{
			mDb = dbHelper.openDataBase();
			return this;
		} catch (Exception e) {
			// Null on failure, so callers must check the result before using the adapter.
			return null;
		} 
	}
	
	@Override
	public void execSQL(String sql)
	{
		try 
		{
			mDb.execSQL(sql);
		} catch (Exception e) {
		} 
	}
	
	@Override
	public void close()
	{
		if(mDb != null) mDb.close();
		dbHelper.close();
	}

}
