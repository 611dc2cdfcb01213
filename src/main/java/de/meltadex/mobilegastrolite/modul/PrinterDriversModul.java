/*
 * Provides static, read-only access to printer driver records. Each database method creates a
 * PrinterDriversDBAdapter, opens it, makes one query, closes it and returns the result. When
 * open() returns null, the method falls back to null, 0 or false. No connection or state is kept
 * between calls, so the methods can be called in any order. getAllPrinterDriverNamesArray feeds
 * the full-list query into the name conversion, and the String-id overload parses its text and
 * hands it to the int lookup.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.bean.PrinterDriver;
import de.meltadex.mobilegastrolite.dbadapter.PrinterDriversDBAdapter;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class PrinterDriversModul {

	private static final String LOG_TAG = "PrinterDriversModul";
	private static final boolean PRINT_LOG = false;

	/**
	 * Returns null both when the database cannot be opened and when the adapter gives no list.
	 */
	public static Vector<PrinterDriver> getAllPrinterDrivers() {
		Vector<PrinterDriver> allPrinterDrivers = null;
		// Database:
		PrinterDriversDBAdapter printerDriverDBAdapter = new PrinterDriversDBAdapter();
		// A null result from open() counts as failure, and close() is reached only on the success
		// path, so an adapter that never opened is never closed.
		if (printerDriverDBAdapter.open() != null){
			//*** DB-Zugriff
			allPrinterDrivers = printerDriverDBAdapter.getAllPrinterDrivers();
			printerDriverDBAdapter.close();
		}
		if (allPrinterDrivers==null)
			return null;
		return allPrinterDrivers;
	}
	
	public static String[] getAllPrinterDriverNamesArray(){
		String[] printerDriverNames = null;
		Vector<PrinterDriver> mAllPrinterDrivers = getAllPrinterDrivers();			// Database
		printerDriverNames = getPrinterDriverNamesArrayFromPrinterDrivers(mAllPrinterDrivers);
		return printerDriverNames;
	}
	
	/**
	 * Maps each driver to its getPrinterName() at the same index. A null vector gives an empty
	 * array rather than null, and a null entry leaves a null slot: [A, null, C] gives {nameA,
	 * null, nameC}, so users of the array must allow nulls.
	 */
	public static String[] getPrinterDriverNamesArrayFromPrinterDrivers(Vector<PrinterDriver> mAllPrinterDrivers){
		String[] printerDriverNames = null;
		int numberOfPrinterDrivers = 0;
		if (mAllPrinterDrivers!=null){
			numberOfPrinterDrivers = mAllPrinterDrivers.size();
		}
		printerDriverNames = new String[numberOfPrinterDrivers];
		PrinterDriver mAllSinglePrinterDriver = null;
		for (int i=0; i<numberOfPrinterDrivers; i++){
			mAllSinglePrinterDriver = mAllPrinterDrivers.get(i);
			if (mAllSinglePrinterDriver!=null){
				printerDriverNames[i] = mAllSinglePrinterDriver.getPrinterName();
			}
		}
		return printerDriverNames;
	}

	public static PrinterDriver getPrinterDriverById(int printerDriverId) {
		PrinterDriver printerDriver = null;
		// Database:
		PrinterDriversDBAdapter printerDriverDBAdapter = new PrinterDriversDBAdapter();
		if (printerDriverDBAdapter.open() != null){
			//*** DB-Zugriff
			printerDriver = printerDriverDBAdapter.getPrinterDriverById(printerDriverId);
			printerDriverDBAdapter.close();
		}
		return printerDriver;
	}

	public static PrinterDriver getPrinterDriverByName(String printerDriverName) {
		PrinterDriver printerDriver = null;
		// convert:
		if (printerDriverName!=null){
			// The name goes through StringsUtil.setSpicialChars before the query; a null name
			// skips the conversion and reaches the adapter as null.
			printerDriverName = StringsUtil.setSpicialChars(printerDriverName);
		}
		// Database:
		PrinterDriversDBAdapter printerDriverDBAdapter = new PrinterDriversDBAdapter();
		if (printerDriverDBAdapter.open() != null){
			//*** DB-Zugriff
			printerDriver = printerDriverDBAdapter.getPrinterDriverByName(printerDriverName);
			printerDriverDBAdapter.close();
		}
		return printerDriver;
	}

	/**
	 * Parses the text with ParserUtils.getIntFromString and then looks it up exactly as the int
	 * overload does, opening its own adapter.
	 */
	public static PrinterDriver getPrinterDriverById(String printerDriverIdText) {
		int printerDriverId = ParserUtils.getIntFromString(printerDriverIdText);
		return getPrinterDriverById(printerDriverId);
	}

	/**
	 * Returns 0 when the database cannot be opened, which looks the same as an empty table.
	 */
	public static int getPrinterDriverCount() {
		int count = 0;
		// Database:
		PrinterDriversDBAdapter printerDriverDBAdapter = new PrinterDriversDBAdapter();
		if (printerDriverDBAdapter.open() != null){
			//*** DB-Zugriff
			count = printerDriverDBAdapter.getRowCount();
			printerDriverDBAdapter.close();
		}
		return count;
	}
	
	/**
	 * Returns the adapter's table-structure check, and false when open() fails.
	 */
	public static boolean checkPrinterDriversStructur() {
		boolean isChecked = false;
		// Database:
		PrinterDriversDBAdapter printerDriverDBAdapter = new PrinterDriversDBAdapter();
		if (printerDriverDBAdapter.open() != null){
			//*** DB-Zugriff
			isChecked = printerDriverDBAdapter.checkTableStructurFromPrinterDriver();
			printerDriverDBAdapter.close();
		}
		return isChecked;
	}
	
}
