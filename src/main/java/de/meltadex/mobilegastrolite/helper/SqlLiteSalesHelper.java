/*
 * Opens or creates the encrypted sales database at a fixed location, BASE_DIR_PATH plus SALES_DIR
 * plus SALES_FILE_NAME, keyed with Constants.DB_PASSWORD, and caches the handle until close. It
 * shares the library-loaded flag with SqlLiteCryptedHelper, so whichever helper opens a database
 * first loads the SQLCipher libraries. onCreate and onUpgrade are empty, and SalesDBAdapter drives
 * this helper only through openDataBase and close.
 */
package de.meltadex.mobilegastrolite.helper;

import android.annotation.SuppressLint;
import android.content.Context;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.File;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SqlLiteSalesHelper extends SQLiteOpenHelper {

	public static final String 	LOG_TAG 	= "SqlLiteSalesHelper";

	private static final boolean PRINT_LOG = true;

	@SuppressLint("SdCardPath")
	private SQLiteDatabase  	myDataBase;
 
    private final Context 		myContext;
 
	public SqlLiteSalesHelper(Context context) 
    {
    	super(context, "", null, 1);
        this.myContext = context;
    }	

    @SuppressLint("NewApi")
	public SQLiteDatabase openDataBase() throws SQLException 
    {       
    		// Repeated calls on one helper return the cached handle while it is open, instead of
    		// opening the file again.
    		if(myDataBase != null && myDataBase.isOpen()) {
    			return myDataBase;
    		} else {
    			
    			final String salesDirPath = 
    					Constants.BASE_DIR_PATH + 
    					Constants.SALES_DIR + 
    					File.separator;
    			
    			final String dbFilePath = 
    					salesDirPath + 
    					Constants.SALES_FILE_NAME;
    			
    			// The flag lives in Constants, so the libraries are not loaded again when another
    			// helper already opened a database.
    			if(!Constants.LOAD_CRYPTO_DB_LIBS_FLAG) 
    			{
    				SQLiteDatabase.loadLibs(myContext);
    				Constants.LOAD_CRYPTO_DB_LIBS_FLAG = true;
    			}

    			final File fileDbFile = new File(dbFilePath);
    			fileDbFile.exists();

    			// create the sales directory holding the database file
    			new File(salesDirPath).mkdirs();
    			
    			// -------------------------- open db file ----------------------
	    		fileDbFile.setReadable(true);
	    		fileDbFile.setWritable(true);
	    		
	    			myDataBase = SQLiteDatabase.openOrCreateDatabase(
	                		fileDbFile, 
	                		Constants.DB_PASSWORD, 
	                		null);
    		}
    	
    	return myDataBase;
    }
 
    @Override
	public synchronized void close() 
    {    
    	    // Closes the cached database first, then lets the superclass release its own state.
    	    if(myDataBase != null)
    	    	    myDataBase.close();
    	    super.close();
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
 
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 
	}
}
