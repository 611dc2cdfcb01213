/*
 * Downloads one file over HTTP GET on an AsyncTask worker thread and writes it into a local
 * directory. The URL, directory and file name default to Constants values set by init, and the
 * three-argument constructor or the setters can replace them before the task is executed.
 * doInBackground calls downloadFile, which sets downloadSuccess and saveSuccess. Callers read
 * these flags after the task has finished; both stay false while it runs or if any exception
 * occurs.
 */
package de.meltadex.mobilegastrolite.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * Utility-Klasse um eine Datei von einem Server zu laden und lokal abzuspeichern
 * 
 */


public class DownloadsUtils extends AsyncTask {

	private final static String LOG_TAG = "DownloadsUtils";
	private final static boolean PRINT_LOG = true;

	private String fileURL = ""; 
	private String localFileDirName = ""; 
	private String localFileName = ""; 
	
	private boolean downloadSuccess = false;
	private boolean saveSuccess     = false;
	
	public DownloadsUtils() {
		super();
		init();
	}	

	public DownloadsUtils(String fileURL, String localFileDirName, String localFileName) {
		
		// init runs before the assignments so that the passed values overwrite the defaults;
		// swapping the order would discard the arguments.
		init();
		
		this.fileURL          = fileURL; 
		this.localFileDirName = localFileDirName; 
		this.localFileName    = localFileName; 
		
	}	

	private void init() {
		
		fileURL          = Constants.SERVER_IMPORT_SETTINGS_FILE; 
		
		// The two constants are joined with no separator, so any separator between them must
		// already be part of the constants.
		localFileDirName = (Constants.BASE_DIR_PATH+Constants.IMPORT_DIR); 
		localFileName    = Constants.IMPORT_SETTINGS_FILE_NAME; 

		downloadSuccess  = false;
		saveSuccess      = false;
				
	}

	@SuppressLint("NewApi")
	private void downloadFile() 
	{
		HttpURLConnection httpConnection = null;
		InputStream inputStream = null;
		FileOutputStream fileOutStream = null;
		try 
		{
	    	URL url = new URL(fileURL);										        
	        httpConnection = (HttpURLConnection) url.openConnection();         
	        httpConnection.setRequestMethod("GET");										        
	        httpConnection.setDoOutput(false);											        
	        httpConnection.connect();
	    	int file_length = 0;
	        int downloadSize = 0;
			File file = new File(localFileDirName);
			if (!file.isDirectory()) {
				file.mkdirs();
			}
			file.setWritable(true);

			File fileFullPath = new File(file+File.separator+localFileName);

		    inputStream = httpConnection.getInputStream();
	        file_length = httpConnection.getContentLength();

	        byte[] buffer = new byte[1024];
	        int read_length = 0;

	        if (fileFullPath.exists()) 
	        	fileFullPath.delete();
	        
	        fileFullPath.createNewFile();
	        fileFullPath.canWrite();        
	        fileOutStream = new FileOutputStream(fileFullPath);

	        while ((read_length = inputStream.read(buffer)) > 0) {
	        	fileOutStream.write(buffer, 0, read_length);
	            downloadSize += read_length;
	        }
	        fileOutStream.close();

	        // getContentLength returns -1 when the server sends no length, and then success is
	        // assumed. For example, with a Content-Length of 2048, two full reads of 1024 give a
	        // downloadSize of 2048 and the flag is set.
	        if ( file_length < 0 || downloadSize ==  file_length) {
	        	downloadSuccess = true;
	        } 

	        // This check compares the size on disk rather than the bytes read, and it runs after
	        // the stream is closed so that all written bytes are counted.
	        if (file_length < 0 || fileFullPath.length() == file_length)
	        {
	        	saveSuccess = true;
	        }	        
	        
		} catch (Exception e) 
		{
		} // catch (Exception e)
		finally
		{
			// Closing again here covers the exception path; closing a FileOutputStream that is
			// already closed has no effect.
			if (fileOutStream != null) try { fileOutStream.close(); } catch (Exception e) {}
			if (inputStream != null) try { inputStream.close(); } catch (Exception e) {}
			if (httpConnection != null) httpConnection.disconnect();
		}

	}

	@Override
	protected Object doInBackground(Object... arg0) {
        downloadFile();		
        return null;
	}

	
	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
	
	public String getLocalFileDirName() {
		return localFileDirName;
	}
	
	public void setLocalFileDirName(String localFileDirName) {
		this.localFileDirName = localFileDirName;
	}
	
	public String getLocalFileName() {
		return localFileName;
	}

	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}
	
	public boolean isDownloadSuccess() {
		return downloadSuccess;
	}

	public boolean isSaveSuccess() {
		return saveSuccess;
	}
	
}
