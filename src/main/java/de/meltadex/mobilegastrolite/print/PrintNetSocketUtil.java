package de.meltadex.mobilegastrolite.print;

import android.util.Log;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends one print job over TCP to a network printer (raw port, usually 9100) on its own thread.
 * PrintModul.startPrintThread starts it and polls isPrintSucessfull every OPEN_SOKET_WAIT_TIME ms
 * within its wait budget, then interrupts it.
 */
public class PrintNetSocketUtil extends Thread {

	private static final String LOG_TAG = "PrintNetSocketUtil";
	private static final boolean PRINT_LOG = false;

	/**
	 * Poll step in milliseconds of PrintModul.startPrintThread.
	 */
	public static final int OPEN_SOKET_WAIT_TIME = 100;

	/**
	 * Connect and write timeout in milliseconds, the same as PrintModul's wait budget.
	 */
	private static final int SOCKET_TIMEOUT = 3000;

	private String printerServerIP;
	private int printerPort;
	private byte[] printBytes;

	/**
	 * Read without a lock: PrintModul holds this thread's monitor while it polls.
	 */
	private volatile boolean printSucessfull = false;

	public PrintNetSocketUtil(String printerServerIP, int printerPort, byte[] printBytes) {
		this.printerServerIP = printerServerIP;
		this.printerPort = printerPort;
		this.printBytes = printBytes;
	}

	@Override
	public void run() {

		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(printerServerIP, printerPort), SOCKET_TIMEOUT);
			socket.setSoTimeout(SOCKET_TIMEOUT);

			OutputStream outputStream = socket.getOutputStream();
			outputStream.write(printBytes);
			outputStream.flush();

			printSucessfull = true;
		} catch (Exception e) {
			if (PRINT_LOG) Log.d(LOG_TAG, "print to " + printerServerIP + ":" + printerPort + " failed: " + e);
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}

	public boolean isPrintSucessfull() {
		return printSucessfull;
	}
}
