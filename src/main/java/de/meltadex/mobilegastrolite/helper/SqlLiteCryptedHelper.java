/*
 * Opens or creates an SQLCipher database at a path and with a password both given by the caller,
 * and keeps the open handle for reuse until close. Loading the native SQLCipher libraries is
 * skipped once Constants.LOAD_CRYPTO_DB_LIBS_FLAG is set, a flag SqlLiteSalesHelper shares. The
 * superclass gets an empty name and version 1, and onCreate and onUpgrade do nothing. The database
 * is therefore opened directly rather than through the open-helper lifecycle, and schema setup is
 * left to callers.
 */
package de.meltadex.mobilegastrolite.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SqlLiteCryptedHelper extends SQLiteOpenHelper {

	public static final String 	LOG_TAG 	= "SqlLiteSettingsHelper";

	private static final boolean PRINT_LOG = true;

	@SuppressLint("SdCardPath")
	public SQLiteDatabase  	myDataBase;
 
    private final Context 		myContext;
 
	public SqlLiteCryptedHelper(Context context) 
    {
    	super(context, "", null, 1);
        this.myContext = context;
    }	

    @SuppressLint("NewApi")
	public SQLiteDatabase openDataBase(String filePath, String password) throws SQLException 
    {       
    	// While the cached database is open it is returned as is, even when path or password
    	// differ from the first call.
    	if(myDataBase != null && myDataBase.isOpen()) {
    		return myDataBase;
    	} else {
    		if(!Constants.LOAD_CRYPTO_DB_LIBS_FLAG) {
    			SQLiteDatabase.loadLibs(myContext);
    			Constants.LOAD_CRYPTO_DB_LIBS_FLAG = true;
    		}
        	
    		File databaseFile = 
    				new File(filePath);
    				
    		// create the directory holding the database file
    		File databaseDir = databaseFile.getParentFile();
    		// Parent directories are created so openOrCreateDatabase can place the file in a new
    		// location; a bare file name has no parent and skips this.
    		if(databaseDir != null) {
    			databaseDir.mkdirs();
    		}
    		databaseFile.setReadable(true);
    		databaseFile.setWritable(true);
    		
    		myDataBase = SQLiteDatabase.openOrCreateDatabase(
        			databaseFile, 
        			password, 
        			null);
    	}
    	
    	return myDataBase;
    }
 
    @Override
	public synchronized void close() 
    {    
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
