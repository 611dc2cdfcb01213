/*
 * Drives a payment exchange by deciding after each received byte whether reading should stop. The
 * first time "270" appears in the space-free hex text it writes the positive completion and marks
 * the transaction OK; from then on reading ends when "6F0" appears. Reading also ends early if the
 * text grows past 10 characters without "270", or when the abort or timeout string appears.
 */
package de.meltadex.mobilegastrolite.zvt.command;

import android.annotation.SuppressLint;

import de.meltadex.mobilegastrolite.modul.CommunicateModul;

import java.io.OutputStream;

@SuppressLint("DefaultLocale")
public class PayCommandNetZVTSocket extends ICommandNetZVTSocket {
	
	/**
	 * Both flags are set together and never reset, so one instance serves one transaction.
	 */
	private boolean sendCompletionFlag = false;
	private boolean transactionOKFlag = false;
	
	public PayCommandNetZVTSocket(String serverIP, int serverPort,
			byte[] data) {
		super(serverIP, serverPort, data);
		LOG_TAG = "PayCommandNetZVTSocket";
	}

	@Override
	public boolean communicateWithPT() {

		String responseStringTrimmed = responseString.replace(" ", "");
		
		try {
			OutputStream outputStream = clientSocket.getOutputStream();

			// send positive completion once when "270" is received
			if (!sendCompletionFlag) {
				if (responseStringTrimmed.contains("270")) {
					outputStream.write(positiveCompletionData);
					outputStream.flush();
					CommunicateModul.appendToLog("send positive complection by CC: 8000", LOG_FILENAME);
					sendCompletionFlag = true;
					transactionOKFlag = true;
				}

			}

			// Example: bytes 0x80 0x00 0x00 0x10 0x20 give "80001020", only 8 characters, so
			// reading goes on; any longer text without "270" stops it.
			if (!transactionOKFlag && responseStringTrimmed.length() > 10 && !responseStringTrimmed.contains("270")) {
				return true;
			}
			
			if (transactionOKFlag || (!transactionOKFlag && !responseStringTrimmed.contains("270"))) {
				int SIndex = responseStringTrimmed.lastIndexOf("8B");
				int ZeroIndex = responseStringTrimmed.lastIndexOf("0");

				if (transactionOKFlag && SIndex != -1 && ZeroIndex != -1) {
					if (SIndex + 23 < ZeroIndex) {
						if (responseStringTrimmed.length() > SIndex + 23) {
							// check 27. Byte - Result Byte =?$6B
						}
					}
				}
				// Return card 6Fx AND transaction OK
				if (transactionOKFlag && responseStringTrimmed.contains("6F0")) {
					return true;
				}
			}

			// Break by ABORTED! or break by Timeout!
			if (responseStringTrimmed.contains(ZVT_TERMINAL_ABORT_STRING) || responseStringTrimmed.contains(ZVT_TERMINAL_TIMEOUT_STRING)) {
				return true;
			}
			
		} catch (Exception e) {
			CommunicateModul.appendToLog("communicate with PT error: " + e.toString(), LOG_FILENAME);
		}
		return false;

	}

}
