/*
 * Ends a registration exchange once the space-free hex reply matches one of several patterns,
 * tested in order after each received byte. The first three patterns write the positive completion
 * on the same socket before stopping, while the timeout string stops without an answer. If nothing
 * matches, or writing throws, it returns false and run keeps reading.
 */
package de.meltadex.mobilegastrolite.zvt.command;

import de.meltadex.mobilegastrolite.modul.CommunicateModul;

import java.io.OutputStream;

public class RegistrationCommandNetZVTSocket extends ICommandNetZVTSocket {
	
	public RegistrationCommandNetZVTSocket(String serverIP, int serverPort,
			byte[] data) {
		super(serverIP, serverPort, data);
		LOG_TAG = "RegistrationCommandNetZVTSocket";
	}

	@Override
	public boolean communicateWithPT() {
		
		String responseStringTrimmed = responseString.replace(" ", "");
		
		try {
			OutputStream outputStream = clientSocket.getOutputStream();

			// Both substrings may come from different messages or span byte boundaries, because
			// the match runs on concatenated unpadded hex text.
			if (responseStringTrimmed.contains("841E") && responseStringTrimmed.contains(ZVT_TERMINAL_COMMAND_OK_STRING)) {
				outputStream.write(positiveCompletionData);
				CommunicateModul.appendToLog("send positive complection: 8000", LOG_FILENAME);
				outputStream.flush();
				return true;
			} else if (responseStringTrimmed.contains("6F")
					&& responseStringTrimmed.contains(ZVT_TERMINAL_COMMAND_OK_STRING)) {
				outputStream.write(positiveCompletionData);
				CommunicateModul.appendToLog("send positive complection: 8000", LOG_FILENAME);
				outputStream.flush();
				return true;
			} else if (responseStringTrimmed.contains("190")) {
				outputStream.write(positiveCompletionData);
				CommunicateModul.appendToLog("send positive complection: 8000", LOG_FILENAME);
				outputStream.flush();
				return true;
			} else if (responseStringTrimmed.contains(ZVT_TERMINAL_TIMEOUT_STRING)) {
				return true;
			}
		
		} catch (Exception e) {
			CommunicateModul.appendToLog("communicate with PT error: " + e.toString(), LOG_FILENAME);
		}

		return false;
	}

}
