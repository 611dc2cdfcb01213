package de.meltadex.mobilegastrolite.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 
 * Utility-Klasse per FTP eine Datei auf den Server hochladen
 * 
 */


public class FtpUploadUtil extends AsyncTask {

	private final static String LOG_TAG = "FtpUtil";
	private final static boolean PRINT_LOG = true;

	private FTPClient ftp = null;

	private String hostIP      = "";
	private int portNumber     =  0;
	private String userName    = "";
	private String userPassword= "";
	
	private String localFileFullName = ""; 
	private String remoteFileName = ""; 
	
	private String workingDirName = "";

	private boolean deleteLocalFileBySucessfullSendFlag = false;
	private boolean uploadFlag = false;
	
	
	/**
	 * 
	 * Create FTP-Client to Upload Files.
	 * 
	 *@param hostIP: IP-Server für die FTP-Verbindung
	 *@param portNumber: Port für den FTP-Server
	 *       (Port 21)
	 *@param userName: Login-Name für den FTP-Server 
	 *@param userPassword: Password für den FTP-Server
	 *@param localFileFullName: Absoluter lokaler Dateiname , eingeschließlich dem Pfad
	 *@param remoteFileName: Remote-Dateiname 
	 */


	public FtpUploadUtil (
		String hostIP, 
		int portNumber,
		String userName,
		String userPassword,
		String localFileFullName, 
		String remoteFileName
			) 
	{
		this.hostIP = hostIP;
		this.portNumber = portNumber;
		this.userName = userName;
		this.userPassword = userPassword;
		
		this.localFileFullName = localFileFullName;
		this.remoteFileName = remoteFileName;
	}

	/**
	 * 
	 * Create FTP-Client to Upload Files in Working-Dir
	 * Kann durch externen Thread mit Start gestartet werden. 
	 * 
	 *@param hostIP: IP-Server für die FTP-Verbindung
	 *@param portNumber: Port für den FTP-Server
	 *       (Port 21)
	 *@param userName: Login-Name für den FTP-Server 
	 *@param userPassword: Password für den FTP-Server
	 *@param localFileFullName: Absoluter lokaler Dateiname , eingeschließlich dem Pfad
	 *@param remoteFileName: Remote-Dateiname 
	 *@param workingDirName: Working-Verzeichnis auf dem Server 
	 */
	

	public FtpUploadUtil (
		String hostIP, 
		int portNumber,
		String userName,
		String userPassword,
		String localFileFullName, 
		String remoteFileName, 
		String workingDirName
			) 
	{
		this.hostIP = hostIP;
		this.portNumber = portNumber;
		this.userName = userName;
		this.userPassword = userPassword;
		
		this.localFileFullName = localFileFullName;
		this.remoteFileName = remoteFileName;
		this.workingDirName  = workingDirName;
	}
	
	/**
	 * 
	 * Create FTP-Client to Upload Files in Working-Dir
	 * Kann durch externen Thread mit Start gestartet werden. 
	 * 
	 *@param hostIP: IP-Server für die FTP-Verbindung
	 *@param portNumber: Port für den FTP-Server
	 *       (Port 21)
	 *@param userName: Login-Name für den FTP-Server 
	 *@param userPassword: Password für den FTP-Server
	 *@param localFileFullName: Absoluter lokaler Dateiname , eingeschließlich dem Pfad
	 *@param remoteFileName: Remote-Dateiname 
	 *@param workingDirName: Working-Verzeichnis auf dem Server
	 *@param deleteLocalFileBySucessfullSendFlag: Flag um Löschen der lokalen gesendeten Datei bei erfolgreichem Upload 
	 */
	

	public FtpUploadUtil (
		String hostIP, 
		int portNumber,
		String userName,
		String userPassword,
		String localFileFullName, 
		String remoteFileName, 
		String workingDirName, 
		boolean deleteLocalFileBySucessfullSendFlag
			) 
	{
		this.hostIP = hostIP;
		this.portNumber = portNumber;
		this.userName = userName;
		this.userPassword = userPassword;
		
		this.localFileFullName = localFileFullName;
		this.remoteFileName = remoteFileName;
		this.workingDirName  = workingDirName;
		
		this.deleteLocalFileBySucessfullSendFlag = deleteLocalFileBySucessfullSendFlag;
	}
	

	private boolean uploadFile() {

	    try {

	        ftp = new FTPClient();
	        ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));

	        ftp.connect(hostIP, portNumber);
	        if(!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
	            ftp.disconnect();
	            return false;
	        }

	        ftp.login(userName, userPassword);
	        
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
	        ftp.enterLocalPassiveMode();

	        if (workingDirName != null && !workingDirName.trim().equals(""))
	        	if (!ftp.changeWorkingDirectory(workingDirName)) {
	        		disconnect();
	        		return false;
	        	}

	        
	        InputStream inputStream = new FileInputStream(new File(localFileFullName));
			boolean checkUploadSuccess;
			try {
				checkUploadSuccess = ftp.storeFile(remoteFileName, inputStream );
			} finally {
				inputStream.close();
			}
	        
            ftp.disconnect();
            return checkUploadSuccess;

	    } catch (Exception e) 
	    {
	    	if (PRINT_LOG)
	    		Log.e(LOG_TAG, "FTP-Upload fehlgeschlagen", e);
	    	if (ftp != null)
	    		disconnect();
	    }

	    return false;

	}

	private void disconnect() {
	    if (ftp.isConnected()) {
	        try {
	            ftp.logout();
	            ftp.disconnect();
	        } catch (IOException f) {
	            // do nothing
	        }
	    }
	}

	
	/**
	*Ermittelt die IP des FTP-Servers.
    *@return Die IP des FTP-Servers wird zurückgegeben.
	*/

	public String getHostIP() {
		return hostIP;
	}

	/**
	*Setzt die IP für den FTP-Server.
    * @param hostIP: IP des FTP-Servers.
	*/

	public void setHostIP(String hostIP) {
		this.hostIP = hostIP;
	}

	/**
	 * Ermittelt die Portnummer des FTP-Servers.
    *@return Die Portnummer des FTP-Servers.
	*/

	public int getPortNumber() {
		return portNumber;
	}

	/**
	*Setzt die Portnummer für den FTP-Server.
    * @param portNumber: Portnummer des FTP-Servers.
	*/

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	/**
	*Ermittelt den Username für die FTP-Verbindung zum Server.
    *@return Der Username des User für die FTP-Verbindung zum Server.
	*/

	public String getUserName() {
		return userName;
	}

	/**
	*Setzt den Username für die FTP-Verbindung zum Server.
    *@param userName: User-Name für die FTP-Verbindung zum Server.
	*/

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	*Ermittelt das Password für den Login des Users für die FTP-Verbindung zum Server.
    *@return Das Password für die FTP-Verbindung zum Server.
	*/

	public String getUserPassword() {
		return userPassword;
	}

	/**
	*Setzt das Password für den Login des Users für die FTP-Verbindung zum Server.
    *@param userPassword: Password des Users für die FTP-Verbindung zum Server.
	*/

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getLocalFileFullName() {
		return localFileFullName;
	}

	public void setLocalFileFullName(String localFileFullName) {
		this.localFileFullName = localFileFullName;
	}

	public String getRemoteFileName() {
		return remoteFileName;
	}

	public void setRemoteFileName(String remoteFileName) {
		this.remoteFileName = remoteFileName;
	}

	public boolean isUploadFlag() {
		return uploadFlag;
	}

	/**
	 * Wenn Upload erfolgreich, dann das gesendete File lokal loeschen.
	 */

	private void deleteLocalFileBySucessfullSend() {
		
		try {
			File fileToDelete = new File(localFileFullName);
			if (fileToDelete.isFile()) {
				fileToDelete.delete();
			}
		} catch (Exception e) {
			
		}
	}
		
	
	@Override
	protected Object doInBackground(Object... params) {
		uploadFlag = uploadFile() ;
		if ( uploadFlag ) {
			if ( deleteLocalFileBySucessfullSendFlag )
				deleteLocalFileBySucessfullSend();
		}

		return uploadFlag;
	}

	
}
