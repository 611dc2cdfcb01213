/*
 * Talks to a TSE server over HTTP with JSON bodies, and Config.TSE_USE_SWISSBIT picks between two
 * sets of endpoints. Init, status and transaction calls each build a request bean and serialize it
 * with Gson, then send it through HttpURLConnectionUtils and poll until the response is ready. The
 * reply has a leading "null" stripped before its opening brace and is parsed back; a failed or
 * unparseable exchange yields null. A transaction is condensed into one process data string of
 * per-tax-rate sums and a total, and the client id and credentials come from Config or, failing
 * that, a stored init string or file. Config.TSE_IS_INITIALIZED is shared state: once set, initTSE
 * returns true without contacting the server.
 */
package de.meltadex.mobilegastrolite.fiskal.tse.modul;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.Gson;

import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.fiskal.tse.bean.TSEInit;
import de.meltadex.mobilegastrolite.fiskal.tse.bean.TSEStatus;
import de.meltadex.mobilegastrolite.fiskal.tse.bean.TSETransactionRequest;
import de.meltadex.mobilegastrolite.fiskal.tse.bean.TSETransactionResult;
import de.meltadex.mobilegastrolite.fiskal.tse.bean.TSEWORMStatus;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.FileUtil;
import de.meltadex.mobilegastrolite.util.HttpURLConnectionUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;
import java.util.Date;
import java.util.Vector;

@SuppressLint("NewApi")
public class TSETransactionModul {

	private static final String LOG_TAG = "TSETransactionModul";
	private static final boolean PRINT_LOG = false;

	/**
	 * Relative path of the log folder under the app config directory; it ends in a separator so a
	 * file name can be appended directly.
	 */
	public static final String TSE_TRANSACTION_LOG_DIR = 
			Constants.APP_CONFIG_DIR_NAME	+ 
			File.separator + 
			Constants.LOGS_DIR + 
			File.separator;

	
	public static final int MIN_TSE_INIT_STRING_LENGTH_SWISSBIT = 26;
	
	public static final int MIN_TSE_INIT_STRING_LENGTH = 40;
	/**
	 * Separators of the process data string: TseSeparator splits its sections (document type, tax
	 * sums, total) and TseTaxSeparator splits the five tax sums from each other.
	 */
	public static final String TseTaxSeparator = "_";
	public static final String TseSeparator = "^";

	
	// ----------------------------------------------------------------------
	// Init TSE
	// ----------------------------------------------------------------------
	public static boolean initTSE(
			String TSE_SERVER_IP, 
			int TSE_SERVER_PORT) {
		// --------------------- Prepare Start -----------------------
		
		TSEInit doInitRequest = makeTSEInitBeanFromConfigOrFile();
		
		// --------------------- Prepare End -----------------------		
		if(!Config.TSE_USE_SWISSBIT) {
			// ----------------------- Cryptovision ----------------------------
			if(Config.TSE_IS_INITIALIZED) {
				// Once the flag is set, later calls skip the request entirely, whichever device
				// family is configured.
				return true;
			}
			// Cryptovision counts as initialized only when a parsed status reports isOK(); a null
			// status from a failed request leaves the flag unset, so the next call tries again.
			TSEStatus result = initTSECryptoVision(doInitRequest, TSE_SERVER_IP, TSE_SERVER_PORT);
			if(result != null) {
				if(result.isOK()) {
					Config.TSE_IS_INITIALIZED = true;
					return true;
				} 
			}
			return false;
		} else {
			// ----------------------- Swissbit WORM  ----------------------------
			if(Config.TSE_IS_INITIALIZED) {
				return true;
			}
			TSEWORMStatus result = initWORMTSE(doInitRequest, TSE_SERVER_IP, TSE_SERVER_PORT);
			if(result != null) {
				// Swissbit success is signalled by an Exception field that is present but empty; a
				// null field or any message counts as failure.
				if(result.Exception != null && result.Exception.equals("")) {
					Config.TSE_IS_INITIALIZED = true;
					return true;
				}
			}
			return false;
		}
		
	}	

	// ----------------------------------------------------------------------
	// 	Init Cryptovision TSE
	// ----------------------------------------------------------------------
	public static TSEStatus initTSECryptoVision(
			TSEInit doInitRequest, 
			String TSE_SERVER_IP, int TSE_SERVER_PORT) {
		String resultString = "";
		TSEStatus result = null;
		
		
		// ------------------- doInit Start ------------------------
		final String doInitURL = "http://"+TSE_SERVER_IP+":"+TSE_SERVER_PORT+ "/tseInit" ;

		// The whole init bean, including the PIN and PUK byte arrays, becomes the JSON request
		// body.
		String doStatusJSON = new Gson().toJson(doInitRequest);

		try {
			HttpURLConnectionUtils doRequest = new HttpURLConnectionUtils (doInitURL, doStatusJSON);
			doRequest.setRequestMethod(HttpURLConnectionUtils.REQUEST_METHOD_POST);		
			doRequest.setContentType("application/json");
			
			doRequest.start();
			
			// Waits in 100 ms steps until the request object reports that its response content is
			// available, blocking the calling thread meanwhile.
			while (!doRequest.isResponseContentFlag()) {
				DevicesUtil.Sleep(100);
			}

			resultString = doRequest.getResponseContent();
			// Removes a literal "null" directly before the opening brace, so "null{...}" becomes
			// "{...}" and Gson can parse the body.
			resultString = resultString.replace("null{", "{");

			result = new Gson().fromJson(resultString, TSEStatus.class);
		} catch (Exception e) {
			// Any failure, including a body Gson cannot parse, is logged and leaves result null,
			// which initTSE treats as not initialized.
			Log.e(LOG_TAG, "Cryptovision TSE init request failed", e);
		}
		// ------------------- doInit End ------------------------

		return result;
	}	

	// ----------------------------------------------------------------------
	// 	Init Swissbit WORM TSE
	// ----------------------------------------------------------------------
	public static TSEWORMStatus initWORMTSE(
			TSEInit initRequest, 
			String TSE_SERVER_IP, int TSE_SERVER_PORT) {
		String resultString = "";
		TSEWORMStatus result = null;
		
		
		// ------------------- doInit Start ------------------------
		final String doInitURL = "http://"+TSE_SERVER_IP+":"+TSE_SERVER_PORT+ "/swissBitInit" ;

		String doStatusJSON = new Gson().toJson(initRequest);

		try {
			HttpURLConnectionUtils doRequest = new HttpURLConnectionUtils (doInitURL, doStatusJSON);
			doRequest.setRequestMethod(HttpURLConnectionUtils.REQUEST_METHOD_POST);		
			doRequest.setContentType("application/json");
			// The Swissbit init call gets a 70000 ms read timeout; the Cryptovision init keeps
			// whatever HttpURLConnectionUtils uses by default.
			doRequest.setReadTimeOut(70000);
			
			doRequest.start();
			
			while (!doRequest.isResponseContentFlag()) {
				DevicesUtil.Sleep(100);
			}

			resultString = doRequest.getResponseContent();
			resultString = resultString.replace("null{", "{");

			result = new Gson().fromJson(resultString, TSEWORMStatus.class);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Swissbit TSE init request failed", e);
		}
		// ------------------- doInit End ------------------------

		return result;
	}	
	
	// ----------------------------------------------------------------------
	// getStatus TSE
	// ----------------------------------------------------------------------
	public static TSEStatus getTSEStatus(
			String TSE_SERVER_IP, 
			int TSE_SERVER_PORT) {
		String resultString = "";
		TSEStatus result = null;
		
		
		// ------------------- getStatus Start ------------------------
		final String doStatusURL = "http://"+TSE_SERVER_IP+":"+TSE_SERVER_PORT+ "/tseStatus" ;


		try {
			// Status is a GET with an empty body, and its reply is parsed into the same TSEStatus
			// type that the Cryptovision init returns.
			HttpURLConnectionUtils doRequest = new HttpURLConnectionUtils (doStatusURL, "");
			doRequest.setRequestMethod(HttpURLConnectionUtils.REQUEST_METHOD_GET);		
			doRequest.setContentType("application/json");
			
			doRequest.start();
			
			while (!doRequest.isResponseContentFlag()) {
				DevicesUtil.Sleep(100);
			}

			resultString = doRequest.getResponseContent();
			resultString = resultString.replace("null{", "{");
			result = new Gson().fromJson(resultString, TSEStatus.class);
		} catch (Exception e) {
			Log.e(LOG_TAG, "TSE status request failed", e);
		}
		// ------------------- getStatus End ------------------------

		return result;
	}	

	
	// ----------------------------------------------------------------------
	// TSE Transaction
	// ----------------------------------------------------------------------
	public static TSETransactionResult TSETransaction(
			Vector<SoldProduct> soldProductList, 
			String paymentModeStr,			
			String TSE_SERVER_IP, 
			int TSE_SERVER_PORT
			) {
		// Dispatches on Config.TSE_USE_SWISSBIT, the same flag initTSE checks, so both calls must
		// see the same setting to reach one device family.
		if(Config.TSE_USE_SWISSBIT) {
			return TSEWORMTransaction(soldProductList, paymentModeStr, TSE_SERVER_IP, TSE_SERVER_PORT);
		} else {
			return TSETransactionCryptoVision(soldProductList, paymentModeStr, TSE_SERVER_IP, TSE_SERVER_PORT);
		}
	}
	
	// ----------------------------------------------------------------------
	// 	TSE Cryptovision Transaction
	// ----------------------------------------------------------------------
	public static TSETransactionResult TSETransactionCryptoVision(
			Vector<SoldProduct> soldProductList, 
			String paymentModeStr,			
			String TSE_SERVER_IP, 
			int TSE_SERVER_PORT
			) {
		

		
		String resultString = "";
		TSETransactionResult result = null;

		// ------------------- Transaction Start ------------------------
		final String doStartTransactionURL = "http://"+TSE_SERVER_IP+":"+TSE_SERVER_PORT+ "/tseExecuteTransaction" ;

		// Built before the try so that, after parsing, its process data can still be copied onto
		// the result.
		TSETransactionRequest startTRX = 
				makeTSETransactionRequest(
						soldProductList, 
						paymentModeStr
						);
		
		String doStartTransactionJSON = new Gson().toJson(startTRX);

		try {
			HttpURLConnectionUtils doRequest = new HttpURLConnectionUtils (doStartTransactionURL, doStartTransactionJSON);
			doRequest.setRequestMethod(HttpURLConnectionUtils.REQUEST_METHOD_POST);		
			doRequest.setContentType("application/json");
			// Cryptovision transactions get a 70000 ms read timeout; the Swissbit transaction call
			// leaves the default.
			doRequest.setReadTimeOut(70000);
			
			doRequest.start();
			
			while (!doRequest.isResponseContentFlag()) {
				DevicesUtil.Sleep(100);
			}

			resultString = doRequest.getResponseContent();
			resultString = resultString.replace("null{", "{");

			result = new Gson().fromJson(resultString, TSETransactionResult.class);
			if(result != null) {
				// Overwrites the result's process data with the exact string that was sent, so the
				// caller has it alongside the server's answer.
				result.setProcessData(startTRX.getProcessData());
			} else {
				Log.e(LOG_TAG, "Cryptovision TSE transaction returned no result");
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Cryptovision TSE transaction request failed", e);
		}

		
		return result;
	}	

	// ----------------------------------------------------------------------
	// 	TSE Swissbit WORM Transaction
	// ----------------------------------------------------------------------
	public static TSETransactionResult TSEWORMTransaction(
			Vector<SoldProduct> soldProductList, 
			String paymentModeStr,			
			String TSE_SERVER_IP, 
			int TSE_SERVER_PORT
			) {
		

		
		String resultString = "";
		TSETransactionResult result = null;

		// ------------------- Transaction Start ------------------------
		final String doStartTransactionURL = "http://"+TSE_SERVER_IP+":"+TSE_SERVER_PORT+ "/swissBitExecuteTransaction" ;

		TSETransactionRequest startTRX = 
				makeTSETransactionRequest(
						soldProductList, 
						paymentModeStr
						);
		
		String doStartTransactionJSON = new Gson().toJson(startTRX);

		try {
			HttpURLConnectionUtils doRequest = new HttpURLConnectionUtils (doStartTransactionURL, doStartTransactionJSON);
			doRequest.setRequestMethod(HttpURLConnectionUtils.REQUEST_METHOD_POST);		
			doRequest.setContentType("application/json");
			
			doRequest.start();
			
			while (!doRequest.isResponseContentFlag()) {
				DevicesUtil.Sleep(100);
			}

			resultString = doRequest.getResponseContent();
			resultString = resultString.replace("null{", "{");

			result = new Gson().fromJson(resultString, TSETransactionResult.class);
			if(result != null) {
				// Same as the Cryptovision path: the sent process data string is attached to the
				// parsed result.
				result.setProcessData(startTRX.getProcessData());
			} else {
				Log.e(LOG_TAG, "Swissbit TSE transaction returned no result");
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Swissbit TSE transaction request failed", e);
		}

		
		return result;
	}	
	
	
	// ----------------------------------------------------------------------
	// 	Prepare TSE Transaction Bean
	// ----------------------------------------------------------------------
	public static TSETransactionRequest makeTSETransactionRequest(Vector<SoldProduct> soldProductList, String paymentModeStr) {
		TSETransactionRequest result = new TSETransactionRequest();
		
		// Running sums per tax bucket; each item adds its discounted line value to at most one
		// bucket and always to the total.
		float productTax19Value = 0;
		
		float productTax7Value = 0;

		float productTax107Value = 0;
		float productTax55Value = 0;

		float productTax0Value = 0;
		
		float productTaxTotalValue = 0;
		
		
		float productItemValue = 0;
		// Only the cash payment constant maps to "Bar"; null or any other mode is reported as
		// "Unbar".
		String paymentMode = "Unbar";
		
		if(paymentModeStr != null && paymentModeStr.equals(PaidOrders.PAYMENT_MODE_CASCH)) {
			paymentMode = "Bar";
		} else {
			paymentMode = "Unbar";
		}
		
		// Null entries are skipped, and an empty list yields all sums 0; a null list throws before
		// any request is built.
		for(SoldProduct soldProduct : soldProductList) {
			if(soldProduct == null) {
				continue;
			}
			
			// Line value is discounted unit price times count, e.g. 2.50 × 2 = 5.00.
			productItemValue = 
					soldProduct.getProductPriceWithDiscount() * 
					soldProduct.getProductCount();

			// 19% and 16%
			productTax19Value += (soldProduct.getProductTax() == 19.0F || soldProduct.getProductTax() == 16.0F) ? productItemValue : 0.0F;

			// 7% and 5%
			productTax7Value += (soldProduct.getProductTax() == 7.0F || soldProduct.getProductTax() == 5.0F) ? productItemValue : 0.0F;

			// 10,7%
			productTax107Value += (soldProduct.getProductTax() == 10.7F) ? productItemValue : 0.0F;
			// 5,5%
			productTax55Value += (soldProduct.getProductTax() == 5.5F) ? productItemValue : 0.0F;
			
			// 0%
			productTax0Value += (soldProduct.getProductTax() == 0.0F) ? productItemValue : 0.0F;
			

			// Rates other than 19, 16, 7, 5, 10.7, 5.5 and 0 fall into no bucket but still count
			// toward the total, so the bucket sums can add up to less than the total; rates are
			// compared by exact float equality.
			productTaxTotalValue += productItemValue;	
		}
		
		// The client id comes from a freshly built init bean, so it follows the same
		// Config-then-file fallback as initialization.
		String clientId = (makeTSEInitBeanFromConfigOrFile()).getClientId();
		
		// Example: a 19% item worth 5.00 and a 7% item worth 3.00, paid cash, give
		// Beleg^A_B_C_D_E^F:Bar with A=5, B=3, C=D=E=0 and F=8, each number written through
		// Config.FLOAT_FORMAT_SIMPLE in the bucket order 19/16, 7/5, 10.7, 5.5, 0.
		String processData =
				"Beleg"
				+ TseSeparator + 	StringsUtil.formatString(Config.FLOAT_FORMAT_SIMPLE, productTax19Value) 				// 19% and 16%
				+ TseTaxSeparator + StringsUtil.formatString(Config.FLOAT_FORMAT_SIMPLE, productTax7Value)					// 7% and 5%
				+ TseTaxSeparator + StringsUtil.formatString(Config.FLOAT_FORMAT_SIMPLE, productTax107Value)				// 10,7% 
				+ TseTaxSeparator + StringsUtil.formatString(Config.FLOAT_FORMAT_SIMPLE, productTax55Value)					// 5,5% 
				+ TseTaxSeparator + StringsUtil.formatString(Config.FLOAT_FORMAT_SIMPLE, productTax0Value) 					// 0%
				+ TseSeparator 
				+ StringsUtil.formatString(Config.FLOAT_FORMAT_SIMPLE, productTaxTotalValue) + ":" + paymentMode;				

		// Any decimal comma the number format produced becomes a dot, e.g. 5,00 turns into 5.00;
		// the fixed parts of the string contain no commas, so only the numbers change.
		processData = processData.replace( ",", ".");

		result.setClientId(clientId);
		result.setProcessData(processData);
		// Transaction date is the current wall-clock time in epoch milliseconds at the moment the
		// request is built.
		result.setTransactionDate(new Date().getTime());
		
		return result;
	}	
	
	// ----------------------------------------------------------------------
	// Prepare Init TSE Bean
	// ----------------------------------------------------------------------
	public static TSEInit makeTSEInitBeanFromConfigOrFile() {
		TSEInit result = new TSEInit();		
		try {
			// clientID is CaisseId!
			result.setAdminPin(Config.TSE_PIN.getBytes("ASCII"));
			result.setAdminPuk(Config.TSE_PUK.getBytes("ASCII"));
			result.setTimeAdminPin(Config.TSE_TIME_ADMIN_PIN.getBytes("ASCII"));
			result.setTimeAdminPuk(Config.TSE_TIME_ADMIN_PUK.getBytes("ASCII"));			
			result.setClientId(Config.TSE_CASSE_NAME);
			result.setDevicePath(Config.TSE_PATH);
			result.setSwissbitTSE(Config.TSE_USE_SWISSBIT);
		} catch (Exception e) {
			// ----------------- fall back to init string or file -----------------------
			result = makeTSEInitBeanFromFile();
		}
		
		return result;
	}


	// ----------------------------------------------------------------------
	// 	Prepare Init TSE Bean From File
	// ----------------------------------------------------------------------
	private static TSEInit makeTSEInitBeanFromFile() {
		// Returned even when nothing could be parsed, so callers get an empty bean rather than
		// null.
		TSEInit result = new TSEInit();

		// ------------------ Load Data from File or property  -------------------------------
		File tseDirFile = new File(
				Constants.BASE_DIR_PATH + 
				Constants.TSE_DIR);
		// Creates the TSE directory when it is missing, before the file inside it is read.
		if(!tseDirFile.isDirectory()) {
			tseDirFile.mkdirs();
		}
		tseDirFile.setWritable(true);
		
		final String TSE_FILE_PATH = 	Constants.BASE_DIR_PATH + 
				Constants.TSE_DIR 	+ 
				File.separator +
				Constants.TSE_FILE_NAME;
		
		// An init string in Config takes priority; the file is read only when that string is null
		// or blank.
		String tseConfigString = Config.TSE_INIT_STRING;
		if(
				(tseConfigString == null) || (tseConfigString.trim().equals(""))
		) {
			tseConfigString = FileUtil.readFileAsString(TSE_FILE_PATH);
		}
		
		// ------------------ Parse init data  -------------------------------
		if(!(tseConfigString == null) && !(tseConfigString.trim().equals(""))) {
			tseConfigString = tseConfigString.trim();

			try {
				// split treats the separator as a regular expression. Six fields are expected in
				// the order admin PIN, admin PUK, time admin PIN, time admin PUK, client id,
				// device path; with fewer, indexing throws before any setter runs and the bean
				// stays empty, while extra fields are ignored.
				String[] parts = tseConfigString.split(Constants.CSV_SEPARATER);
				
				String adminPin = parts[0];
				String adminPuk = parts[1];
				String timeAdminPin = parts[2];
				String timeAdminPuk = parts[3];
				String clientId = parts[4];
				String devicePath = parts[5];
				
				result.setAdminPin(adminPin.getBytes("ASCII"));
				result.setAdminPuk(adminPuk.getBytes("ASCII"));
				result.setTimeAdminPin(timeAdminPin.getBytes("ASCII"));
				result.setTimeAdminPuk(timeAdminPuk.getBytes("ASCII"));
				result.setClientId(clientId);
				result.setDevicePath(devicePath);
			} catch (Exception e) {
			}
		}

		
		return result;
	}



}
