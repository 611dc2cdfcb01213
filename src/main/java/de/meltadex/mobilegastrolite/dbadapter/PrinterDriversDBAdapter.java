/*
 * Reads printer driver definitions from the tbl_printers table through the mDb handle inherited
 * from SettingsDBAdapter and turns each row into a PrinterDriver. The lookups by ID, by name and
 * for all rows each run a raw query and hand each visited cursor row to
 * getPrinterDriverFromResult, which copies text settings, numeric values, printer command byte
 * arrays and network details into the bean. getRowCount and checkTableStructurFromPrinterDriver
 * swallow database errors and report them through their return value, while the lookups let
 * exceptions from rawQuery reach the caller. No shown method writes to the table.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.PrinterDriver;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;

import java.util.Vector;

public class PrinterDriversDBAdapter extends SettingsDBAdapter {
   
    private static final String DB_TABLE_NAME = "tbl_printers";
    
    private static final String LOG_TAG = PrinterDriversDBAdapter.class.getSimpleName();
    private static final boolean PRINT_LOG = false;
    
    public PrinterDriversDBAdapter(Context context) {
    	super(context);
	}
    
    public PrinterDriversDBAdapter() {
	}
    
    /**
     * Returns the row count of tbl_printers, or Constants.NO_FIND_INDEX when the query throws or
     * yields no row; the exception is discarded, so callers must test for that value rather than
     * catch anything.
     */
    public int getRowCount(){
    	 int rowCount = Constants.NO_FIND_INDEX;
    	 Cursor cursor = null;
    	 try{

			 String query = "SELECT COUNT(*) FROM " + DB_TABLE_NAME;
			 cursor = mDb.rawQuery(query, null);
			 if (cursor != null) {
		         if (cursor.moveToFirst()) {
		        	 rowCount =  cursor.getInt(0);
		             cursor.close();
		         }
		     }
		     // Covers the path where moveToFirst returned false and the cursor was not closed
		     // inside the branch above.
		     if (cursor != null) cursor.close();			
			 
		 } catch (Exception ex) {
		 }
		 return rowCount;
    }
    
    /**
     * Returns the driver whose ID equals printerDriverId, or null if none matches; only the first
     * row is mapped, and unlike getRowCount there is no try/catch, so a database error propagates.
     */
    public PrinterDriver getPrinterDriverById(int printerDriverId){
    	
    	PrinterDriver printerDriver = null;
   	 
   	 	Cursor cursor = null;
   	 	String query = "SELECT * FROM " + DB_TABLE_NAME + " where ID=?" ;
   	 	
   	 	// rawQuery takes its bind arguments as String[], so the int is concatenated into text,
   	 	// e.g. 3 is bound as "3".
   	 	cursor = mDb.rawQuery(query, new String[] {"" + printerDriverId});
      
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                printerDriver = getPrinterDriverFromResult(cursor);
                cursor.close();
            }
        }
        if (cursor != null) cursor.close();		
   	 
   	 	return printerDriver;
   }
    
    /**
     * Matches tpPrinterName exactly and maps only the first hit; concatenating with "" turns a
     * null argument into the text "null", which is then bound as the search value.
     */
    public PrinterDriver getPrinterDriverByName(String printerName){
    	
    	PrinterDriver printerDriver = null;
      	 
   	 	Cursor cursor = null;
   	 	String query = "SELECT * FROM " + DB_TABLE_NAME + " where tpPrinterName=?" ;
   	 	cursor = mDb.rawQuery(query, new String[] {"" + printerName});
   	 	
        if (cursor != null) {
            if (cursor.moveToFirst()) {
            	printerDriver = getPrinterDriverFromResult(cursor);
                cursor.close();
            }
        }
        if (cursor != null) cursor.close();		
   	 
   	 	return printerDriver;
   }
    
   /**
    * Returns every row ordered by ID ascending; an empty table gives an empty Vector rather than
    * null.
    */
   public Vector<PrinterDriver> getAllPrinterDrivers(){
    	
    	Cursor cursor = null;
        String query = "SELECT * FROM " + DB_TABLE_NAME + " order by ID asc";
        cursor = mDb.rawQuery(query, null);
   	 
   	 	Vector<PrinterDriver> storeItems = new Vector<PrinterDriver>();
   	 	PrinterDriver printerDriver = null;
        if (cursor != null) {
            // A fresh cursor sits before the first row, so moveToNext both advances to and visits
            // row one, and returns false once the rows run out.
            while (cursor.moveToNext()) {
            	printerDriver = getPrinterDriverFromResult(cursor);
                if (printerDriver != null) {
                	storeItems.add(printerDriver);
                }
            }
            cursor.close();
        }
        if (cursor != null) cursor.close();		
		
        return storeItems;
   }  
   
	/**
	 * Depends on the caller having positioned the cursor on a row and on every column named here
	 * existing; the caller keeps ownership of the cursor and closes it.
	 */
	private PrinterDriver getPrinterDriverFromResult(Cursor cursor){
		
		PrinterDriver printerDriver = new PrinterDriver();
		
		int id = getIntValueByName(cursor, "ID" );
		boolean useESCPOS = false;
	    	
		String driverName = getStringValueByName(cursor, "tpPrinterName");
			
		int charCountProLine = getIntValueByName( cursor, "tpPrinterCharCountProLine" );
		int lineSpacing = getIntValueByName( cursor, "tpPrinterLineSpacing" );
		int charSetTable = getIntValueByName( cursor, "tpPrinterCharSetTable" );
		// Each command column is read as a byte array, with Constants.DATABASE_LIST_SEPARATOR
		// handed to the inherited helper as the separator of the stored list.
		byte[] commandSetTextAlign = getByteArrayValueByName(cursor, "tpSetTextAlignCommand", Constants.DATABASE_LIST_SEPARATOR );
		
		int valueTextAlignLeft = getIntValueByName( cursor, "tpTextAlignLeftValue" );
		int valueTextAlignCenter = getIntValueByName( cursor, "tpTextAlignCenterValue" );
		int valueTextAlignRight = getIntValueByName( cursor, "tpTextAlignRightValue" );
		
		byte[] commandLineFeed = getByteArrayValueByName(cursor, "tpLineFeedCommand", Constants.DATABASE_LIST_SEPARATOR );
		byte[] commandInitPrinter = getByteArrayValueByName(cursor, "tpInitPrinterCommand", Constants.DATABASE_LIST_SEPARATOR );
		byte[] commandCutParer = getByteArrayValueByName(cursor, "tpCutParerCommand", Constants.DATABASE_LIST_SEPARATOR );
		byte[] commandOpenCashBox = getByteArrayValueByName(cursor, "tpOpenCashBoxCommand", Constants.DATABASE_LIST_SEPARATOR );
		
		byte[] commandSetPrintMode = getByteArrayValueByName(cursor, "tpSetPrintModeCommand", Constants.DATABASE_LIST_SEPARATOR );
		byte[] commandSetCharset = getByteArrayValueByName(cursor, "tpSetCharsetCommand", Constants.DATABASE_LIST_SEPARATOR );
		byte[] commandSetDefaultLineSpacing = getByteArrayValueByName(cursor, "tpSetDefaultLineSpacingCommand", Constants.DATABASE_LIST_SEPARATOR );
		byte[] commandSetLineSpacing = getByteArrayValueByName(cursor, "tpSetLineSpacingCommand", Constants.DATABASE_LIST_SEPARATOR );
		
		
		byte[] commandPrintNVImage = getByteArrayValueByName(cursor, "tpPrintNVImageCommand", Constants.DATABASE_LIST_SEPARATOR );
		int valuePrintNVImageNormal = getIntValueByName( cursor, "tpPrintNVImageNormalValue" );
		int valuePrintNVImageDoubleWidth = getIntValueByName( cursor, "tpPrintNVImageDoubleWidthValue" );
		int valuePrintNVImageDoubleHeight = getIntValueByName( cursor, "tpPrintNVImageDoubleHeightValue" );
		// The column tpPrintNVImageDoubleQuadrupleValue feeds setPrintNVImageQuadrupleValue below;
		// renaming either side must keep this pairing and the column list in
		// checkTableStructurFromPrinterDriver in step.
		int valuePrintNVImageQuadrupleSize = getIntValueByName( cursor, "tpPrintNVImageDoubleQuadrupleValue" );
		
		String serverIP = getStringValueByName(cursor, "tpPrinterServerIP");
		int serverPort = getIntValueByName( cursor, "tpPrinterPort" );
		String printerWindowsName = getStringValueByName(cursor, "tpPrinterWindowsName");
		// useESCPOS starts as false but is overwritten here for each row, so the initial value
		// never reaches the bean.
		useESCPOS = getBooleanValueByName( cursor, "tpUseESCPOSCommands" );

		printerDriver.setPrinterId(id);
		printerDriver.setPrinterName(driverName);
		printerDriver.setPrinterServerIP(serverIP);
		printerDriver.setPrinterPort(serverPort);
		printerDriver.setPrinterCharCountProLine(charCountProLine);
		printerDriver.setPrinterLineSpacing(lineSpacing);
		printerDriver.setCharSetTable(charSetTable);
		printerDriver.setSetTextAlignCommand(commandSetTextAlign);
		printerDriver.setTextAlignLeftValue(valueTextAlignLeft);
		printerDriver.setTextAlignCenterValue(valueTextAlignCenter);
		printerDriver.setTextAlignRightValue(valueTextAlignRight);
		printerDriver.setLineFeedCommand(commandLineFeed);
		printerDriver.setInitPrinterCommand(commandInitPrinter);
		printerDriver.setCutParerCommand(commandCutParer);
		printerDriver.setOpenCashBoxCommand(commandOpenCashBox);
		printerDriver.setSetPrintModeCommand(commandSetPrintMode);
		printerDriver.setSetCharsetCommand(commandSetCharset);
		printerDriver.setSetDefaultLineSpacingCommand(commandSetDefaultLineSpacing);
		printerDriver.setSetLineSpacingCommand(commandSetLineSpacing);
		printerDriver.setPrintNVImageCommand(commandPrintNVImage);
		printerDriver.setPrintNVImageNormalValue(valuePrintNVImageNormal);
		printerDriver.setPrintNVImageDoubleWidthValue(valuePrintNVImageDoubleWidth);
		printerDriver.setPrintNVImageDoubleHeightValue(valuePrintNVImageDoubleHeight);
		printerDriver.setPrintNVImageQuadrupleValue(valuePrintNVImageQuadrupleSize);
		printerDriver.setPrinterWindowsName(printerWindowsName);
		printerDriver.setUseESCPOS( useESCPOS );

		return printerDriver;
	}
	
	/**
	 * Reports whether tbl_printers has the columns named in the query: rawQuery compiles the
	 * statement, so a missing table or column throws an SQLite exception, which becomes false. ID
	 * is tested as well through the ORDER BY clause; only the columns named here are tested.
	 */
	public  boolean checkTableStructurFromPrinterDriver(){
		boolean tableExist;
		try{
			String query = " SELECT tpPrinterName"
	                +", tpPrinterServerIP"
	                +", tpPrinterPort"
	                +" , tpPrinterCharCountProLine, tpPrinterLineSpacing"
	                +", tpSetTextAlignCommand, tpTextAlignLeftValue, tpTextAlignCenterValue , tpTextAlignRightValue"
	                +", tpLineFeedCommand, tpInitPrinterCommand, tpCutParerCommand, tpOpenCashBoxCommand "
	                +", tpSetPrintModeCommand, tpSetCharsetCommand, tpSetDefaultLineSpacingCommand, tpSetLineSpacingCommand "
	                +", tpPrintNVImageCommand, tpPrintNVImageNormalValue, tpPrintNVImageDoubleWidthValue, tpPrintNVImageDoubleHeightValue, tpPrintNVImageDoubleQuadrupleValue"
	                +", tpPrinterCharSetTable"
	                +", DeviceID " 
	                +" FROM " + DB_TABLE_NAME
	                +" order by ID asc";
	    	  
			 // Closed at once because only whether the statement compiles matters, not its rows.
			 mDb.rawQuery(query , null).close();		 
			tableExist = true;
					
		} catch (Exception ex) {
			tableExist= false;
		}
		return tableExist;
	 }
}
