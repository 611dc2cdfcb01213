/*
 * Uploads a list of local files one at a time to the saveSaldo.php script on a configured host and
 * port, each as a URL-encoded form post carrying the file name, user name, password and file
 * content. doInBackground runs uploadFiles off the UI thread, and each file gets its own
 * DefaultHttpClient, which is shut down after its request. A file counts as accepted when the
 * reply body contains Constants.SERVER_READ_SUCCESFULL_RESPONSE. Only then, and only if the
 * six-argument constructor enabled deletion, is the local file removed. The boolean from
 * uploadFiles is dropped, and the task result is true in every case.
 */
package de.meltadex.mobilegastrolite.util;

import android.os.AsyncTask;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpPaketUploadUtil extends AsyncTask {

	private final static String LOG_TAG = HttpPaketUploadUtil.class.getSimpleName();
	private final static boolean PRINT_LOG = true;

	/**
	 * Both fields are overwritten for each file, so after the task they reflect the most recent
	 * request.
	 */
	private HttpResponse response = null;
	private String responseContent = null;

	private String hostIP = "";
	private int portNumber = 0;
	private String userName = "";
	private String userPassword = "";
	/**
	 * Full local paths; null or blank entries are skipped by the upload loop.
	 */
	private String[] localFilesFullNameArray = null;

	// falls bei erfolgreichem Senden die Daten die Dateien gelöscht werden sollen -> true
	private boolean deleteLocalFileBySucessfullSendFlag = false;

	public HttpPaketUploadUtil(String hostIP, int portNumber, String userName,
			String userPassword, String[] localFilesFullNameArray) {

		super();

		this.hostIP = hostIP;
		this.portNumber = portNumber;
		this.userName = userName;
		this.userPassword = userPassword;
		this.localFilesFullNameArray = localFilesFullNameArray;
	}

	/**
	 * Same as the five-argument constructor, but also sets whether accepted files are deleted; the
	 * other constructor leaves this false.
	 */
	public HttpPaketUploadUtil(String hostIP, int portNumber, String userName,
			String userPassword, String[] localFilesFullNameArray, boolean deleteLocalFileBySucessfullSendFlag) {

		super();

		this.hostIP = hostIP;
		this.portNumber = portNumber;
		this.userName = userName;
		this.userPassword = userPassword;
		this.localFilesFullNameArray = localFilesFullNameArray;
		this.deleteLocalFileBySucessfullSendFlag = deleteLocalFileBySucessfullSendFlag;
	}

	/**
	 * Returns false for a null or empty array. Otherwise it returns true unless processing some
	 * file threw. A reply without the success marker only prevents deletion; it does not clear
	 * allFilesSentFlag.
	 */
	private boolean uploadFiles(){

		try{
			if(localFilesFullNameArray == null || localFilesFullNameArray.length == 0) return false;

			String scriptUrl = "http://"+hostIP+":"+portNumber+"/saveSaldo.php";
			boolean readSuccessfullFlag = false;
			boolean allFilesSentFlag = true;

			for(int count=0; count < localFilesFullNameArray.length; count++){
			// Per-file try, so an exception for one file clears allFilesSentFlag and the loop
			// moves on to the next file.
			try{

				if(localFilesFullNameArray[count] == null || localFilesFullNameArray[count].trim().equals("")) continue;

				if(localFilesFullNameArray[count] != null){

					// ermitteln den Inhalt der Datei
					String inputContent = FileUtil.readFileAsString(localFilesFullNameArray[count]);
					// ermitteln des Namens der Datei
					int startfileExtension = localFilesFullNameArray[count].lastIndexOf(File.separator);
					String fileFullName = localFilesFullNameArray[count];
					// Keeps the part after the last separator: "/data/x/saldo.txt" has its last
					// "/" at index 7, giving "saldo.txt"; with no separator, -1+1 = 0 keeps the
					// whole path.
					String fileName = fileFullName.substring(startfileExtension+1);

					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(scriptUrl);

					// The initial capacity is only a hint; the list grows to hold all four
					// parameters.
					List<NameValuePair> parameter = new ArrayList<NameValuePair>(2);
					parameter.add(new BasicNameValuePair("fileName", fileName));
					parameter.add(new BasicNameValuePair("userName", userName));
					parameter.add(new BasicNameValuePair("userPassword", userPassword));
					parameter.add(new BasicNameValuePair("content", inputContent));

					UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(parameter);
					httppost.setEntity(p_entity);

					// The finally block releases the client's connections even when execute or
					// reading the body throws.
					try {
						response = httpclient.execute(httppost);
						responseContent = getResponseContent(response);
					} finally {
						httpclient.getConnectionManager().shutdown();
					}

					// Reset for each file so an earlier file's acceptance cannot trigger deletion
					// of this one.
					readSuccessfullFlag = false;
					if(responseContent != null){
						// The marker may appear anywhere in the trimmed body; a null body, from a
						// failed read, counts as not accepted.
						if(responseContent.trim().indexOf(Constants.SERVER_READ_SUCCESFULL_RESPONSE) >= 0) readSuccessfullFlag = true;
					}

					// falls bei erfolgreichem Versand die Daten aus diesem File zu löschen / nicht mehr zu senden
					if(readSuccessfullFlag && deleteLocalFileBySucessfullSendFlag){
						File file = new File(localFilesFullNameArray[count]);
						// Deletes only when the path names an existing regular file; the result of
						// delete is ignored.
						if(file != null && file.isFile()) file.delete();
					}
				}//end if

			}catch(Exception ex){
				allFilesSentFlag = false;
			}//end catch
			}//end for

			return allFilesSentFlag;

		}catch(Exception ex){
		}

		// Reached only when something outside the per-file try throws.
		return false;
	}

	public String getHostIP() {
		return hostIP;
	}

	public void setHostIP(String hostIP) {
		this.hostIP = hostIP;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	/**
	 * Joins the body's lines without separators, so a reply of "OK\nsaved" becomes "OKsaved". Any
	 * exception yields null, which the caller treats as not accepted. Bytes are decoded with the
	 * platform default charset.
	 */
	private String getResponseContent(HttpResponse paramHttpResponse) {

		StringBuilder localStringBuilder = new StringBuilder();
		try {
			InputStream localInputStream = paramHttpResponse.getEntity().getContent();

			InputStreamReader localInputStreamReader = new InputStreamReader(localInputStream);

			BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);

			while (true) {
				String str = localBufferedReader.readLine();
				if (str == null)
					break;
				localStringBuilder.append(str);
			}
			localBufferedReader.close();

		} catch (Exception ex) {
			return null;
		}

		return localStringBuilder.toString();
	}

	/**
	 * The params passed to execute are ignored; all input comes from the constructor fields.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		this.uploadFiles();
		return true;
	}
}
