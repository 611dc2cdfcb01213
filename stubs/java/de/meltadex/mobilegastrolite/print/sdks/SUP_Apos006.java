/*
 * Stand-in for the matrix printer built into a POS device (printer address "binder:001").
 * The device's own print service cannot run here, so this class takes the ESC/POS bytes of each
 * job and appends them to Constants.BASE_DIR_PATH + Constants.LOGS_DIR + "/SUP_Apos006.prn".
 */
package de.meltadex.mobilegastrolite.print.sdks;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.File;
import java.io.FileOutputStream;

public class SUP_Apos006 {

	private static final String PRINT_FILE_NAME = "SUP_Apos006.prn";

	public static void printToMatrixPrinter(byte[] bytes) {
		File logsDir = new File(Constants.BASE_DIR_PATH + Constants.LOGS_DIR);
		logsDir.mkdirs();
		try {
			FileOutputStream outputStream = new FileOutputStream(new File(logsDir, PRINT_FILE_NAME), true);
			try {
				outputStream.write(bytes);
			} finally {
				outputStream.close();
			}
		} catch (Exception e) {
		}
	}
}
