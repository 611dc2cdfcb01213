/*
 * Brings existing Sales and Settings databases up to the current schema by sending them a fixed
 * list of SQL statements. Each statement goes through its own open, execute and close cycle in a
 * helper that catches and drops any exception. Because of this, a statement that fails does not
 * stop the ones after it, and updateDB can be called again on a database that is already current.
 * The run order is Sales column additions, Settings column additions, a Settings value update,
 * table creation in both databases, and finally a password update delegated to UsersModul.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.helper.SalesDBAdapter;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;

public class DBCreaterModul {
	public static String   LOG_TAG  	= DBCreaterModul.class.getSimpleName();
	private static final boolean PRINT_LOG = false;



	/**
	 * Runs one statement against the Sales database. Any exception from open, execSQL or close is
	 * caught and dropped, so the caller never learns whether the statement took effect.
	 */
	public static void execSqlBySales (String pSql) {
		
	    try {
		    SalesDBAdapter dbAdapter = new SalesDBAdapter();
		    dbAdapter.open();
			dbAdapter.execSQL(pSql);
		    dbAdapter.close();
	    }  
	    catch (Exception e) {
	    }
	}	

	
	/**
	 * Same as execSqlBySales, but runs the statement against the Settings database.
	 */
	public static void execSqlBySettings (String pSql) {
		
	    try {
		    SettingsDBAdapter dbAdapter = new SettingsDBAdapter();
		    dbAdapter.open();
			dbAdapter.execSQL(pSql);
		    dbAdapter.close();
	    }  
	    catch (Exception e) {
	    }
	}
	
	
	/**
	 * None of the statements check whether the column or table already exists. updateDB depends on
	 * the helpers dropping the exception when a statement throws, so the remaining statements
	 * still run.
	 */
	public static void updateDB() {
		
		String[] checkSql_Sales = {
				" ALTER TABLE tbl_soldproducts ADD COLUMN `StaticTax` BOOLEAN NOT NULL DEFAULT 0 ",
				" ALTER TABLE tbl_zreports ADD COLUMN `StartBonNumber` VARCHAR(255) NOT NULL DEFAULT '' ",  
				" ALTER TABLE tbl_zreports ADD COLUMN `EndBonNumber` VARCHAR(255) NOT NULL DEFAULT '' ",  
				" ALTER TABLE tbl_orders ADD COLUMN `ECPaymentTypeName` VARCHAR(255) NOT NULL DEFAULT '' ",  
				" ALTER TABLE tbl_soldproducts ADD COLUMN `ProdTaxBookAccount` VARCHAR(255)  NOT NULL DEFAULT '' ",
				" ALTER TABLE tbl_orders ADD COLUMN `LogTime` NUMERIC(15) NOT NULL DEFAULT 0 ",
				" ALTER TABLE tbl_orders ADD COLUMN `SerialNumber` VARCHAR(255) NOT NULL DEFAULT '' ",
				" ALTER TABLE tbl_orders ADD COLUMN `SignatureCounter` INTEGER NOT NULL DEFAULT 0 ",
				" ALTER TABLE tbl_orders ADD COLUMN `SignatureValue` VARCHAR(255) NOT NULL DEFAULT '' ",
				" ALTER TABLE tbl_orders ADD COLUMN `TransactionId` INTEGER NOT NULL DEFAULT 0 ",
				" ALTER TABLE tbl_orders ADD COLUMN `Result` INTEGER NOT NULL DEFAULT 0 ",
				" ALTER TABLE tbl_orders ADD COLUMN `SyncExpirationDate` NUMERIC(15) NOT NULL DEFAULT '0' ",
				" ALTER TABLE tbl_orders ADD COLUMN `ProcessData` VARCHAR(255) NOT NULL DEFAULT '' ",

	 	};
		// execute sql update for Sales-DB:		
		for (int e = 0; e < checkSql_Sales.length; e++) {
			// Each ALTER runs separately, so one failing column does not prevent the others from
			// being added.
			execSqlBySales(checkSql_Sales[e]);
		}
		
		
		
		
		// Every added column has a default, and most are NOT NULL DEFAULT. This lets existing rows
		// take a value when the column is added, without a separate data migration.
		String[] checkSql_Settings = {
				"ALTER TABLE tbl_printers ADD COLUMN `tpPrintNVImageCommand` VARCHAR(50)  NOT NULL DEFAULT '28,112,1'",
				"ALTER TABLE tbl_printers ADD COLUMN `tpPrintNVImageNormalValue` VARCHAR(50)  NOT NULL DEFAULT '48'",
				"ALTER TABLE tbl_printers ADD COLUMN `tpPrintNVImageDoubleWidthValue` VARCHAR(50)  NOT NULL DEFAULT '49'",
				"ALTER TABLE tbl_printers ADD COLUMN `tpPrintNVImageDoubleHeightValue` VARCHAR(50)  NOT NULL DEFAULT '50'",
				"ALTER TABLE tbl_printers ADD COLUMN `tpPrintNVImageDoubleQuadrupleValue` VARCHAR(50)  NOT NULL DEFAULT '51'",

				"ALTER TABLE tbl_products ADD COLUMN `ProdKitchenName` VARCHAR(255) NOT NULL DEFAULT ''",
				"ALTER TABLE tbl_supplements ADD COLUMN `SupplementKitchenName` VARCHAR(255) NOT NULL DEFAULT ''",
				"ALTER TABLE tbl_additions ADD COLUMN `AdditionsKitchenName` VARCHAR(255) NOT NULL DEFAULT ''",

				"ALTER TABLE tbl_printers ADD COLUMN `tpPrinterCharSetTable` INTEGER NOT NULL DEFAULT 0 ",
				"ALTER TABLE tbl_level_details ADD COLUMN `SortID` INTEGER NOT NULL DEFAULT 0 ",
								
				"ALTER TABLE tbl_temp ADD COLUMN `tpTableName` VARCHAR(24)  NOT NULL DEFAULT '' ",
				"ALTER TABLE tbl_temp ADD COLUMN tpComment TEXT NOT NULL DEFAULT '' ",
				"ALTER TABLE tbl_temp ADD COLUMN tpGang INTEGER NOT NULL DEFAULT 0 ",			

				"ALTER TABLE tbl_categories ADD COLUMN `NotPrintSaldo` INTEGER  NOT NULL DEFAULT 0",
				
				"ALTER TABLE tbl_supplements ADD COLUMN `Mode` INTEGER  NULL DEFAULT 0",
				"ALTER TABLE tbl_supplements ADD COLUMN `CategorieID` INTEGER DEFAULT 0",
				"ALTER TABLE tbl_supplements ADD COLUMN `ProductID` INTEGER DEFAULT 0",
				
				"ALTER TABLE tbl_levels add column LevelPriceDeviation INTEGER NOT NULL DEFAULT 0",
                                
                "ALTER TABLE tbl_personal add column UserSetting10 INTEGER NOT NULL DEFAULT 0",

                "ALTER TABLE `tbl_printers` ADD COLUMN `tpPrinterWindowsName` VARCHAR(50)  NOT NULL DEFAULT ''",
                "ALTER TABLE `tbl_printers` ADD COLUMN `tpUseESCPOSCommands` INTEGER NOT NULL DEFAULT 1",
                "ALTER TABLE `tbl_levels` ADD COLUMN `SetOutOfHouseAsDefault` INTEGER  NOT NULL DEFAULT 0",
                "ALTER TABLE `tbl_levels` ADD COLUMN `ShowCustomerDialogByNewTable` INTEGER  NOT NULL DEFAULT 0",
				"ALTER TABLE `tbl_products` ADD COLUMN `VariablePrice` INTEGER  NOT NULL DEFAULT 0"
				
	        };
		
		// execute sql update for Settings-DB:		
		for (int e = 0; e < checkSql_Settings.length; e++) {
			// Runs after the Sales loop but does not depend on it, because the two loops work on
			// different databases.
			execSqlBySettings(checkSql_Settings[e]);
		}
		
		
		// update some parametr
		String[] checkSql_Settings_Update = {
				"update tbl_printers set tpUseESCPOS=1 ",		
		};
		// This update runs on every call to updateDB, not only the first. It sets tpUseESCPOS to 1
		// on every row of tbl_printers each time.
		for (int e = 0; e < checkSql_Settings_Update.length; e++) {
			execSqlBySettings(checkSql_Settings_Update[e]);
		}

		
		// create some tables:
		String sql = " CREATE TABLE `tbl_storned_order_item` " +
					"(`ID` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
					"`tpOrderItemIdName` VARCHAR(50)  NULL DEFAULT ''," +
					"`tpTableID` INTEGER NOT NULL DEFAULT 0," +
					"`tpTableName` VARCHAR(24)  NOT NULL DEFAULT ''," +
					"`tpProdID` INTEGER NOT NULL DEFAULT 0," +
					"`tpPLU` VARCHAR(6) NOT NULL DEFAULT ''," +
					"`tpKellnerID` INTEGER NOT NULL DEFAULT 0," +
					"`tpKellnerName` VARCHAR(50) NOT NULL DEFAULT ''," +
					
					"`tpStornoKellnerID` INTEGER NOT NULL DEFAULT 0," +
					"`tpStornoKellnerName` VARCHAR(50) NOT NULL DEFAULT ''," +
					
					"`tpProdName` VARCHAR(70)  NOT NULL DEFAULT ''," +
					"`tpProdPrice` DOUBLE  NOT NULL DEFAULT 0," +
					"`tpProdDiscount` DOUBLE  NOT NULL DEFAULT 0," +
					"`tpProdTax` DOUBLE  NOT NULL DEFAULT 0," +
					"`tpProdVol` INTEGER  NOT NULL DEFAULT 0," +
					"`tpDate` NUMERIC(15)  NOT NULL DEFAULT 0," +
					
					"`tpStornoDate` NUMERIC(15)  NOT NULL DEFAULT 0," +
					
					"`tpCatID` INTEGER  NOT NULL DEFAULT 0," +
					"`tpRabatt` BOOLEAN  NOT NULL DEFAULT 0," +
					"`tpHappyHour` BOOLEAN  NOT NULL DEFAULT 0," +
					"`tpZutaten` VARCHAR(255) NOT NULL DEFAULT ''," +
					"`tpBeilage` VARCHAR(150) NOT NULL DEFAULT ''," +
					"`tpSitzplatz` INTEGER NOT NULL DEFAULT 0," +
	
					"`tpComment` TEXT NOT NULL DEFAULT ''," +
					
					"`tpStornoComment` TEXT NOT NULL DEFAULT ''," +
					"`tpGang` INTEGER NOT NULL DEFAULT 0" +

	                ") ";
        
		// tbl_storned_order_item goes into the Sales database; the execute helper drops any
		// exception, so a call after the table exists is harmless.
		execSqlBySales(sql);
		
		
		
		sql = " CREATE TABLE `tbl_ecpayment_transactions` " + 
			" ( `ID` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT " + 
			" ,`BonNumber` VARCHAR(50) NOT NULL DEFAULT '' " + 
			" ,`PaymentTerminalTyp` VARCHAR(255) NOT NULL DEFAULT '' " + 
			" ,`PaymentTerminalResponse` TEXT NOT NULL DEFAULT '' " + 
			") " 
			; 
		// The second and last table created in the Sales database.
		execSqlBySales(sql);


		sql = " CREATE TABLE `tbl_product_variants_typs`" + 
			" ( `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + 
			" ,`tpProductVariantTypName` VARCHAR(255)  NOT NULL DEFAULT ''" + 
			",`tpProductVariantTypKitchenName` VARCHAR(255) NOT NULL DEFAULT ''" + 
			",`tpSortID` INTEGER  NOT NULL DEFAULT 0" + 
			",`tpConsisted` BOOLEAN NOT NULL DEFAULT 1" + 
			",`tpProductVariantTypColor` VARCHAR(12) NOT NULL DEFAULT ''" + 
			",`Kod_Sinchro` VARCHAR(50) NOT NULL DEFAULT ''" + 
			",`DeviceID` VARCHAR(50) NOT NULL DEFAULT '') " 
			; 
		// From here on, every new table goes into the Settings database, six in all, down to
		// tbl_ecpaymenttypes.
		execSqlBySettings(sql);
		
		
		

		sql = " CREATE TABLE `tbl_product_variant`" + 
			" ( `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + 
			",`tpProductVariantName` VARCHAR(255)  NOT NULL DEFAULT ''" + 
			",`tpProductVariantKitchenName` VARCHAR(255) NOT NULL DEFAULT ''" + 
			",`tpSortID` INTEGER  NOT NULL DEFAULT 0" + 
			",`tpConsisted` BOOLEAN NOT NULL DEFAULT 1" + 
			",`tpProductVariantColor` VARCHAR(12) NOT NULL DEFAULT ''" + 
			",`Kod_Sinchro` VARCHAR(50) NOT NULL DEFAULT ''" + 
			",`DeviceID` VARCHAR(50) NOT NULL DEFAULT '') " 
			; 
		execSqlBySettings(sql);

		
		
		// Join table linking variant type ids to variant ids. Both id columns are NOT NULL with no
		// default, so inserts must supply them.
		sql = " CREATE TABLE `tbl_product_variants_in_typs`" + 
			" ( `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + 
			",`tpProductVariantTypId` INTEGER NOT NULL" +
			",`tpProductVariantId` INTEGER NOT NULL" +
			",`Kod_Sinchro` VARCHAR(50) NOT NULL DEFAULT ''" + 
			",`DeviceID` VARCHAR(50) NOT NULL DEFAULT '') " 
			; 
		execSqlBySettings(sql);
		
		
		
		// Join table linking variant type ids to category ids. Like the previous table, both id
		// columns must be given on insert.
		sql = " CREATE TABLE `tbl_product_variants_typs_in_categorie`" + 
			" ( `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + 
			",`tpProductVariantTypId` INTEGER NOT NULL" +
			",`tpCategorieId` INTEGER NOT NULL" +
			",`Kod_Sinchro` VARCHAR(50) NOT NULL DEFAULT ''" + 
			",`DeviceID` VARCHAR(50) NOT NULL DEFAULT '') " 
			; 
		execSqlBySettings(sql);

		
		
		// tpEAN is INTEGER NOT NULL with no default, unlike tpPLU, so every row must supply it.
		sql = " CREATE TABLE `tbl_plu_to_eans`" +  
			" ( " +  
			" `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +   
			",   `tpPLU` VARCHAR(20) NOT NULL DEFAULT ''" +  
			",   `tpEAN` INTEGER NOT NULL " +
			",   `Kod_Sinchro` VARCHAR(50) NOT NULL DEFAULT ''" +   
			",   `DeviceID` VARCHAR(50) NOT NULL DEFAULT '')  " 
			; 
		execSqlBySettings(sql);
		
		
		sql = " CREATE TABLE `tbl_ecpaymenttypes`" +  
			" ( " +  
			" `ECPaymentTypeID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +   
			",  `ECPaymentTypeName` VARCHAR(24)  NOT NULL DEFAULT ''" +  
			",  `Kod_Sinchro` VARCHAR(50) NOT NULL DEFAULT ''" +   
			",  `DeviceID` VARCHAR(50) NOT NULL DEFAULT '') " 
			; 
		execSqlBySettings(sql);
		
		
		// Runs last, after all schema changes in both databases. It is not wrapped in the
		// exception-dropping helpers, so an exception it throws reaches the caller of updateDB.
		updatePasswordsFromLiteCryptUtil();
	}	
	

	
	/**
	 * Only forwards to UsersModul; all of the work happens there.
	 */
	public static void updatePasswordsFromLiteCryptUtil() {
		UsersModul.updatePasswordsFromLiteCryptUtil();
	}
	
}
