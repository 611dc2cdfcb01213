/*
 * Runs one request and reply exchange with a payment terminal over TCP on its own thread: run
 * opens the socket, writes the request bytes once, then reads the reply one byte at a time. After
 * each byte the subclass hook communicateWithPT inspects the collected hex text, may write answers
 * on the same socket, and returns true to stop reading. Reading also stops at end of stream, on a
 * read timeout or on an exception, and in each of these paths processed is set before the socket
 * is closed, so another thread can poll isProcessed and then fetch the response. Address, port and
 * timeout must be set before start, because openSocket reads them only then.
 */
package de.meltadex.mobilegastrolite.zvt.command;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

public abstract class ICommandNetZVTSocket extends Thread {
	
	/**
	 * Static and not final, so each subclass constructor overwrites the one value shared by every
	 * instance of every subclass.
	 */
	protected static String LOG_TAG = "ICommandNetZVTSocket";
	protected static final boolean PRINT_LOG = true;
	protected static final String LOG_FILENAME = Constants.APP_CONFIG_DIR_NAME + Constants.LOGS_DIR
			+ File.separator + Constants.EC_ZVT_LOG_FILE_NAME;
	
	protected static final String ZVT_TERMINAL_COMMAND_OK_STRING = "8000";
	protected static final String ZVT_TERMINAL_ABORT_STRING      = "61E";
	protected static final String ZVT_TERMINAL_TIMEOUT_STRING    = "16C";
	
	protected Socket clientSocket;
	protected byte[] toSendData;
	
	protected byte[] positiveCompletionData = { (byte) 0x80, (byte) 0x00, (byte) 0x00 };
	
	/**
	 * Read timeout in milliseconds, applied in openSocket; with 120000, two minutes without data
	 * make read throw, and run ends through its catch.
	 */
	protected int clientSocketTimeOut = 120000;

	protected String serverIP = "";
	protected int serverPort = 0;
	
	protected volatile boolean processed = false;
	/**
	 * Each received byte is added as a space and unpadded upper-case hex, so 0x80 0x00 0x00
	 * becomes " 80 0 0" and, with spaces removed, "8000"; subclasses match patterns on that text.
	 */
	protected volatile String responseString = "";
	
	/**
	 * Written only by run's thread; other threads should wait for processed before reading it.
	 */
	protected volatile Vector<Byte> responseBytesList = new Vector<Byte>();
	
	public ICommandNetZVTSocket(String serverIP, int serverPort, byte[] data) {

		this.serverIP = serverIP;
		this.serverPort = serverPort;
		this.toSendData = data;
	}
	
	@Override
	public void run() {

		try {
			// If the socket cannot be created, clientSocket stays null, nothing is sent and the
			// next line throws, so control reaches the catch below, which still sets processed.
			if (openSocket()) {
				printBytes(this.toSendData);
			}
			
			InputStream inputStream = clientSocket.getInputStream();
			DataInputStream dataInputStream = new DataInputStream(inputStream);
			int readByte;
			
			while ((readByte = dataInputStream.read()) != -1) {
				responseString += (" " + Integer.toHexString(readByte).toUpperCase());
				responseBytesList.add(new Byte((byte)readByte));

				// Called after every single byte, so a subclass sees partial messages and must
				// match on text that may still grow.
				if (communicateWithPT()) {
					break;
				}
			}
			
			// Set before logging and closing so that a polling thread sees the end even if those
			// later steps are slow.
			processed = true;
			CommunicateModul.appendToLog("response: " + responseString, LOG_FILENAME);
			closeSocket();
			
		} catch (Exception e) {
			processed = true;
			CommunicateModul.appendToLog("response: " + responseString, LOG_FILENAME);
			CommunicateModul.appendToLog("response error:" + serverIP + ":"
					         + serverPort + " " + e.toString(), LOG_FILENAME);
			closeSocket();
		}
	}
	
	public abstract boolean communicateWithPT();

	private boolean openSocket() {
		
		boolean result = true;
	
		try {	
			InetAddress ipAddr = InetAddress.getByName(serverIP);
			clientSocket = new Socket(ipAddr, serverPort);
			
			clientSocket.setTcpNoDelay(true);
			clientSocket.setKeepAlive(false);
			// Set the input stream timeout
			clientSocket.setSoTimeout(clientSocketTimeOut);
			
		} catch (Exception e) {
			result = false;
			CommunicateModul.appendToLog("open socket error: " + e.toString(), LOG_FILENAME);
			return result;
		}

		try {
			CommunicateModul.appendToLog("open socket: " + serverIP + ":" + serverPort 
					+ " timeout:" + clientSocketTimeOut, LOG_FILENAME);
		} catch (Exception e) {
			CommunicateModul.appendToLog("open socket error: " + e.toString(), LOG_FILENAME);
		}
		
		return result;
	}

	public void closeSocket() {

		try {
			if (clientSocket != null) {
		
				// Both shutdowns run before close; if either throws, close is skipped and the
				// failure is only logged.
				clientSocket.shutdownInput();
				clientSocket.shutdownOutput();

				clientSocket.close();
				CommunicateModul.appendToLog("Socket closed", LOG_FILENAME);
			}
		} catch (Exception e) {
			CommunicateModul.appendToLog("close Socket:" + e.getMessage(), LOG_FILENAME);
		}
	}
	
	private void printBytes(byte[] toPrint) {

		try {
			if (clientSocket != null) {
	
				OutputStream outputStream = clientSocket.getOutputStream();
				outputStream.write(toPrint);
				outputStream.flush();
				
				
				String request = "";
	            for (int i=0;i<toPrint.length;i++) {
						// These bytes are signed, so a value such as 0x80 is logged as FFFFFF80,
						// unlike the response text built in run.
						request += (" " + Integer.toHexString(toPrint[i]).toUpperCase());
					}
	            CommunicateModul.appendToLog("request: " + request, LOG_FILENAME);
			}
		} catch (Exception e) {
			CommunicateModul.appendToLog("printBytes " + e.toString(), LOG_FILENAME);
		}
	}
	
	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public boolean isProcessed() {
		return processed;
	}

	public String getResponseString() {
		return responseString;
	}

	/**
	 * Returns the live vector, so callers also see bytes that run adds later.
	 */
	public Vector<Byte> getResponseBytesList() {
		return responseBytesList;
	}
	
	public byte[] getResponseBytesListAsByteArray() {

		byte[] byte_array = new byte[responseBytesList.size()];
		
		for (int i=0; i < byte_array.length; i++) {
			byte_array[i] = responseBytesList.get(i).byteValue();
    	}
		
		return byte_array;
	}

	public int getClientSocketTimeOut() {
		return clientSocketTimeOut;
	}

	public void setClientSocketTimeOut(int clientSocketTimeOut) {
		this.clientSocketTimeOut = clientSocketTimeOut;
	}
}
