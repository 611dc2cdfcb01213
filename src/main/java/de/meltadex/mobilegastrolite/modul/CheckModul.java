/*
 * Checks at startup whether the app can run: that the settings, sales and temp databases exist
 * with the expected tables, that the last sale is not dated in the future, that a default tax
 * resolves, and that the key and license files read back. Every check is a static method that
 * returns false instead of throwing on failure, so callers can chain them. checkDatabase runs the
 * settings, sales and temp checks in that order and stops at the first failure. checkTaxes and
 * checkSettingsDatabase also write data: a default tax id, and product tax ids. The license
 * methods read one file under Constants.BASE_DIR_PATH; checkSoftwareLizenzNew compares it with a
 * key derived from the device code by generateLizenzFromDeviceCode.
 */
package de.meltadex.mobilegastrolite.modul;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SettingsParameter;
import de.meltadex.mobilegastrolite.bean.Tax;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dbadapter.CompositeOrderItemsDBAdapter;
import de.meltadex.mobilegastrolite.util.CryptUtil;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.FileUtil;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

public class CheckModul {

	private static final String LOG_TAG = "CheckModul";
	private static final boolean PRINT_LOG = false;

	/**
	 * Delegates to checkDatabase, so its result and its side effect (recreating an empty temp
	 * table) are the same.
	 */
	public static boolean checkSystemEnveroment() {
		return checkDatabase();
	}
	
	/**
	 * check whether a service is available
	 *
	 * @param ip IP address of the service host
	 * @param port port number of the service
	 *
	 * @return true if the service is available, false otherwise
	 */
	public static boolean isServiceAlive(String ip, int port) {
		
		boolean serviceGood = false;
		// The socket is created outside the try so the catch block can still close it when the
		// connect fails part way.
		Socket socket = new Socket();
		try {
			InetSocketAddress socketAddr = new InetSocketAddress(ip, port);
			// The 200 ms timeout keeps the probe short; a refused connection, an unresolved host
			// or a timeout all throw and give false.
			socket.connect(socketAddr, 200);
			socket.close();
			return true;
		} catch (Exception e) {
			try { socket.close(); } catch (Exception ignored) { }
			return serviceGood;
		}
	}
	
	/**
	 *pr√ºft, ob die Datenbanken angelegt sind und alle Tabellen benutzerdefiniert wurden 
	 *
	 */
	
	public static boolean checkDatabase() {
		
		// Starts false so an exception from any step below leaves the result false, because the
		// catch block is empty.
		boolean handel = false;
		try {
			
			// Check Blank database
			if(!checkSettingsDatabase()) {
				return handel;
			}
			
			//Check Sales database
			if(!checkSalesDatabase()) {
				return handel;
			}
	
			// Recreate the temp table if it is missing or empty
			int countCompositeOrderItems = CompositeOrderItemModul.getCompositeOrderItemsCount();
			// A count of Constants.NO_FIND_INDEX or zero both trigger a rebuild, so a temp table
			// that is present but has no rows is recreated as well. That happens before
			// checkTempDatabase, which then inspects the fresh table.
			if(countCompositeOrderItems == Constants.NO_FIND_INDEX || countCompositeOrderItems == 0) {
				InstallModul.createBlankTempTable();
			}
				
			// Check temp order	database
			if(!checkTempDatabase()) {
				return handel;
			}
			
			handel = true;
		
		} catch (Exception e) {
		}
		return handel;
	}

	/**
	 * Check Sales database
	 */
	public static boolean checkSalesDatabase() {
		boolean handel = false;
		try {
		
			// Check paidorders table
			int countOrders = PaymentModul.getPaidOrdersCount();
			// The sales tables are only checked for presence through their counts, with no schema
			// check as in checkSettingsDatabase; an empty table (count 0) passes.
			if(countOrders == Constants.NO_FIND_INDEX) {
				return handel;
			}
			
			// Check soldproducts table
			int countSoldProductsTable = PaymentModul.getSoldProductsCount();
			if(countSoldProductsTable == Constants.NO_FIND_INDEX) {
				return handel;
			}
			
			// Check zpaidorders table
			int countZPaidOrders = PaymentModul.getZPartPaymentsCount();
			if(countZPaidOrders == Constants.NO_FIND_INDEX) {
				return handel;
			}
			
			handel  = true;
		} catch (Exception e) {
		}
		return handel;
	}
	
	
	/**
	 * Check Settings database
	 */
	public static boolean checkSettingsDatabase() {
		
		boolean handel = false;
		try {
			
			// Check areas table
			int countAreas = AreasModul.getAreasCount();
			// Every settings table is checked in two steps: the count must not be the sentinel
			// NO_FIND_INDEX, then its structure check must pass. The first failure returns false
			// and skips all later tables.
			if(countAreas == Constants.NO_FIND_INDEX) {
				return handel;
			}
			// Schema OK?
			if(!AreasModul.checkAreasTableStructur()) {
				return handel;
			}
			
			// Check categories  table
			int countCategories = CategoriesModul.getCategoriesCount();
			if(countCategories == Constants.NO_FIND_INDEX) {
				return handel;
			}
			
			// Schema OK?
			if(!CategoriesModul.checkCategoriesTableStructur()) {
				return handel;
			}
			
			// Check productadditions table
			int countProductAdditins = ProductAdditionsModul.getProductAdditionsCount();
			if(countProductAdditins == Constants.NO_FIND_INDEX) {
				return handel;
			}
			// Schema OK?
			if(!ProductAdditionsModul.checkProductAdditionsTableStructur()) {
				return handel;
			}
			
			// Check settings_parameter table
			int countSettingsParameter = SettingsParameterModul.getSettingsParameterCount();
			if(countSettingsParameter == Constants.NO_FIND_INDEX) {
				return handel;
			}
			// Schema OK?
			if(!SettingsParameterModul.checkCategoriesTableStructur()) {
				return handel;
			}
			
			// Check happy hours table
			int countHappyHours = ProductsModul.getHappyHoursCount();
			if(countHappyHours == Constants.NO_FIND_INDEX) {
				return handel;
			}
			
			// Schema OK?
			if(!ProductsModul.checkHappyHoursTableStructur()) {
				return handel;
			}
			
			// Check level_details table
			int countLevelDetails = LevelsModul.getLevelDetailsCount();
			if(countLevelDetails == Constants.NO_FIND_INDEX) {
				return handel;
			}
			
			// Schema OK?
			if(!LevelsModul.checkLevelDetailsTableStructur()) {
				return handel;
			}
			
			// Check levels  table
			int countLevels = LevelsModul.getLevelsCount();
			if(countLevels == Constants.NO_FIND_INDEX) {
				return handel;
			}
			
			// Schema OK?
			if(!LevelsModul.checkLevelsTableStructur()) {
				return handel;
			}
			
			// Check printerdrivers table
			int countPrinterDrivers = PrinterDriversModul.getPrinterDriverCount();
			if(countPrinterDrivers == Constants.NO_FIND_INDEX) {
				return handel;
			}
			// Schema OK?
			if(!PrinterDriversModul.checkPrinterDriversStructur()) {
				return handel;
			}
			
			// Check printers table
			int countPrinters = PrintersInCategorieModul.getPrintersInCategorieCount();
			if(countPrinters == Constants.NO_FIND_INDEX) {
				return handel;
			}
			
			// Schema OK?
			if(!PrintersInCategorieModul.checkPrintersInCategorieStructur()) {
				return handel;
			}
			
			// Check products table
			int countProducts = ProductsModul.getProductsCount();
			if(countProducts == Constants.NO_FIND_INDEX) {
				return handel;
			}
			// Schema OK?
			if(!ProductsModul.checkProductsTableStructur()) {
				return handel;
			}

			// Check productsupplement table
			int countProductSupplement = ProductSupplementModul.getProductSupplementsCount();
			if(countProductSupplement == Constants.NO_FIND_INDEX) {
				return handel;
			}
			// Schema OK?
			if(!ProductSupplementModul.checkProductSupplementsTableStructur()) {
				return handel;
			}
				
			// Check tax table
			int countTaxes = TaxesModul.getTaxesCount();
			if(countTaxes == Constants.NO_FIND_INDEX) {
				return handel;
			}
			// Schema OK?
			if(!TaxesModul.checkTaxesTableStructur()) {
				return handel;
			}
			
			// Check customer table
			int countCustomers = CustomersModul.getCustomersCount();
			if(countCustomers == Constants.NO_FIND_INDEX) {
				return handel;
			}
			// Schema OK?
			if(!CustomersModul.checkCustomersTableStructur()) {
				return handel;
			}
			//Update products table tax id
			ProductsModul.updateProductsTaxIDbyTaxValue();
			
			handel = true;
		} catch (Exception e) {
		}
		return handel;
	}

	public static boolean checkTempDatabase() {
		boolean schemaOk = false;
		CompositeOrderItemsDBAdapter compositeOrderItemsDBAdapter = new CompositeOrderItemsDBAdapter();
		// A null from open() means the database could not be opened; then close() is skipped and
		// the result stays false.
		if (compositeOrderItemsDBAdapter.open() != null) {
			// Schema OK?
			schemaOk = compositeOrderItemsDBAdapter.checkTableStructurFromCompositeOrderItems();
			compositeOrderItemsDBAdapter.close();
		}
		return schemaOk;
	}

	/**
	 * check date order in database last sales
	 */
	public static boolean checkDate() {
		boolean result = false;
		try {
			PaidOrders paidOrders = PaymentModul.getLastPaidOrders();
			// No paid order yet counts as a valid date, so a fresh install passes.
			if(paidOrders == null) {
				 return true;
			}
			long dateFromDatabase = paidOrders.getDate().getTime();
			long dateNow = DateUtils.getNowTimeStamp();
			// Fails when the last sale is later than the current time, for example a stored 1000
			// against a now of 900. Equal values pass. Any exception, such as a null date, also
			// gives false.
			if(dateFromDatabase <= dateNow) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
	/**
	 * check all taxes
	 * 
	 */
	public static boolean checkTaxes() {
		boolean result = false;
		// Four conditions must hold in order: the default tax is configured, the tax table is not
		// empty, the configured default value matches a tax, and only then is anything written.
		if(!TaxesModul.isDefaultTaxInConfigSetted()) {
			return result;
		}
		Vector<Tax> taxes = TaxesModul.getAllTaxes();
		if(taxes == null || taxes.size() == 0) {
			return result;
		}
		
		float productTaxDafaultValue = SettingsParameterModul.getSettingsParameterFloatValueByName(Constants.CONFIG_PRODUCT_TAX_DEFAULT_VALUE_SETTINGS_NAME);
		Tax tax = TaxesModul.getTaxByValue(productTaxDafaultValue);
		if(tax == null) {
			return result;
		}
		// Sets the shared static default tax id first, then saves it as a string setting, for
		// example id 3 is stored as "3", so both agree for later reads.
		Constants.PRODUCT_TAX_DEFAULT_ID = tax.getId();
		SettingsParameterModul.saveSettingsParameter( new SettingsParameter(Constants.CONFIG_PRODUCT_TAX_ID_DEFAULT_VALUE_SETTINGS_NAME, ""+tax.getId()));
		result = true;
		return result;
	}
	
	/**
	 * check if the security key in the assets can be read and decrypted
	 * 
	 */
	public static boolean checkSecKey() {
		boolean result = false;
		try {
			String seckey = getSecKey();
			// A key that decrypts to null, is empty or is only whitespace counts as unreadable,
			// and so does any exception while reading or decrypting.
			if(seckey == null || seckey.trim().equals("")) {
				return false;
			}	
			result = true;
		} catch (Exception e) {
			return false;
		}
		return result;
	}
	
	/**
	 * read the crypt key from the assets.
	 */
	public static String getCryptPasswordKey() {
		// Returns the raw file text without decrypting it, unlike getSecKey.
		return FileUtil.readStringFromAssetsFile(Constants.APPLICATION_CONTEXT, InstallModul.ASSETS_ORDER_NAME + "/settings/crypt.key");
	}
	
	/**
	 * read and decrypt the security key from the assets.
	 */
	public static String getSecKey() {
		String fileCrypted = FileUtil.readStringFromAssetsFile(Constants.APPLICATION_CONTEXT, InstallModul.ASSETS_ORDER_NAME + Constants.SECKEY_FILENAME_PATH);
		// Decrypts with Constants.CRYPT_PASSWORD; checkSecKey relies on this returning a non-blank
		// string.
		return CryptUtil.decryptText(fileCrypted, Constants.CRYPT_PASSWORD);
	}
	
	/**
	 * check lizenz
	 */
	public static boolean checkSoftwareLizenz(Activity activity) {
		boolean result = false;
		try {
			String lizenz_Key_Crupted = FileUtil.readFileAsString(
					Constants.BASE_DIR_PATH + Constants.LIZENZ_FILENAME_PATH);
			String lizenzKey = CryptUtil.decryptText(lizenz_Key_Crupted,
					Constants.LIZENZ_CRYPT_PASSWORD);
			// Only checks that the license file decrypts to a non-blank text; its content is not
			// compared with anything.
			if(lizenzKey == null || lizenzKey.trim().equals("")) {
				return false;
			}	
			result = true;
		} catch (Exception e) {
			return false;
		}
		return result;
	}
	
	public static boolean isNetworkConnect() {
		boolean result = false;
	    try 
	    { 
	        // Needs Constants.APPLICATION_CONTEXT to be set; an exception here, for example from a
	        // null context, leaves the result false.
	        ConnectivityManager cm = (ConnectivityManager) Constants.APPLICATION_CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo ni = cm.getActiveNetworkInfo();
	        // A network that exists but is not connected is treated the same as no network.
	        if (ni == null || !ni.isConnected()) 
	        {
	            return false;
	        } 
	        else 
	            result = true;
	    } 
	    catch (Exception extra) 
	    { 
	    }
	    return result;
	}
	
	/**
	 * Runs the same steps as checkSoftwareLizenz: read, decrypt with LIZENZ_CRYPT_PASSWORD, and
	 * accept any non-blank result.
	 */
	public static boolean checkSoftwareLizenzOld(Activity activity) {
		boolean result = false;
		try {
			String lizenz_Key_Crupted = FileUtil.readFileAsString(
					Constants.BASE_DIR_PATH + Constants.LIZENZ_FILENAME_PATH);
			String lizenzKey = CryptUtil.decryptText(lizenz_Key_Crupted,
					Constants.LIZENZ_CRYPT_PASSWORD);
			if(lizenzKey == null || lizenzKey.trim().equals("")) {
				return false;
			}	
			result = true;
		} catch (Exception e) {
			return false;
		}
		return result;
	}
	
	
	/**
	 * check lizenz against the key generated from the device code
	 */
	public static boolean checkSoftwareLizenzNew(Activity activity) {
		boolean result = false;
		try {
			// The file content is used as read, without decrypting it, and must match the derived
			// key exactly, including case and any trailing whitespace.
			String lizenzKeyGiven = FileUtil.readFileAsString(
				Constants.BASE_DIR_PATH + Constants.LIZENZ_FILENAME_PATH);
			String systemKeyCalculated = generateLizenzFromDeviceCode(DevicesUtil
					.getSystemKeyCrypted(activity));
			if(systemKeyCalculated == null || systemKeyCalculated.trim().equals("")) {
				return false;
			}
			
			// A mismatch falls through to the final return and gives false.
			if (systemKeyCalculated.equals(lizenzKeyGiven)) {
				return true;
			} 
		} catch (Exception e) {
			return false;
		}
		return result;
	}
	
	public static String generateLizenzFromDeviceCode(String data) {
		// The fixed prefix is hashed together with the device code, so the same device code always
		// gives the same key.
		String dataSHA = CryptUtil.SHA1("GaStroAndroiD" + data);
		dataSHA = dataSHA.toUpperCase();
		// take every second character of the hash
		String dataSHADoppelt = "";
		// Keeps the characters at even positions. For example "0123456789ABCDEF" becomes
		// "02468ACE", and a 40-character hash would leave 20.
		for (int i=0; i<dataSHA.length(); i=i+2) {
			dataSHADoppelt = dataSHADoppelt + dataSHA.substring(i, i+1);
		}
		// group into blocks of four separated by "-"
		String newData = "";
		// substring(i, i+4) requires the thinned string's length to be a multiple of four,
		// otherwise it throws StringIndexOutOfBoundsException.
		for (int i=0; i<dataSHADoppelt.length(); i=i+4) {
			newData = newData + dataSHADoppelt.substring(i, i+4);
			// Adds a dash after every block except the last, so "02468ACE" becomes "0246-8ACE".
			if(i < dataSHADoppelt.length()-4) {
				newData = newData + "-";
			}
		}
		
		return newData;
	} 

	/**
	 * read lizenz
	 */
	public static String getSoftwareLizenzKey(Activity activity) {
		// Has no try block, so unlike the check methods, any runtime exception from reading or
		// decrypting reaches the caller.
		String lizenz_Key_Crupted = FileUtil.readFileAsString(Constants.BASE_DIR_PATH + Constants.LIZENZ_FILENAME_PATH);
		String lizenzKey = CryptUtil.decryptText(lizenz_Key_Crupted, Constants.LIZENZ_CRYPT_PASSWORD);
		return lizenzKey;
	}
	
	/**
	 * read lizenz
	 */
	public static String getsoftwareLizenzKeyCrupted(Activity activity) {
		// Returns the file as stored, the same value that checkSoftwareLizenzNew compares with the
		// derived key.
		String lizenz_Key_Crupted = FileUtil.readFileAsString(Constants.BASE_DIR_PATH + Constants.LIZENZ_FILENAME_PATH);
		return lizenz_Key_Crupted;
	}
	
}
