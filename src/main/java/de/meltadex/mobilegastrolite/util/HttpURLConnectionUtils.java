/*
 * Sends a single HTTP request on its own thread with HttpURLConnection, using a URL, a body
 * string, a method, a content type and a read timeout set through the constructor or setters
 * before start. run calls postData, which writes the body as UTF-8 when one is given and reads the
 * reply only for status 200. The caller polls isResponseContentFlag until it turns true, then
 * reads getResponseContent, which is null unless a 200 reply was read. Both result fields are
 * volatile so the polling thread sees what run wrote.
 */
package de.meltadex.mobilegastrolite.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpURLConnectionUtils extends Thread{

	private final static String LOG_TAG = HttpURLConnectionUtils.class.getSimpleName();
	private final static boolean PRINT_LOG = false;

	private String scriptURL = null;

	private String parameter = "";

	/**
	 * Both constructors reset this to null, so null after completion means no 200 body was read.
	 */
	private volatile String responseContent = "";

	private String contentType = "";

	private String requestMethod = "POST";

	/**
	 * Milliseconds, 20 s by default; the connect timeout is fixed at 5 s in postData.
	 */
	private int readTimeOut = 20000;

	private volatile boolean responseContentFlag = false;

	public HttpURLConnectionUtils(){
		super();
		this.responseContent = null;
		this.responseContentFlag = false;
	}

	public HttpURLConnectionUtils(String scriptURL, String parameter){
		super();
		this.scriptURL = scriptURL;
		this.parameter = parameter;
		this.responseContent = null;
		this.responseContentFlag = false;
	}

	/**
	 * The body written is the parameter field, not pParameter. The method returns true whether or
	 * not the request succeeded.
	 */
	private boolean postData(String pScriptURL, String pParameter){

		HttpURLConnection conn = null;
		try{

			URL connectURL = new URL(pScriptURL);

			conn = (HttpURLConnection) connectURL.openConnection();
			conn.setReadTimeout(readTimeOut);
			conn.setConnectTimeout(5000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setAllowUserInteraction(false);
			conn.setRequestMethod(this.requestMethod);

			// The Content-Type header is sent only when one was set; the default is the empty
			// string.
			if(!this.contentType.equals("")) conn.setRequestProperty("Content-Type", this.contentType);

			// A non-empty body is written as UTF-8. Otherwise doOutput is switched off so that,
			// for example, a GET carries no body.
			if(parameter != null && !parameter.equals("")) {

		    	OutputStream os = conn.getOutputStream();
		    	BufferedWriter writer = new BufferedWriter(
		    	        new OutputStreamWriter(os, "UTF-8"));
		    	writer.write(parameter);
		    	writer.flush();
		    	writer.close();
		    	os.close();

		    	conn.connect();

			}else{
				conn.setDoOutput(false);
			}

	    	// getResponseCode sends the request if it has not been sent yet. Only code 200 is read
	    	// below; any other code leaves responseContent as it was.
	    	int responseCode = conn.getResponseCode();

	    	// read the output from the server
	    	if (responseCode == 200) {
				BufferedReader in = new BufferedReader(
							new InputStreamReader(conn.getInputStream())
			                                       		);

				try {
					String line;
					while ((line = in.readLine()) != null)  {
						// Lines are concatenated without separators; a null start is treated as
						// "".
						responseContent = (responseContent == null ? "" : responseContent) + line;
					}
				} finally {
					in.close();
				}
			}

		}catch(Exception e)
	    {
		}finally{
			// The connection is released on both the success and the exception path.
			if(conn != null) conn.disconnect();
		}

		// Set after success and after failure alike, so the flag means "finished", not
		// "succeeded".
		this.responseContentFlag = true;
		return this.responseContentFlag;
 	}

	@Override
	public void run() {
		this.postData(this.scriptURL, this.parameter);
	}

	public String getScriptURL() {
		return scriptURL;
	}

	public void setScriptURL(String scriptURL) {
		this.scriptURL = scriptURL;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public int getReadTimeOut() {
		return readTimeOut;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	public String getResponseContent() {
		return responseContent;
	}

	public boolean isResponseContentFlag() {
		return responseContentFlag;
	}

	/**
	 * Values for setRequestMethod; they are public and not final.
	 */
	public static String REQUEST_METHOD_GET = "GET";
	public static String REQUEST_METHOD_POST = "POST";

}
