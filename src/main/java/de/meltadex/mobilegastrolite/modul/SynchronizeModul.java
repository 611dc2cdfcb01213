/*
 * Pulls a settings database file and a temp database file from the configured FTP server into the
 * import directory, then swaps each one into the settings directory. Each download method only
 * starts a FtpDownloadUtil transfer and returns, so the combined methods sleep a fixed time before
 * the install step reads the file. Installing renames the current file to a name ending in "_old",
 * moves the import into its place and runs a CheckModul check. If the check fails, the "_old" file
 * is renamed back. The temp path first fetches a semaphore file from the server and skips the temp
 * download when the helper reports that file as fetched.
 */
package de.meltadex.mobilegastrolite.modul;

import android.annotation.SuppressLint;

import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.FtpDownloadUtil;

import java.io.File;

public class SynchronizeModul {

	private static final String LOG_TAG = "SynchronizeModul";
	private static final boolean PRINT_LOG = false;

	/**
	 * These waits are passed to DevicesUtil.Sleep. They are public and not final, so other code
	 * can change them before a sync runs.
	 */
	public static int DOWNLOAD_SETTINGS_WAIT = 80000;
	public static int COPY_FILE_WAIT = 3000;
	public static int DOWNLOAD_TEMP_WAIT = 40000;

	/**
	 * Returns what setImportedSettings returns after the wait. It is true only when the downloaded
	 * file passed the check and took the place of the old settings.
	 */
	public static boolean downloadSettingsFromFTPServerAndSetSettings() {
		downloadSettingsFromFTPServer();
		DevicesUtil.Sleep(DOWNLOAD_SETTINGS_WAIT);
		return setImportedSettings();
	}

	public static void downloadSettingsFromFTPServer() {
		// This download target is the same import path that setImportedSettings reads later, so
		// changing one without the other breaks the swap.
		String downloadFilePath = Constants.BASE_DIR_PATH + Constants.IMPORT_DIR + File.separator + Constants.IMPORT_SETTINGS_FILE_NAME;
		String downloadFileName = Constants.IMPORT_SETTINGS_FILE_NAME;
		FtpDownloadUtil ftpDownloadUtil = new FtpDownloadUtil(Config.FTP_SERVER_IP, Config.FTP_SERVER_PORT, Config.FTP_SERVER_USERNAME, Config.FTP_SERVER_USERPASSWORD,
				downloadFilePath,
				downloadFileName, Config.FTP_SERVER_DIR);
		ftpDownloadUtil.execute();
	}

	public static boolean setImportedSettings() {
		String importFilePath = Constants.BASE_DIR_PATH + Constants.IMPORT_DIR + File.separator + Constants.IMPORT_SETTINGS_FILE_NAME;
		String settingsFilePath = Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.SETTINGS_FILE_NAME;
		String settingsOldFilePath = Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.SETTINGS_FILE_NAME + "_old";

		File settingsFile = new File(settingsFilePath);
		File importFile = new File(importFilePath);
		// Both the current settings file and the imported file must exist. Otherwise nothing is
		// renamed and false is returned.
		if (settingsFile.isFile() == false) {
			return false;

		} else if (importFile.isFile() == false) {
			return false;

		} else {
			// Old Settings-File umbenennen
			boolean settingsFileRenamed = settingsFile.renameTo(new File(settingsOldFilePath));
			DevicesUtil.Sleep(COPY_FILE_WAIT);
			// If the old file could not be moved aside, the imported file stays in the import
			// directory as it is.
			if (settingsFileRenamed == false) {
				return false;
			} else {
				importFile.renameTo(new File(settingsFilePath));
				DevicesUtil.Sleep(COPY_FILE_WAIT);
			}
			// The check runs against whatever now sits at the settings path. On failure, the
			// "_old" file is renamed back onto that path.
			if (CheckModul.checkSettingsDatabase() == false) {
				// Alte Settings wiederherstellen
				File finalSettingsFile = new File(settingsFilePath);
				new File(settingsOldFilePath).renameTo(finalSettingsFile);
				return false;
			} else {
				try {
					// Any exception from the database update is swallowed, so true is returned
					// once the check has passed, even if the update threw.
					DBCreaterModul.updateDB();
				} catch (Exception e) {
					// Einfach nichts tun;
				}
				return true;
			}
		}
	}

	/**
	 * When the lock check reports true, the download and its wait are skipped. setImportedTemp
	 * still runs and installs any temp file already in the import directory.
	 */
	public static boolean downloadTempFromFTPServerAndSetTemp() {
		if (checkTempFTPServerLock() == false) {
			downloadTempFromFTPServer();
			DevicesUtil.Sleep(DOWNLOAD_TEMP_WAIT);
		}
		return setImportedTemp();
	}

	/**
	 * Fetches the semaphore file into the import directory, waits COPY_FILE_WAIT, and then returns
	 * the helper's download flag as it stands after that wait.
	 */
	public static boolean checkTempFTPServerLock() {
		String downloadFilePath = Constants.BASE_DIR_PATH + Constants.IMPORT_DIR + File.separator + Constants.IMPORT_TEMP_SEMAPHORE_FILE_NAME;
		String downloadFileName = Constants.IMPORT_TEMP_SEMAPHORE_FILE_NAME;
		FtpDownloadUtil ftpDownloadUtil = new FtpDownloadUtil(Config.FTP_SERVER_IP, Config.FTP_SERVER_PORT, Config.FTP_SERVER_USERNAME, Config.FTP_SERVER_USERPASSWORD,
				downloadFilePath,
				downloadFileName, Config.FTP_SERVER_DIR);
		ftpDownloadUtil.execute();
		DevicesUtil.Sleep(COPY_FILE_WAIT);
		return ftpDownloadUtil.isDownloadFlag();
	}

	public static void downloadTempFromFTPServer() {
		String downloadFilePath = Constants.BASE_DIR_PATH + Constants.IMPORT_DIR + File.separator + Constants.IMPORT_TEMP_FILE_NAME;
		String downloadFileName = Constants.IMPORT_TEMP_FILE_NAME;
		FtpDownloadUtil ftpDownloadUtil = new FtpDownloadUtil(Config.FTP_SERVER_IP, Config.FTP_SERVER_PORT, Config.FTP_SERVER_USERNAME, Config.FTP_SERVER_USERPASSWORD,
				downloadFilePath,
				downloadFileName, Config.FTP_SERVER_DIR);
		ftpDownloadUtil.execute();
	}

	/**
	 * Performs the same swap as setImportedSettings for the temp file. It also builds a text trace
	 * and writes it with CommunicateModul.saveToLog to the temp import log when the import file is
	 * missing or the check fails. On success nothing is logged and no database update runs.
	 */
	@SuppressLint("NewApi")
	public static boolean setImportedTemp() {
		String importFilePath = Constants.BASE_DIR_PATH + Constants.IMPORT_DIR + File.separator + Constants.IMPORT_TEMP_FILE_NAME;
		String tempFilePath = Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.TEMP_FILE_NAME;
		String tempOldFilePath = Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.TEMP_FILE_NAME + "_old";

		File tempFile = new File(tempFilePath);
		File importFile = new File(importFilePath);

		if (tempFile.isFile() == false) {
			return false;

		} else if (importFile.isFile() == false) {
			String printText = "";
			printText = printText + "\nimported tmp file not found.";
			CommunicateModul.saveToLog(printText, Constants.IMPORT_TEMP_LOG_FILE_NAME);
			return false;
		} else {

			String printText = "";

			printText = printText + "\nimported tmp file: " + importFilePath;
			printText = printText + "\nimported tmp file size: " + importFile.length();
			printText = printText + "\nimported tmp file exist: " + importFile.exists();

			// Old Temp-File umbenennen
			boolean tempFileRenamed = tempFile.renameTo(new File(tempOldFilePath));
			printText = printText + "\nrenamed old tmp file: " + tempOldFilePath;

			DevicesUtil.Sleep(COPY_FILE_WAIT);
			// When the old temp file could not be moved aside, false is returned and the collected
			// trace is not written.
			if (tempFileRenamed == false) {
				return false;
			} else {
				boolean finFileRenamed = importFile.renameTo(new File(tempFilePath));
				printText = printText + "\ncopy imported tmp file: " + finFileRenamed;
				DevicesUtil.Sleep(COPY_FILE_WAIT);
			}
			boolean checkTempDatabase = CheckModul.checkTempDatabase();
			printText = printText + "\ncheck imported tmp file: " + checkTempDatabase;
			if (checkTempDatabase == false) {
				// Alte Temp-File wiederherstellen
				File finalTempFile = new File(tempFilePath);
				new File(tempOldFilePath).renameTo(finalTempFile);
				CommunicateModul.saveToLog(printText, Constants.IMPORT_TEMP_LOG_FILE_NAME);
				return false;
			} else {
				return true;
			}
		}
	}

}
