/*
 * Provides static access to the link rows that assign printer drivers to categories. Each method
 * opens its own PrinterInCategoriesDBAdapter, makes one call and closes it. The lookups by
 * category, by printer and by id then pass the rows through getCategorieAndPrinterDriver, which
 * fills each row's Categorie from CategoriesModul and its PrinterDriver from PrinterDriversModul.
 * getAllPrintersInCategories returns the rows without that step. Saving chooses between insert and
 * update by first reading an existing row.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.bean.Categorie;
import de.meltadex.mobilegastrolite.bean.PrinterDriver;
import de.meltadex.mobilegastrolite.bean.PrintersInCategorie;
import de.meltadex.mobilegastrolite.dbadapter.PrinterInCategoriesDBAdapter;
import de.meltadex.mobilegastrolite.util.ParserUtils;

import java.util.Vector;

public class PrintersInCategorieModul {

	private final static String LOG_TAG = "PrintersInCategorieModul";
	private final static boolean PRINT_LOG = false;

	/**
	 * Returns true only when the insert or update reports more than zero affected rows. A null
	 * argument or a failed open() gives false without touching the database.
	 */
	public static boolean savePrintersInCategorie(PrintersInCategorie printerInCategorie) {
		// save/insert der PrinterInCategorie:
		long rowsInPrinterInCategorie = 0;
		
		if (printerInCategorie==null)
			return false;
		
		// Database:
		PrinterInCategoriesDBAdapter printerInCategorieDBAdapter = new PrinterInCategoriesDBAdapter();
		if (printerInCategorieDBAdapter.open() != null){
			//*** DB-Zugriff
			PrintersInCategorie mPrinterInCategorie = printerInCategorieDBAdapter.getPrinterInCategoriesById(printerInCategorie.getPrinterId());
			if (mPrinterInCategorie==null){
				// Insert:
				rowsInPrinterInCategorie = printerInCategorieDBAdapter.insertPrintersInCategorie(printerInCategorie);
			} else {
				// Update:
				rowsInPrinterInCategorie = printerInCategorieDBAdapter.updatePrintersInCategorie(printerInCategorie);
			}
			printerInCategorieDBAdapter.close();
		}			
		if (rowsInPrinterInCategorie>0)
			return true;
		return false;
	}



	/**
	 * Returns true whether or not open() succeeded and whether or not any row was deleted; the
	 * adapter's count does not reach the caller.
	 */
	public static boolean deletePrintersInCategorie(PrintersInCategorie printersInCategorie) {
		long rowsInPrinterInCategorie = 0;
		// Database:
		PrinterInCategoriesDBAdapter printerInCategorieDBAdapter = new PrinterInCategoriesDBAdapter();
		if (printerInCategorieDBAdapter.open() != null){
			//*** DB-Zugriff
			rowsInPrinterInCategorie = printerInCategorieDBAdapter.deletePrintersInCategorie(printersInCategorie);
			printerInCategorieDBAdapter.close();
		}
		return true;
	}
	
	/**
	 * Removes every link row through the adapter and, like the other delete methods, reports true
	 * in all cases.
	 */
	public static boolean deleteAllPrintersInCategories() {
		long allRowsInPrinterInCategorie = 0;
		// Database:
		PrinterInCategoriesDBAdapter printerInCategorieDBAdapter = new PrinterInCategoriesDBAdapter();
		if (printerInCategorieDBAdapter.open() != null){
			//*** DB-Zugriff
			allRowsInPrinterInCategorie = printerInCategorieDBAdapter.deleteAllPrintersInCategorie();
			printerInCategorieDBAdapter.close();
		}
		return true;
	}
	
	/**
	 * Deletes the link rows for one categorieId, and returns true even when nothing matched or the
	 * database could not be opened.
	 */
	public static boolean deleteAllPrintersInCategoriesByCategorieId(int categorieId) {
		long allRowsInPrinterInCategorie = 0;
		// Database:
		PrinterInCategoriesDBAdapter printerInCategorieDBAdapter = new PrinterInCategoriesDBAdapter();
		if (printerInCategorieDBAdapter.open() != null){
			//*** DB-Zugriff
			allRowsInPrinterInCategorie = printerInCategorieDBAdapter.deleteAllPrintersInCategorieByCategorieID(categorieId);
			printerInCategorieDBAdapter.close();
		}
		return true;
	}


	/**
	 * Returns the rows as the adapter gives them. Unlike the lookups by category or by printer id,
	 * no Categorie or PrinterDriver is attached.
	 */
	public static Vector<PrintersInCategorie> getAllPrintersInCategories() {
		Vector<PrintersInCategorie> allPrintersInCategories = null;
		// Database:
		PrinterInCategoriesDBAdapter printerInCategorieDBAdapter = new PrinterInCategoriesDBAdapter();
		if (printerInCategorieDBAdapter.open() != null){
			//*** DB-Zugriff
			allPrintersInCategories = printerInCategorieDBAdapter.getAllPrinterInCategories();
			printerInCategorieDBAdapter.close();
		}
		if (allPrintersInCategories==null)
			return null;
		return allPrintersInCategories;
	}
	
	public static Vector<PrintersInCategorie> getAllPrintersInCategoriesByCategoryId(int categoryId) {
		Vector<PrintersInCategorie> allPrintersInCategories = null;
		// Database:
		PrinterInCategoriesDBAdapter printerInCategorieDBAdapter = new PrinterInCategoriesDBAdapter();
		if (printerInCategorieDBAdapter.open() != null){
			//*** DB-Zugriff
			allPrintersInCategories = printerInCategorieDBAdapter.getAllPrinterInCategoriesByCategorieId(categoryId);
			printerInCategorieDBAdapter.close();
		}
		if (allPrintersInCategories==null)
			return null;
		// Enrichment runs after close(). Each row then triggers a CategoriesModul lookup and a
		// PrinterDriversModul lookup, and the latter opens a new PrinterDriversDBAdapter per row.
		return getCategorieAndPrinterDriver(allPrintersInCategories);
	}
	
	public static Vector<PrintersInCategorie> getAllPrintersInCategoriesByPrintersId(int printerId) {
		Vector<PrintersInCategorie> allPrintersInCategories = null;
		// Database:
		PrinterInCategoriesDBAdapter printerInCategorieDBAdapter = new PrinterInCategoriesDBAdapter();
		if (printerInCategorieDBAdapter.open() != null){
			//*** DB-Zugriff
			allPrintersInCategories = printerInCategorieDBAdapter.getAllPrinterInCategoriesByPrinterId(printerId);
			printerInCategorieDBAdapter.close();
		}
		if (allPrintersInCategories==null)
			return null;
		// Enriched the same way as the lookup by category, so a list of n rows costs n category
		// lookups and n driver lookups after this query.
		return getCategorieAndPrinterDriver(allPrintersInCategories);
	}

	public static PrintersInCategorie getPrintersInCategorieById(int printersInCategorieId) {
		PrintersInCategorie printerInCategorie = null;
		// Database:
		PrinterInCategoriesDBAdapter printerInCategorieDBAdapter = new PrinterInCategoriesDBAdapter();
		if (printerInCategorieDBAdapter.open() != null){
			//*** DB-Zugriff
			printerInCategorie = printerInCategorieDBAdapter.getPrinterInCategoriesById(printersInCategorieId);
			printerInCategorieDBAdapter.close();
		}
		// A missing row stays null, because getCategorieAndPrinterDriver returns a null input
		// unchanged.
		return getCategorieAndPrinterDriver(printerInCategorie);
	}
		
	/**
	 * Builds a new vector holding the same row objects after enriching each one in place, and
	 * skips null entries. Five rows with one null give four results, and the rows in the input
	 * vector are changed too.
	 */
	public static Vector<PrintersInCategorie> getCategorieAndPrinterDriver(Vector<PrintersInCategorie> allPrintersInCategories){
		if (allPrintersInCategories==null)
			return null;
		Vector<PrintersInCategorie> allLoadedPrintersInCategories = new Vector<PrintersInCategorie>();
		PrintersInCategorie printersInCategorie = null;
		for(int i=0; i<allPrintersInCategories.size(); i++){
			printersInCategorie = allPrintersInCategories.get(i);
			if (printersInCategorie!=null){
				allLoadedPrintersInCategories.add(getCategorieAndPrinterDriver(printersInCategorie));
			}
		}
		return allLoadedPrintersInCategories;
	}
	
	/**
	 * Mutates and returns the given row. Category and driver are set only when their lookup finds
	 * something, so a row whose ids match nothing keeps whatever Categorie and PrinterDriver it
	 * already held.
	 */
	public static PrintersInCategorie getCategorieAndPrinterDriver(PrintersInCategorie printersInCategorie){
		if (printersInCategorie!=null){
			// für Katgorie und PrinterDriver:
			Categorie categorie = CategoriesModul.getCategorieById(printersInCategorie.getCategorieId());
			if (categorie!=null)
				printersInCategorie.setCategorie(categorie);
			PrinterDriver printerDriver = PrinterDriversModul.getPrinterDriverById(printersInCategorie.getPrinterId());
			if (printerDriver!=null)
				printersInCategorie.setPrinterDriver(printerDriver);
		}
		return printersInCategorie;
	}

	/**
	 * Parses the text with ParserUtils.getIntFromString and hands it to the int overload, so the
	 * result is enriched the same way.
	 */
	public static PrintersInCategorie getPrintersInCategorieById(String printersInCategorieIdText) {
		int printersInCategorieId = ParserUtils.getIntFromString(printersInCategorieIdText);
		return getPrintersInCategorieById(printersInCategorieId);
	}

	
	/**
	 * Returns 0 both when open() fails and when the table is empty.
	 */
	public static int getPrintersInCategorieCount() {
		int count = 0;
		// Database:
		PrinterInCategoriesDBAdapter printerInCategorieDBAdapter = new PrinterInCategoriesDBAdapter();
		if (printerInCategorieDBAdapter.open() != null){
			//*** DB-Zugriff
			count = printerInCategorieDBAdapter.getRowCount();
			printerInCategorieDBAdapter.close();
		}
		return count;
	}

	/**
	 * Returns false when the database cannot be opened, and otherwise the adapter's
	 * table-structure result.
	 */
	public static boolean checkPrintersInCategorieStructur() {
		boolean isChecked = false;
		// Database:
		PrinterInCategoriesDBAdapter printerInCategorieDBAdapter = new PrinterInCategoriesDBAdapter();
		if (printerInCategorieDBAdapter.open() != null){
			//*** DB-Zugriff
			isChecked = printerInCategorieDBAdapter.checkTableStructurFromPrintersInCategorie();
			printerInCategorieDBAdapter.close();
		}
		return isChecked;
	}

}
