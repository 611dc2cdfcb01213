package de.meltadex.mobilegastrolite.util;

import android.os.AsyncTask;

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
 * Utility-Klasse per FTP ein ganzes Paket von Dateien auf den Server hochladen 
 * 
 */

public class FtpPaketUploadUtil extends AsyncTask {

	private final static String LOG_TAG = "FtpPaketUploadUtil";
	private final static boolean PRINT_LOG = true;

	private FTPClient ftp = null;

	private String hostIP      = "";
	private int portNumber     =  0;
	private String userName    = "";
	private String userPassword= "";
	
	private String[] localFilesFullNameArray = null; 
	private String[] remoteFilesNameArray = null;
	
	private String workingDirName = "";

	private boolean deleteLocalFileBySucessfullSendFlag = false;
	
	
	 /**
	 * 
	 * Create FTP-Client to Upload Files.
	 * 
	 *@param hostIP: IP-Server für die FTP-Verbindung
	 *@param portNumber: Port für den FTP-Server
	 *       (Port 21)
	 *@param userName: Login-Name für den FTP-Server 
	 *@param userPassword: Password für den FTP-Server
	 *@param localFilesFullNameArray: Absolute lokale Dateinamen , eingeschließlich dem Pfad
	 *@param remoteFilesNameArray: Remote-Dateinamen 
	 */


	public FtpPaketUploadUtil (
		String hostIP, 
		int portNumber,
		String userName,
		String userPassword,
		String[] localFilesFullNameArray, 
		String[] remoteFilesNameArray
			) 
	{
		this.hostIP = hostIP;
		this.portNumber = portNumber;
		this.userName = userName;
		this.userPassword = userPassword;
		
		this.localFilesFullNameArray = localFilesFullNameArray;
		this.remoteFilesNameArray = remoteFilesNameArray;
				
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
	 *@param localFilesFullNameArray: Absolute lokale Dateinamen , eingeschließlich dem Pfad 
	 *@param remoteFilesNameArray: Remote-Dateinamen 
	 *@param workingDirName: Working-Verzeichnis auf dem Server 
	 */
	

	public FtpPaketUploadUtil (
			String hostIP, 
			int portNumber,
			String userName,
			String userPassword,
			String[] localFilesFullNameArray, 
			String[] remoteFilesNameArray, 
			String workingDirName
			) 
	{
		this.hostIP = hostIP;
		this.portNumber = portNumber;
		this.userName = userName;
		this.userPassword = userPassword;
		this.localFilesFullNameArray = localFilesFullNameArray;
		this.remoteFilesNameArray = remoteFilesNameArray;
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
	 *@param localFilesFullNameArray: Absolute lokale Dateinamen , eingeschließlich dem Pfad 
	 *@param remoteFilesNameArray: Remote-Dateinamen 
	 *@param workingDirName: Working-Verzeichnis auf dem Server
	 *@param deleteLocalFileBySucessfullSendFlag: Flag um Löschen der lokalen gesendeten Datei bei erfolgreichem Upload 
	 */
	

	public FtpPaketUploadUtil (
			String hostIP, 
			int portNumber,
			String userName,
			String userPassword,
			String[] localFilesFullNameArray, 
			String[] remoteFilesNameArray, 
			String workingDirName, 
			boolean deleteLocalFileBySucessfullSendFlag
			) 
	{
		this.hostIP = hostIP;
		this.portNumber = portNumber;
		this.userName = userName;
		this.userPassword = userPassword;
		this.localFilesFullNameArray = localFilesFullNameArray;
		this.remoteFilesNameArray = remoteFilesNameArray;
		this.workingDirName  = workingDirName;
		
		this.deleteLocalFileBySucessfullSendFlag = deleteLocalFileBySucessfullSendFlag;
	}	
	
	
	
	

	private boolean uploadFiles() {

		boolean paketSuccess = false;

		try {

			if ( localFilesFullNameArray == null || localFilesFullNameArray.length == 0 ) 
				return false;
			
	        ftp = new FTPClient();
	        ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));

	        ftp.connect(hostIP, portNumber);
	        if(!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
	            ftp.disconnect();
	            return false;
	        }

			if (!ftp.login(userName, userPassword)) {
	            ftp.disconnect();
	            return false;
	        }
	        
			ftp.setFileType(FTP.BINARY_FILE_TYPE);

	        if (workingDirName != null && !workingDirName.trim().equals("")
	        		&& !ftp.changeWorkingDirectory(workingDirName)) {
	            ftp.disconnect();
	            return false;
	        }

	        for (int i=0; i<localFilesFullNameArray.length; i++) {
	        	
	        	try {
	        		
	    			if ( 
	    					localFilesFullNameArray[i] == null || localFilesFullNameArray[i].trim().equals("") ||
	    					remoteFilesNameArray[i] == null ||  remoteFilesNameArray[i].trim().equals("")
	    					) 
	    				continue;

	    			String src = localFilesFullNameArray[i].trim();
	    			String dst = remoteFilesNameArray[i].trim();
	    					    			
	    			InputStream inputStream = new FileInputStream(new File(src));
	    			try {
	    				if (ftp.storeFile(dst , inputStream)) {
	    					if (deleteLocalFileBySucessfullSendFlag)
	    						deleteLocalFileBySucessfullSend(src);
	    				}
	    			} finally {
	    				inputStream.close();
	    			}
	        	} catch (Exception e)	
	        	{ 
	        	}
	        	
	        }
	        
	        
	        ftp.disconnect();
	        paketSuccess = true; 
	        
		} catch (Exception e)	
    	{ 
			if (ftp != null && ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException f) {
					// do nothing
				}
			}
    	}

		return paketSuccess;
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


	/**
	 * Wenn Upload erfolgreich, dann das gesendete File lokal loeschen.
	 */

	private void deleteLocalFileBySucessfullSend(String localFileFullName) {
		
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
		return uploadFiles();
	}

	
}
