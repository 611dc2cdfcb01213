/*
 * Sets up the app's on-device working area: it builds the folder tree under the base directory,
 * copies bundled settings, images, templates and the companion installer package out of the app
 * assets, and creates the encrypted sales database with its five tables. Every method is static
 * and takes its paths from Constants together with ASSETS_ORDER_NAME, the root folder inside the
 * assets. Asset files are copied into folders that createDirs makes. copyDBFiles chains the
 * settings and temp copies, the installer copy and the database creation. installCommander then
 * opens the copied package in the system installer, and it falls back to a web download when that
 * throws.
 */
package de.meltadex.mobilegastrolite.modul;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.util.FileUtil;

import java.io.File;
import java.lang.reflect.Method;

import net.sqlcipher.database.SQLiteDatabase;

public class InstallModul {
	
	private static final String LOG_TAG = "InstallModul"; 	
	private static final boolean PRINT_LOG = false;	
	    	
	/**
	 * Root folder inside the app assets. Each copy method appends a subfolder such as
	 * "/settings/", "/images/" or "/data/" to it. It is public and non-final, so changing it
	 * redirects every asset read in this class at once.
	 */
	public static String ASSETS_ORDER_NAME = "meltadex_mobilegastrolite";
	
	// script to create sales.db-file
	private static String create_tbl_orders ="CREATE TABLE `tbl_orders` ("  +
	   " `ID` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT " +
       " ,`PaymentOrdersNumber` VARCHAR(50) NOT NULL DEFAULT '' " + 
       " ,`BonNumber` VARCHAR(50) NOT NULL DEFAULT '' " + 
       " ,`TableID` INTEGER NOT NULL DEFAULT 0 "+
       " ,`TableText` VARCHAR(50)  NULL DEFAULT '' " +
       " ,`PersonalID` SMALLINT  NOT NULL DEFAULT 0 " +
       " ,`PersonalName` VARCHAR(50) NOT NULL DEFAULT '' " +
       " ,`CustomerNumber` VARCHAR(50) NOT NULL DEFAULT '' " +
       " ,`CustomerDiscount` DOUBLE  NULL DEFAULT '' " +
       " ,`CustomerText` TEXT NOT NULL DEFAULT '' " +        
       " ,`Date` NUMERIC(15)  NOT NULL DEFAULT 0 " +
       " ,`Summe` DOUBLE  NOT NULL DEFAULT 0 " +
       " ,`Paid` INTEGER NOT NULL DEFAULT 1 " +
       " ,`Storno` INTEGER NOT NULL DEFAULT 0 " +
       " ,`GivenMoney` DOUBLE  NOT NULL DEFAULT 0 " +
       " ,`BackMoney` DOUBLE  NOT NULL DEFAULT 0 " +
       " ,`DrinkMoney` DOUBLE  NULL DEFAULT 0 " +
       " ,`PaymentMode` VARCHAR(50) NOT NULL DEFAULT '' " +
       " ,`ECPaymentTypeName` VARCHAR(255) NOT NULL DEFAULT '' " +
       " ,`OrderMode` SMALLINT  NOT NULL DEFAULT 0 " +
       " ,`ShippmentAdress` TEXT NOT NULL DEFAULT '' " +
       " ,`InputMoney` INTEGER NOT NULL DEFAULT 0 " +
       " ,`OutputMoney` INTEGER NOT NULL DEFAULT 0 " +
       " ,`Comment` VARCHAR(255) NOT NULL DEFAULT '' " +
       " ,`DeviceID` VARCHAR(50) NOT NULL DEFAULT '' " +
       " ,`Kod_Sinchro` VARCHAR(50) NOT NULL DEFAULT '' "  +
       " ,`ServerReadSuccesfull` INTEGER  NULL DEFAULT 0 " + 
       " ,`LogTime` NUMERIC(15) NOT NULL DEFAULT 0 " +
       " ,`SerialNumber` VARCHAR(255) NOT NULL DEFAULT '' " +
       " ,`SignatureCounter` INTEGER NOT NULL DEFAULT 0 " +
       " ,`SignatureValue` VARCHAR(255) NOT NULL DEFAULT '' " +
       " ,`TransactionId` INTEGER NOT NULL DEFAULT 0 " +
       " ,`Result` INTEGER NOT NULL DEFAULT 0 " +
       " ,`SyncExpirationDate` NUMERIC(15) NOT NULL DEFAULT '0' " +
       " ,`ProcessData` VARCHAR(255) NOT NULL DEFAULT ''" +
       " )";    

	/**
	 * Schema for sold line items. It repeats PaymentOrdersNumber and BonNumber from the tbl_orders
	 * script above. Neither table declares a foreign key, so items are tied to their order only by
	 * matching these text values.
	 */
	private static String create_tbl_soldproducts ="CREATE TABLE `tbl_soldproducts` (" +
       "  `ID` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT " + 
       " , `PaymentOrdersNumber` VARCHAR(50) NOT NULL DEFAULT '' "  + 
       " , `BonNumber` VARCHAR(50) NOT NULL DEFAULT '' "  + 
       " , `PLU` VARCHAR(20)  NOT NULL DEFAULT '' " + 
       " , `PersonalID` INTEGER  NULL DEFAULT 0 " + 
       " , `PersonalName` VARCHAR(50) NOT NULL DEFAULT '' " + 
       " , `ProdName` VARCHAR(50)  NULL DEFAULT '' " + 
       " , `Additions` TEXT NOT NULL DEFAULT '' " + 
       " , `Supplements` VARCHAR(50) NOT NULL DEFAULT '' " + 
       " , `ProdPrice` DOUBLE  NOT NULL DEFAULT 0 " + 
       " , `ProdTaxID` INTEGER  NOT NULL DEFAULT 0 " + 
       " , `ProdTax` DOUBLE  NOT NULL DEFAULT 0 " + 
       " , `ProdVol` INTEGER  NOT NULL DEFAULT 0 " + 
       " , `Mode` INTEGER  NOT NULL DEFAULT 0 "  + 
       " , `CustomerDiscount` DOUBLE  NOT NULL DEFAULT 0 " + 
       " , `Date` NUMERIC(15)  NOT NULL DEFAULT 0 " +  
       " , `Storno` INTEGER  NOT NULL DEFAULT 0 " +  
       " , `CatID` INTEGER  NOT NULL DEFAULT 0 " +  
       " , `CatName` VARCHAR(255)  NOT NULL DEFAULT '' " +  
       " , `Comment` VARCHAR(255)  NOT NULL DEFAULT '' " +  
       " , `ProdTaxBookAccount` VARCHAR(255)  NOT NULL DEFAULT '' " +
       " , `DeviceID` VARCHAR(50) NOT NULL DEFAULT '' " + 
       " , `Kod_Sinchro` VARCHAR(50) NOT NULL DEFAULT '' "  + 
       " , `ServerReadSuccesfull` INTEGER  NOT NULL DEFAULT NULL "  + 
       " , `StaticTax` INTEGER NOT NULL DEFAULT 0"  +
       ") ";    

	/**
	 * Schema for Z report rows. Each row holds totals split by cash, EC payment, storno and money
	 * in or out, plus the first and last bon numbers the report covers. Counts are stored as
	 * DOUBLE like the amounts, so readers get them back as floating point values.
	 */
	private static String create_tbl_zreports ="CREATE TABLE `tbl_zreports` (" +
       " `ID` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT " + 
       " , `ReportNumber` INTEGER  NOT NULL DEFAULT 0 " + 
       " , `StartDate` NUMERIC(15)  NOT NULL DEFAULT 0 " + 
       " , `EndDate` NUMERIC(15)  NOT NULL DEFAULT 0 " + 
       " , `PersonalID` INTEGER  NULL DEFAULT 0 " + 
       " , `PersonalName` VARCHAR(50) NOT NULL DEFAULT '' "  + 
       " , `TotalPrice` DOUBLE  NOT NULL DEFAULT 0 " + 
       " , `TotalPriceWithoutTax` DOUBLE  NOT NULL DEFAULT 0 " + 
       " , `TotalTax` DOUBLE  NOT NULL DEFAULT 0 "  + 
       " , `TotalPriceCashPayment` DOUBLE  NOT NULL DEFAULT 0 " + 
       " , `TotalTaxCashPayment` DOUBLE  NOT NULL DEFAULT 0 " +  
       " , `TotalPriceECPayment` DOUBLE  NOT NULL DEFAULT 0 " +
       " , `TotalTaxECPayment` DOUBLE  NOT NULL DEFAULT 0 " +  
       " , `TotalPriceStorno` DOUBLE  NOT NULL DEFAULT 0 " +  
       " , `TotalTaxPriceStorno` DOUBLE  NOT NULL DEFAULT 0 " +  
       " , `TotalStornoProductsCount` DOUBLE  NOT NULL DEFAULT 0 " +  
       " , `TotalInvoicesCount` DOUBLE  NOT NULL DEFAULT 0 " +  
       " , `TotalSoldProductsCount` DOUBLE  NOT NULL DEFAULT 0 " +
       " , `TotalInputMoney` DOUBLE  NOT NULL DEFAULT 0 " +
       " , `TotalInputMoneyCount` DOUBLE  NOT NULL DEFAULT 0 " +
       " , `TotalOutputMoney` DOUBLE  NOT NULL DEFAULT 0 " +
       " , `TotalOutputMoneyCount` DOUBLE  NOT NULL DEFAULT 0 " +
       " , `StartCashInCashBox` DOUBLE  NOT NULL DEFAULT 0 " +
       " , `CashInCashBox` DOUBLE  NOT NULL DEFAULT 0 " +  
       " , `TotalCategoriesStatictic` TEXT NOT NULL DEFAULT '' " +  
       " , `DeviceID` VARCHAR(50) NOT NULL DEFAULT '' " + 
       " , `StartBonNumber` VARCHAR(255) NOT NULL DEFAULT ''" +
       " , `EndBonNumber` VARCHAR(255) NOT NULL DEFAULT ''"+
       ") ";    
	
	/**
	 * Schema for cancelled order items. It keeps both the waiter who booked the item (tpKellnerID,
	 * tpDate) and the one who cancelled it (tpStornoKellnerID, tpStornoDate), each as an ID plus a
	 * name copy.
	 */
	private static String create_tbl_storned_order_item ="CREATE TABLE `tbl_storned_order_item` (" +
	       "  `ID` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT " + 
	       " ,`tpOrderItemIdName` VARCHAR(50)  NULL DEFAULT ''" +
	       " ,`tpTableID` INTEGER NOT NULL DEFAULT 0 " +
	       " ,`tpTableName` VARCHAR(24)  NOT NULL DEFAULT '' " +
	       " ,`tpProdID` INTEGER NOT NULL DEFAULT 0 " +
	       " ,`tpPLU` VARCHAR(6) NOT NULL DEFAULT '' " +
	       " ,`tpKellnerID` INTEGER NOT NULL DEFAULT 0 " +
	       " ,`tpKellnerName` VARCHAR(50) NOT NULL DEFAULT '' " +
	       " ,`tpStornoKellnerID` INTEGER NOT NULL DEFAULT 0 " +
	       " ,`tpStornoKellnerName` VARCHAR(50) NOT NULL DEFAULT '' " +
	       " ,`tpProdName` VARCHAR(70)  NOT NULL DEFAULT '' " +
	       " ,`tpProdPrice` DOUBLE  NOT NULL DEFAULT 0 " +
	       " ,`tpProdDiscount` DOUBLE  NOT NULL DEFAULT 0 " +
	       " ,`tpProdTax` DOUBLE  NOT NULL DEFAULT 0 " +
	       " ,`tpProdVol` INTEGER  NOT NULL DEFAULT 0 " +
	       " ,`tpDate` NUMERIC(15)  NOT NULL DEFAULT 0 " +
	       " ,`tpStornoDate` NUMERIC(15)  NOT NULL DEFAULT 0 " +
	       " ,`tpCatID` INTEGER  NOT NULL DEFAULT 0 " +  
	       " ,`tpRabatt` INTEGER  NOT NULL DEFAULT 0 " +  
	       " ,`tpHappyHour` INTEGER  NOT NULL DEFAULT 0 " +  
	       " ,`tpZutaten` VARCHAR(255) NOT NULL DEFAULT '' " +  
	       " ,`tpBeilage` VARCHAR(150) NOT NULL DEFAULT '' " +
	       " ,`tpSitzplatz` INTEGER NOT NULL DEFAULT 0 " +  
	       " ,`tpComment` TEXT NOT NULL DEFAULT '' " +
	       " ,`tpStornoComment` TEXT NOT NULL DEFAULT '' " +  
	       " ,`tpGang` INTEGER NOT NULL DEFAULT 0" +  
	       ") ";
	    
	// script to create ec-payment transactions table
	private static String create_tbl_ecpayment_transactions = " CREATE TABLE `tbl_ecpayment_transactions`  ( " +
	"`ID` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT  " +
	",`BonNumber` VARCHAR(50) NOT NULL DEFAULT ''  " +
	",`PaymentTerminalTyp` VARCHAR(255) NOT NULL DEFAULT ''  " +
	",`PaymentTerminalResponse` TEXT NOT NULL DEFAULT '' ) ";	    

	/**
	 * Each parent folder is created before its nested child: images before advertising, logs
	 * before bons, settings before templates. The tree is therefore built in full even if
	 * createDir makes only one level per call.
	 */
	public static void createDirs() {
		
		String baseDirPath = Constants.BASE_DIR_PATH;
		
		FileUtil.createDir(baseDirPath);
		FileUtil.createDir(baseDirPath+Constants.BACKUP_DIR);    	    	
		FileUtil.createDir(baseDirPath+Constants.UPLOAD_DIR);
		FileUtil.createDir(baseDirPath+Constants.IMPORT_DIR);
		FileUtil.createDir(baseDirPath+Constants.IMAGES_DIR);	    	
		FileUtil.createDir(baseDirPath+Constants.IMAGES_DIR+Constants.ADVERTISING_DIR);
		FileUtil.createDir(baseDirPath+Constants.INSTALL_DIR);	    	
		FileUtil.createDir(baseDirPath+Constants.EXPORT_DIR);
		FileUtil.createDir(baseDirPath+Constants.SCRIPTS_DIR);
		
		FileUtil.createDir(baseDirPath+Constants.LOGS_DIR);
		FileUtil.createDir(baseDirPath+Constants.SALDOS_DIR);
		FileUtil.createDir(baseDirPath+Constants.LOGS_DIR+Constants.BONS_DIR);
		FileUtil.createDir(baseDirPath+Constants.PRINT_SPOOLER_DIR);
		
   	    FileUtil.createDir(baseDirPath+Constants.SETTINGS_DIR);
   	    FileUtil.createDir(baseDirPath+Constants.SETTINGS_DIR+Constants.TEMPLATE_DIR);
   	    FileUtil.createDir(baseDirPath+Constants.SALES_DIR);
		
	}
	
	/**
	 * Runs the install copy chain in a fixed order: settings file, temp file, installer package,
	 * then a new sales database. The targets sit in SETTINGS_DIR, INSTALL_DIR and SALES_DIR, so
	 * createDirs has to run first.
	 */
	public static void copyDBFiles() {
		
   	    	            
		String baseDirPath = Constants.BASE_DIR_PATH;
		// Asset paths are joined with a literal "/" because asset names are not file system paths.
		// The target paths below use File.separator instead.
		String assetsFolderPath =  ASSETS_ORDER_NAME+"/settings/";    	     
		Context context = Constants.APPLICATION_CONTEXT;

		// settins-files
		String settingsFilePath =  baseDirPath+Constants.SETTINGS_DIR+File.separator+Constants.SETTINGS_FILE_NAME;
		FileUtil.copyFileFromAssets(context, assetsFolderPath+Constants.SETTINGS_FILE_NAME, settingsFilePath);   	    	

		// temp. files
   	    String tempFilePath =  baseDirPath+Constants.SETTINGS_DIR+File.separator+Constants.TEMP_FILE_NAME;
		// createBlankTempTable repeats exactly this copy on its own.
		FileUtil.copyFileFromAssets(context, assetsFolderPath+Constants.TEMP_FILE_NAME, tempFilePath);   


		// commander-file
		InstallModul.copyCommanderAPKFile();

		// sales.db-file
		InstallModul.createNewSalesDB();

	}


	/**
	 * Copies the logo and background images. The target name equals the asset name, so the images
	 * folder mirrors the "images" asset folder.
	 */
	public static void copyImagesFiles() {

		String baseDirPath = Constants.BASE_DIR_PATH;
		String assetsFolderPath =  ASSETS_ORDER_NAME+"/images/";    	     
		Context context = Constants.APPLICATION_CONTEXT;
		
		String imagesFilePath =  baseDirPath+Constants.IMAGES_DIR+File.separator;
    	String [] files = {Constants.PROGRAMM_PROGRAMM_LOGO,			
    			Constants.PROGRAMM_BACKGROUND_LOGIN_LOGO,
    			Constants.PROGRAMM_BACKGROUND_LEVELS_LOGO,
    			Constants.PROGRAMM_BACKGROUND_TABLES_LOGO,
    			Constants.PROGRAMM_BACKGROUND_MAIN_LOGO,
    			Constants.PROGRAMM_BACKGROUND_PAYMENT_LOGO,
    			Constants.PROGRAMM_BACKGROUND_SEARCH_BON_LOGO
    			};
    	
    	// To add a new image, put its name in the array above and add a file with the same name
    	// under the "images" assets.
    	for (int i=0; i<files.length;i++) {    		    	
    		String fileName = files[i];
    		FileUtil.copyFileFromAssets(context, assetsFolderPath+fileName, imagesFilePath+fileName);
    	}
 	
	}
	
	/**
	 * Copies the companion installer package from the "data" assets into the install folder, where
	 * instalCommanderFromDisk later opens it. The asset name (COMMANDER_ASSETS_APK_FILE_NAME) and
	 * the target name (COMMANDER_APK_FILE_NAME) are separate constants, so the stored file can
	 * carry a different name.
	 */
	public static void copyCommanderAPKFile() {    	    	
		String baseDirPath = Constants.BASE_DIR_PATH;
    	String assetsFolderPath =  ASSETS_ORDER_NAME+"/data/";
    	Context context = Constants.APPLICATION_CONTEXT;
    	
    	String baseFilePath =  baseDirPath+Constants.INSTALL_DIR+File.separator+Constants.COMMANDER_APK_FILE_NAME;    	    	
    	FileUtil.copyFileFromAssets(context, assetsFolderPath+Constants.COMMANDER_ASSETS_APK_FILE_NAME, baseFilePath);
	}
	
	/**
	 * Copies both properties files, the main one and the commander one, from the settings assets
	 * into the settings folder.
	 */
	public static void copySettingsFiles() {
    	    	
		String baseDirPath = Constants.BASE_DIR_PATH;
		String assetsFolderPath =  ASSETS_ORDER_NAME+"/settings/";    	     
		Context context = Constants.APPLICATION_CONTEXT;
    	
    	Resources resources = context.getResources();
    	String devideWidthPixels = "" + resources.getDisplayMetrics().widthPixels;
    	String devideHeightPixels = "" + resources.getDisplayMetrics().heightPixels;
    	String devideDimmensins =  "_"+devideWidthPixels+"_"+devideHeightPixels;     	

 	    // Main properties file; copySettingsPropertyFile performs only this copy.
 	    String propertyFilePath =  baseDirPath+Constants.SETTINGS_DIR+File.separator+Constants.PROPERTYS_FILE_NAME;
 	   FileUtil.copyFileFromAssets(context, assetsFolderPath+Constants.PROPERTYS_FILE_NAME, propertyFilePath);
 	   
 	    // Commander properties file; it is copied only by this method.
 	    String propertyCommanderFilePath =  baseDirPath+Constants.SETTINGS_DIR+File.separator+Constants.PROPERTYS_COMMANDER_FILE_NAME;
	    FileUtil.copyFileFromAssets(context, assetsFolderPath+Constants.PROPERTYS_COMMANDER_FILE_NAME, propertyCommanderFilePath);

	}
	
    /**
     * Copies only the main properties file and leaves the commander properties file alone. The
     * source and target are the same as the first copy in copySettingsFiles.
     */
    public static void copySettingsPropertyFile() {
    	    	
 		String baseDirPath = Constants.BASE_DIR_PATH;
 		String assetsFolderPath =  ASSETS_ORDER_NAME+"/settings/";    	     
 		Context context = Constants.APPLICATION_CONTEXT;
 	    	
 	    String propertyFilePath =  baseDirPath+Constants.SETTINGS_DIR+File.separator+Constants.PROPERTYS_FILE_NAME;
 	   FileUtil.copyFileFromAssets(context, assetsFolderPath+Constants.PROPERTYS_FILE_NAME, propertyFilePath);

 	}
	
	/**
	 * Copies every print and report template listed below from "settings/templates/" in the assets
	 * into the settings template folder.
	 */
	public static void copyTemplates() {    	    						

		String baseDirPath = Constants.BASE_DIR_PATH;
		String assetsFolderPath =  ASSETS_ORDER_NAME+"/settings/templates/";    	     
		Context context = Constants.APPLICATION_CONTEXT;
 	    	
	    // The target path already ends with File.separator, so each file name is appended directly
	    // to it.
	    String templatesFilePath =  baseDirPath+Constants.SETTINGS_DIR+Constants.TEMPLATE_DIR+File.separator;
    	String [] files = {Constants.DELIVERY_NOTE_TEMPLATE_FILE_NAME,
    			        Constants.BUSINESS_RECEIPT_FOOTER_TEMPLATE_FILE_NAME,
    			        Constants.BUSINESS_RECEIPT_HEADER_TEMPLATE_FILE_NAME,
    			        Constants.BUSINESS_RECEIPT_TEMPLATE_FILE_NAME,    			        
    			        Constants.BON_FOOTER_TEMPLATE_FILE_NAME,
    			        Constants.BON_HEADER_TEMPLATE_FILE_NAME,
    			        Constants.BON_TEMPLATE_FILE_NAME,		
    			        Constants.TERMINAL_BON_TEMPLATE_FILE_NAME,    			        
    			        Constants.BON_SIGNATUR_TEMPLATE_FILE_NAME, 
    			        Constants.BON_EC_PAYMENT_TRANSACTION_INFO_TEMPLATE_FILE_NAME,
    			        Constants.BON_EC_PAYMENT_TRANSACTION_INFO_SUMUP_TEMPLATE_FILE_NAME,
    			        Constants.BON_CUSTOMER_INFO_TEMPLATE_FILE_NAME,     			        
    			        Constants.BON_PRODUCTS_ITEM_TEMPLATE_FILE_NAME,
    			        Constants.BON_SINGLE_PRODUCTS_TEMPLATE_FILE_NAME,
    			        Constants.BON_SUMMS_PRO_TAX_TYPES_ITEM_FILE_NAME,
    			        Constants.SALDO_PRODUCTS_LIST_ITEM_TEMPLATE_FILE_NAME,
    			        Constants.SALDO_PRODUCTS_LIST_TEMPLATE_FILE_NAME,
    			        Constants.SALDO_PRODUCTS_TEMPLATE_FILE_NAME,
    			        Constants.SALDO_PRODUCT_ADDITIONS_LIST_FILE_NAME,
    			        Constants.SALDO_STRORNO_PRODUCTS_TEMPLATE_FILE_NAME,
    			        Constants.STORNO_BON_TEMPLATE_FILE_NAME,
    			        Constants.STORNO_SINGLE_PRODUCTS_TEMPLATE_FILE_NAME,
    			        Constants.PRINT_TEST_SITE_FILE_NAME,
    			        Constants.PRODUCT_CONSISTED_REPORT_TEMPLATE_FILE_NAME,
    			        Constants.XPART_PAYMENT_TEMPLATE_FILE_NAME,
    			        Constants.ZPART_PAYMENT_TEMPLATE_FILE_NAME,
    			        Constants.TIME_PERIOD_ZPART_PAYMENT_TEMPLATE_FILE_NAME,
						Constants.PAID_ARTIKELS_REPORT_TEMPLATE_FILE_NAME,
						Constants.PAID_ARTIKELS_ITEM_REPORT_TEMPLATE_FILE_NAME,
						Constants.PAID_ARTIKELS_REPORT_TEMPLATE_CSV_FILE_NAME,
						Constants.PAID_ARTIKELS_ITEM_REPORT_TEMPLATE_CSV_FILE_NAME,
						Constants.SSTORNO_ARTIKELS_ITEM_REPORT_TEMPLATE_FILE_NAME,
						Constants.SSTORNO_ARTIKELS_ITEM_REPORT_TEMPLATE_CSV_FILE_NAME,
    			        Constants.INPUT_MONEY_BON_TEMPLATE_FILE_NAME,
    			        Constants.OUTPUT_MONEY_BON_TEMPLATE_FILE_NAME,
						Constants.TEMPORARY_BON_TEMPLATE_FILE_NAME,
						Constants.SHOW_TEMPORARY_BON_TEMPLATE_FILE_NAME
    	};
    	
    	// To add a new template, put its constant in the array and add a file with the same name
    	// under the templates assets.
    	for (int i=0; i<files.length;i++) {
    		String fileName = files[i];
    		FileUtil.copyFileFromAssets(context, assetsFolderPath+fileName, templatesFilePath+fileName);
    	}
    	
	}
	
	/**
	 * Copies the temp asset to the same settings path that copyDBFiles writes, so it can be called
	 * on its own without repeating the other install copies.
	 */
	public static void createBlankTempTable() {
		String baseDirPath = Constants.BASE_DIR_PATH;
		String assetsFolderPath =  ASSETS_ORDER_NAME+"/settings/";    	     
		Context context = Constants.APPLICATION_CONTEXT;
	    		
	    String tempFilePath =  baseDirPath+Constants.SETTINGS_DIR+File.separator+Constants.TEMP_FILE_NAME;
		FileUtil.copyFileFromAssets(context, assetsFolderPath+Constants.TEMP_FILE_NAME, tempFilePath);   
		
	}	
	
    /**
     * Open or create the encrypted sales.db file in the sales folder
     * and create the tables "tbl_orders", "tbl_soldproducts", "tbl_zreports", "tbl_storned_order_item" and "tbl_ecpayment_transactions"
     * 
     */    
  @SuppressLint("NewApi")
  public static void createNewSalesDB() {

	  // For example, this resolves to BASE_DIR_PATH + SALES_DIR + separator + SALES_FILE_NAME.
	  String salesDirPath =  Constants.BASE_DIR_PATH+Constants.SALES_DIR+File.separator;
	  String orderPath = salesDirPath+Constants.SALES_FILE_NAME; 

	  // SQLCipher's native libraries must be loaded before any database call. The shared flag in
	  // Constants makes this happen once per process, across all code that checks the same flag.
	  if ( ! Constants.LOAD_CRYPTO_DB_LIBS_FLAG) {
		  SQLiteDatabase.loadLibs(Constants.APPLICATION_CONTEXT);
		  Constants.LOAD_CRYPTO_DB_LIBS_FLAG = true;
	  }   

	  File database = new File(orderPath);	    
	  SQLiteDatabase realDatabase  = null;
	  // The key comes from CheckModul.getSecKey and is kept in Constants.DB_PASSWORD. Later opens
	  // must use the same key, because a different key cannot decrypt the file this creates.
	  String password = CheckModul.getSecKey();
	  Constants.DB_PASSWORD = password;

	  // try to open sales.db-file with given password
	  try {		
		  // openOrCreateDatabase creates the file if it is missing. For an existing file it opens
		  // with the given key, and any exception goes to the catch below.
		  realDatabase = SQLiteDatabase.openOrCreateDatabase(database, password, null); 
       
          // CREATE TABLE has no IF NOT EXISTS here. If the database already holds tbl_orders, this
          // first statement throws and the four after it are skipped. On a new file all five run
          // in order.
          realDatabase.execSQL(create_tbl_orders);
          realDatabase.execSQL(create_tbl_soldproducts);  	           
  	      realDatabase.execSQL(create_tbl_zreports);
  	      realDatabase.execSQL(create_tbl_storned_order_item);
  	      realDatabase.execSQL(create_tbl_ecpayment_transactions);

	  }
	  catch (Exception e) {
		  // errors are ignored
	  }
	  finally {
		  // realDatabase is still null if opening threw, hence the check. Otherwise the handle is
		  // closed here, so callers must open the database again themselves.
		  if (realDatabase != null) {
			  realDatabase.close();
		  }
	  }

	  // These calls run whether or not opening succeeded. On a file that does not exist they
	  // return false, and their return values are not used.
	  database.setReadable(true);
	  database.setWritable(true);
	  
   }	  
		 	
	/**
	 * First tries the package copied to disk. Any exception from that path, such as no activity to
	 * handle the intent, leads to the download fallback instead.
	 */
	public static void installCommander(Activity activity) {
		try {
		   instalCommanderFromDisk(activity);			
		} catch(Exception ex) {							
		   startCommanderDownload(activity);
		}
	}

	/**
	 * Precondition: copyCommanderAPKFile has placed the package at this path. The method builds a
	 * file Uri to it and hands it to the system package installer.
	 */
	public static void instalCommanderFromDisk(Activity activity) {

		String instalDirPath =  Constants.BASE_DIR_PATH+Constants.INSTALL_DIR+File.separator;    	    	    
    	String commanderFilePath = instalDirPath+Constants.COMMANDER_APK_FILE_NAME;    	    	
        	    	
		if (Build.VERSION.SDK_INT >= 24) {
			try{
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			}catch(Exception e){
				// ignored
			}
		}

    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	// The package archive MIME type makes the system route this Uri to the package installer.
    	intent.setDataAndType(Uri.fromFile(new File(commanderFilePath)), "application/vnd.android.package-archive");
    	// setFlags replaces any existing flags. NEW_TASK starts the installer in its own task.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		activity.startActivity(intent);
	}

	/**
	 * Opens the download address in whichever app handles web links. resolveActivity returns null
	 * when no app does, and in that case the method returns without doing anything.
	 */
	public static void startCommanderDownload(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.pos-vendor.example/download/AndroidSoft/GastroExpressCommander.apk"));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}
	
}
