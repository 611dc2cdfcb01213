/*
 * Fetches a temp file from a server in the background and installs it as the working temp file. It
 * first tries to download a semaphore file, and only when that download fails does it download the
 * temp file into the import directory and swap it in through setImportedTemp. Each download goes
 * over HTTP or FTP depending on Config.USE_HTTP_SERVER. The download helpers take their paths from
 * the shared fields localFileFullName and remoteFileName, which must be set before downloadFile
 * runs. Results are reported through the volatile flags and
 * FunctionsDialogButtonsListener.END_IMPORT_PROCESS_FLAG rather than through onPostExecute.
 */
package de.meltadex.mobilegastrolite.demon;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.FunctionsDialogButtonsListener;
import de.meltadex.mobilegastrolite.modul.CheckModul;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.util.DevicesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class TempDownloadImportUtil extends AsyncTask{ 

	private static final String LOG_TAG = "TempDownloadImportUtil";

	private static final boolean PRINT_LOG = false;

	private FTPClient ftp = null;

	private String hostIP = "";
	private int portNumber = 0;
	private String userName = "";
	private String userPassword = "";
	private String localFileFullName = "";
	private String remoteFileName = "";
	private String workingDirName = "";

	/**
	 * Pause passed to DevicesUtil.Sleep after each rename in setImportedTemp; it is public and
	 * non-final, so other code can change it.
	 */
	public static int COPY_FILE_WAIT = 300; 

	/**
	 * Volatile so that another thread polling these flags sees the value written on the background
	 * thread.
	 */
	public volatile boolean importSucessfull = false;
	public volatile boolean endAsyncProccess = false;
	
	/**
	 * Holds whether the temp file download succeeded; it stays false when the semaphore was found,
	 * and doInBackground returns it.
	 */
	private boolean downloadFlag = false;

	/**
	 * This constructor leaves workingDirName empty, so the FTP path skips the directory change and
	 * the HTTP URL gets an empty path segment.
	 */
	public TempDownloadImportUtil(String aHostIP, int aPortNumber,
			String aUserName, String aUserPassword) {
		super();
		
		hostIP = aHostIP;
		portNumber = aPortNumber;
		userName = aUserName;
		userPassword = aUserPassword;
		
	}

	public TempDownloadImportUtil(String aHostIP, int aPortNumber,
			String aUserName, String aUserPassword, String aWorkingDirName) {
		super();
		
		hostIP = aHostIP;
		portNumber = aPortNumber;
		userName = aUserName;
		userPassword = aUserPassword;
		workingDirName = aWorkingDirName;
		
	}

	@SuppressLint("NewApi")
	private boolean downloadHttpFile() {

		boolean result = false;

		try{

			String adress = "http://" + hostIP + ":" + portNumber + "/" + workingDirName + "/" + remoteFileName;
			
			URL url = new URL(adress);

			HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;

			try{
			httpConnection.setRequestMethod("GET");
			httpConnection.setDoOutput(false);
			httpConnection.connect();

			// For an error status, getInputStream throws, and the outer catch turns that into a
			// false result.
			inputStream = httpConnection.getInputStream();  

			int lenghtOfFile = httpConnection.getContentLength();

			int count;

			byte data[] = new byte[1024];

			File localFile = new File(localFileFullName);

			// Any earlier local copy is deleted so the download starts from an empty file.
			if(localFile.exists()){
				localFile.delete();
			}
			

			localFile.createNewFile();
			localFile.canWrite();

			fileOutputStream = new FileOutputStream(localFile);

			int total = 0;

			// read returns -1 at end of stream, which ends the loop.
			while ((count = inputStream.read(data)) > 0) { 

				fileOutputStream.write(data, 0, count);

				total += count; 

			}

			// Closed before the size check so that localFile.length() sees all written bytes; the
			// second close in finally has no further effect.
			fileOutputStream.close(); 			

			// Succeeds when the server sent no length (-1) or the byte count matches: with
			// Content-Length 2048, reading 2048 bytes gives true and reading 1500 gives false.
			if(lenghtOfFile < 0 || total == lenghtOfFile || localFile.length() == lenghtOfFile){

				result = true;

			}
			}
			finally{
				if(fileOutputStream != null){
					try{ fileOutputStream.close(); } catch(IOException e){ }
				}
				if(inputStream != null){
					try{ inputStream.close(); } catch(IOException e){ }
				}
				httpConnection.disconnect();
			}
		}
		catch(Exception ex){
			}

		return result;
	}

	private boolean downloadFtpFile(){

		try {

			ftp = new org.apache.commons.net.ftp.FTPClient();

			// suppress login details. 
			ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true)); 

			ftp.connect(hostIP, portNumber);  

			int reply = ftp.getReplyCode();  

			// A connect reply outside the 2xx range aborts before login.
			if (!FTPReply.isPositiveCompletion(reply)) { 

				ftp.disconnect(); 

				return false;

			}

			ftp.login(userName, userPassword);

			// Binär übermitteln 
			ftp.setFileType(FTP.BINARY_FILE_TYPE); 
			
			ftp.enterLocalPassiveMode();
			
			// The directory is changed only when a non-blank name was given; if the change fails,
			// the download is aborted.
			if(workingDirName != null && ! workingDirName.trim().equals("")){
				if(! ftp.changeWorkingDirectory(workingDirName)){
					ftp.disconnect();
					return false;
				}
			}
			
			// The local file is created or truncated before retrieval, so a failed transfer leaves
			// an empty or partial file behind.
			OutputStream outputStream = new FileOutputStream(localFileFullName); 

			boolean res;
			try{
				res = ftp.retrieveFile(remoteFileName, outputStream); 
			}
			finally{
				outputStream.close();
			}

			ftp.disconnect(); 

			return res;
		}
		catch(Exception ex) { 
			// On any exception, an open connection is closed and the method falls through to
			// return false.
			if(ftp != null && ftp.isConnected()){
				try{ ftp.disconnect(); } catch(IOException e){ }
			}
		}  

		return false;
	} 

	/**
	 * Logs out and then disconnects, only while connected, and ignores IOException.
	 */
	private void disconnect() {

		if (ftp.isConnected()) { 

			try { 

				ftp.logout(); 

				ftp.disconnect();

			} 
			catch(IOException ioe) { 
			} 
		}
	}
	
	private boolean downloadFile(){

		if(Config.USE_HTTP_SERVER){
			
			return downloadHttpFile(); 
		}	
		else{
			
			return downloadFtpFile(); 
		}
	}
	
	public boolean isDownloadFlag() {
		return downloadFlag;
	}

	/**
	 * Downloads the server's semaphore file into a local scratch path; true means the file exists
	 * on the server, which the caller treats as a lock and uses to skip the import.
	 */
	private boolean checkTempServerLock(){
		
		localFileFullName = Constants.BASE_DIR_PATH + Constants.IMPORT_DIR + File.separator + Constants.IMPORT_NEW_ADDED_ITEMS_TEMP_FILE_NAME; 
		
		remoteFileName = Constants.IMPORT_TEMP_SEMAPHORE_FILE_NAME;
		
		boolean res = downloadFile();
		
		return res;
	}

	/**
	 * Points both shared fields at the temp file name before downloading it into the import
	 * directory.
	 */
	private boolean downloadTempFromFTPServer(){

		localFileFullName = Constants.BASE_DIR_PATH + Constants.IMPORT_DIR + File.separator + Constants.IMPORT_TEMP_FILE_NAME; 
		
		remoteFileName = Constants.IMPORT_TEMP_FILE_NAME;
		
		boolean res = downloadFile();
		
		return res;
	}
	
	/**
	 * Returns false without logging when there is no working temp file to replace, and false with
	 * a log entry when no imported file exists.
	 */
	@SuppressLint("NewApi")
	public static boolean setImportedTemp(){

		// the working temp file is moved aside, the imported one takes its place;
		// if the check fails, the old working file is restored
		String importTempFileFullName = Constants.BASE_DIR_PATH + Constants.IMPORT_DIR + File.separator + Constants.IMPORT_TEMP_FILE_NAME; 
		String workingTempFileFullName = Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.TEMP_FILE_NAME; 
		String workingOldTempFileFullName = Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.TEMP_FILE_NAME + "_old"; 

		File workingTempFile = new File(workingTempFileFullName);

		File importTempFile = new File(importTempFileFullName);

		String debugInfo = ""; 

		boolean result = false;

			if(! workingTempFile.isFile()){				
				return result;
			}
			else{
				
				if(! importTempFile.isFile()){

					debugInfo += "\nimported tmp file not found.";

					CommunicateModul.saveToLog(debugInfo, Constants.IMPORT_TEMP_LOG_FILE_NAME);

					return result;
				}
				else{

					debugInfo += "\nimported tmp file: " + importTempFileFullName;
					debugInfo += "\nimported tmp file size: " + importTempFile.length(); 
					debugInfo += "\nimported tmp file exist: " + importTempFile.exists();
				}
				
				boolean copyWorkingTempFileFlag = workingTempFile.renameTo(new File(workingOldTempFileFullName));

				debugInfo += "\nrenamed old tmp file: " + workingOldTempFileFullName;

				DevicesUtil.Sleep(COPY_FILE_WAIT);
				
				// If moving the working file aside fails, nothing has been changed, and the method
				// returns false without writing a log.
				if(copyWorkingTempFileFlag){
					
					boolean replaceTempFlag = importTempFile.renameTo(new File(workingTempFileFullName));
					
					debugInfo += "\ncopy imported tmp file: " + replaceTempFlag;
					
					DevicesUtil.Sleep(COPY_FILE_WAIT);

					boolean tempDatabaseChecked = CheckModul.checkTempDatabase();

					debugInfo += "\ncheck imported tmp file: " + tempDatabaseChecked;
					
					if(tempDatabaseChecked){
						result = true;
					}
					else{

						File workingFile = new File(workingTempFileFullName);
						File oldWorkingFile = new File(workingOldTempFileFullName);

						// Moves the previous working file back under the working name; the debug
						// trail is written to the import log only on this path and when the import
						// file is missing.
						oldWorkingFile.renameTo(workingFile);

						CommunicateModul.saveToLog(debugInfo, Constants.IMPORT_TEMP_LOG_FILE_NAME);
					}
				}
			}


		return result; 

	}

	/**
	 * Order matters because both steps rewrite the shared path fields. When the lock is found, no
	 * download happens and the result is false; otherwise the result is true only when the
	 * download and setImportedTemp both succeed, and the && short-circuit skips setImportedTemp
	 * after a failed download.
	 */
	public boolean downloadTempFromServerAndSetTemp (){ 

		boolean res = checkTempServerLock();
		
		if(! res){
			downloadFlag = downloadTempFromFTPServer(); 
		}
	
		 res = ! res && downloadFlag && setImportedTemp();
		
		 return res;
	}

	@Override
	protected Object doInBackground(Object... params) {

		// The end flag is set whatever the outcome, while the returned value reports only the
		// download, not the install.
		importSucessfull = downloadTempFromServerAndSetTemp (); 

		FunctionsDialogButtonsListener.END_IMPORT_PROCESS_FLAG = true;

		return downloadFlag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

}
