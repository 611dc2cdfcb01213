/*
 * Posts a list of form parameters to a script URL off the UI thread, as an AsyncTask using the
 * Apache DefaultHttpClient. It can delete a named local file once the server confirms receipt.
 * doInBackground calls postData, stores its result in responseContentFlag and returns the script
 * URL as the task result. postData treats the request as successful only when the reply body
 * contains Constants.SERVER_READ_SUCCESFULL_RESPONSE. The getters expose the raw response, the
 * body text and the flag once the task has run.
 */
package de.meltadex.mobilegastrolite.util;

import android.os.AsyncTask;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils extends AsyncTask {

	private final static String LOG_TAG = HttpUtils.class.getSimpleName();
	private final static boolean PRINT_LOG = true;

	private String scriptURL = null;
	private List<NameValuePair> parameter = null;

	private HttpResponse response = null;
	private String responseContent = null;

	/**
	 * Holds the result of postData; it stays false until the task finishes with a confirmed reply.
	 */
	private boolean responseContentFlag = false;

	/**
	 * Path of a file to delete after a confirmed post; null means no file is touched.
	 */
	private String deletedBySuccessFileName = null;

	public HttpUtils(){
		super();
		this.response = null;
		this.responseContent = null;
		this.responseContentFlag = false;
		this.deletedBySuccessFileName = null;
	}

	public HttpUtils(String scriptURL, List<NameValuePair> parameter){
		super();
		this.scriptURL = scriptURL;
		this.parameter = parameter;
		this.response = null;
		this.responseContent = null;
		this.responseContentFlag = false;
		this.deletedBySuccessFileName = null;
	}

	public HttpUtils(String scriptURL, List<NameValuePair> parameter, String deletedBySuccessFileName){
		super();
		this.scriptURL = scriptURL;
		this.parameter = parameter;
		this.response = null;
		this.responseContent = null;
		this.responseContentFlag = false;
		this.deletedBySuccessFileName = deletedBySuccessFileName;
	}

	/**
	 * Returns true only when the reply contains the success marker. Any exception, including a
	 * null parameter list, leaves the result false and skips deletion.
	 */
	private boolean postData(String pScriptUrl, List<NameValuePair> pParameter){

		boolean retValue = false;
		HttpClient httpClient = null;

		try{

			httpClient = new DefaultHttpClient();
			HttpPost httpRequest = new HttpPost(pScriptUrl);

			// Url Encoding the POST parameters
			UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pParameter);
			// Sent as application/x-www-form-urlencoded, e.g. pairs a=1 and b="x y" become
			// "a=1&b=x+y".
			httpRequest.setEntity(p_entity);

			this.response = httpClient.execute(httpRequest);
			this.responseContent = getResponseContent(response);
			// A null body from getResponseContent keeps the result false.
			retValue = false;
			if(this.responseContent != null){
				if(this.responseContent.trim().
						indexOf(Constants.SERVER_READ_SUCCESFULL_RESPONSE) >= 0) retValue = true;
			}//end if

			// falls bei erfolgreichem Versand die Daten aus diesem File zu löschen / nicht mehr zu senden
			if(retValue && this.deletedBySuccessFileName != null){
				File file = new File(this.deletedBySuccessFileName);
				// Deletes only when the path names an existing regular file; the outcome of delete
				// is not checked.
				if(file != null && file.isFile()) file.delete();
			}

		}catch(Exception ex){
		}finally{
			// Connections are released whether the request succeeded or threw.
			if(httpClient != null) httpClient.getConnectionManager().shutdown();
		}

		return retValue;
 	}

	/**
	 * Joins the reply's lines without separators, so "OK\nsaved" gives "OKsaved". Any read error
	 * returns null. The stream is closed in finally, and errors from close are ignored.
	 */
	private String getResponseContent(HttpResponse paramHttpResponse){

		StringBuilder localStringBuilder = new StringBuilder();
		InputStream localInputStream = null;
		try{

			localInputStream = paramHttpResponse.getEntity().getContent();

			InputStreamReader localInputStreamReader = new InputStreamReader(localInputStream);

			BufferedReader localBufferedReader = new BufferedReader(localInputStreamReader);

			while (true) {
				String str = localBufferedReader.readLine();
				if (str == null)
					break;
				localStringBuilder.append(str);
			}

		}catch(Exception ex){
			return null;
		}finally{
			if(localInputStream != null){
				try{ localInputStream.close(); }catch(Exception ex){ }
			}
		}

		return localStringBuilder.toString();
	}

	@Override
	protected Object doInBackground(Object... params) {

		// post request:
		this.responseContentFlag = this.postData(this.scriptURL, this.parameter);

		// The task result is the URL, not the success flag; callers read the flag through
		// isResponseContentFlag.
		return this.scriptURL;
	}

	public String getScriptURL() {
		return scriptURL;
	}

	public void setScriptURL(String scriptURL) {
		this.scriptURL = scriptURL;
	}

	public List<NameValuePair> getParameter() {
		return parameter;
	}

	public void setParameter(List<NameValuePair> parameter) {
		this.parameter = parameter;
	}

	public HttpResponse getResponse() {
		return response;
	}

	public String getResponseContent() {
		return responseContent;
	}

	public boolean isResponseContentFlag() {
		return responseContentFlag;
	}

}
