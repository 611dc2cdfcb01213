/*
 * Stand-in for the printer built into a POS device (printer address "binder:002").
 * The device's own print service cannot run here, so this class takes the ESC/POS bytes of each
 * job and appends them to Constants.BASE_DIR_PATH + Constants.LOGS_DIR + "/SunMeT1Mini.prn".
 */
package de.meltadex.mobilegastrolite.print.sdks;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.File;
import java.io.FileOutputStream;

public class SunMeT1Mini {

	private static final String PRINT_FILE_NAME = "SunMeT1Mini.prn";

	public static void printToInternPrinter(byte[] bytes) {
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
