/*
 * Background task that collects every entry of the saldos directory under Constants.BASE_DIR_PATH
 * and passes their absolute paths to an upload helper. The HTTP helper is used when
 * Config.USE_HTTP_SERVER is set and the FTP helper otherwise, both with the FTP_SERVER_* settings.
 * The task always returns an empty string, and any exception is swallowed.
 */
package de.meltadex.mobilegastrolite.demon;

import android.os.AsyncTask;

import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.util.FtpPaketUploadUtil;
import de.meltadex.mobilegastrolite.util.HttpPaketUploadUtil;

import java.io.File;

public class SendSaldosToServerDemon extends AsyncTask {

	private static final String LOG_TAG = "SendSaldosToServerDemon";

	private static final boolean PRINT_LOG = true;

	@Override
	protected Object doInBackground(Object... paramArrayOfParams) {
		
		start();

		return "";
	}

	private void start(){
		
		try{

		String SALDOS_PATH = Constants.BASE_DIR_PATH + Constants.SALDOS_DIR; 		

		File inputFile = new File(SALDOS_PATH);

		File[] filesList = inputFile.listFiles();

		// listFiles gives null when the path is not a readable directory, and then nothing is
		// uploaded.
		if(filesList == null){
			return;
		}
		
		// The two arrays are parallel, so index i holds the full path and the bare name of the
		// same file; only the FTP variant also receives the names and a target directory.
		String[] fileList = new String[filesList.length];
		String[] fileNameList = new String[filesList.length];
		
		for (int i = 0; i < filesList.length; i++) {

			if(filesList[i] != null){

				fileList[i] = filesList[i].getAbsolutePath();
				
				fileNameList[i] = filesList[i].getName(); 
			}
		}

		if(Config.USE_HTTP_SERVER){
			
			HttpPaketUploadUtil ftpPaketUploadUtil = new HttpPaketUploadUtil(
					Config.FTP_SERVER_IP, 
					Config.FTP_SERVER_PORT, 
					Config.FTP_SERVER_USERNAME, 
					Config.FTP_SERVER_USERPASSWORD, 
					fileList, 
					true);

			ftpPaketUploadUtil.execute(); 
		}	
		else{
			
			FtpPaketUploadUtil ftpPaketUploadUtil = new FtpPaketUploadUtil(
					Config.FTP_SERVER_IP, 
					Config.FTP_SERVER_PORT, 
					Config.FTP_SERVER_USERNAME, 
					Config.FTP_SERVER_USERPASSWORD, 
					fileList, 
					fileNameList, 
					Config.FTP_SERVER_DIR,
					true);

			ftpPaketUploadUtil.execute(); 
		}
		}
		catch(Exception ex){}
	}
}
