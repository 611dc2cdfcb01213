/*
 * Reads and writes tbl_printers_in_categories, whose rows link a category ID (tpCategoriesId) to a
 * printer ID (tpPrintersId), through the inherited mDb handle. Queries run raw SQL and pass each
 * cursor row to getPrintersInCategorieFromResult to build PrintersInCategorie beans; inserts and
 * updates go the other way through getContentValuesFromPrintersInCategorie, which also stamps the
 * current device ID. Insert, update, delete and count methods catch every exception and fall back
 * to 0 or Constants.NO_FIND_INDEX, whereas the query methods let database errors propagate.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.PrintersInCategorie;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.DevicesUtil;

import java.util.Vector;

public class PrinterInCategoriesDBAdapter extends SettingsDBAdapter {
   
    private static final String DB_TABLE_NAME = "tbl_printers_in_categories";
    
    private static final String LOG_TAG = PrinterInCategoriesDBAdapter.class.getSimpleName();
    private static final boolean PRINT_LOG = false;
    
    public PrinterInCategoriesDBAdapter(Context context) {
    	super(context);
	}
    
    public PrinterInCategoriesDBAdapter() {
	}
    
    /**
     * Returns the COUNT(*) value, or Constants.NO_FIND_INDEX if the query fails or returns no row.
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
		     if (cursor != null) cursor.close();			
			 
		 } catch (Exception ex) {
		 }
		 return rowCount;
    }
    
    /**
     * Returns the link row with the given ID, or null if there is none; errors from rawQuery are
     * not caught here.
     */
    public PrintersInCategorie getPrinterInCategoriesById(int printerInCategoriesId){
    	
    	PrintersInCategorie printersInCategorie = null;
   	 
   	 	Cursor cursor = null;
   	 	String query = "SELECT * FROM " + DB_TABLE_NAME + " where ID=?" ;
   	 	
   	 	cursor = mDb.rawQuery(query, new String[] {"" + printerInCategoriesId});
      
        if (cursor != null) {
            if (cursor.moveToFirst()) {
            	printersInCategorie = getPrintersInCategorieFromResult(cursor);
                cursor.close();
            }
        }
        if (cursor != null) cursor.close();		
   	 
   	 	return printersInCategorie;
   }
    
      
   public Vector<PrintersInCategorie> getAllPrinterInCategories(){
    	
    	Cursor cursor = null;
        String query = "SELECT * FROM " + DB_TABLE_NAME + " order by ID asc";
        
        cursor = mDb.rawQuery(query, null);
   	 
   	 	Vector<PrintersInCategorie> storeItems = new Vector<PrintersInCategorie>();
   	 	PrintersInCategorie printersInCategorie = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
            	printersInCategorie = getPrintersInCategorieFromResult(cursor);
                if (printersInCategorie != null) {
                	storeItems.add(printersInCategorie);
                }
            }
            cursor.close();
        }
        if (cursor != null) cursor.close();		
		
        return storeItems;
   }
   
   
   /**
    * Returns every printer link for one category, ordered by ID; a category with no printers gives
    * an empty Vector. The ID is bound as text, e.g. category 7 as "7".
    */
   public Vector<PrintersInCategorie> getAllPrinterInCategoriesByCategorieId(int categorieId){
   	
   	Cursor cursor = null;
       String query = "SELECT * FROM " + DB_TABLE_NAME + " where tpCategoriesId=? " +" order by ID asc";
       
       
       cursor = mDb.rawQuery(query, new String[] {"" + categorieId});
  	 
  	 	Vector<PrintersInCategorie> storeItems = new Vector<PrintersInCategorie>();
  	 	PrintersInCategorie printersInCategorie = null;
       if (cursor != null) {
           while (cursor.moveToNext()) {
           	printersInCategorie = getPrintersInCategorieFromResult(cursor);
               if (printersInCategorie != null) {
               	storeItems.add(printersInCategorie);
               }
           }
           cursor.close();
       }
       if (cursor != null) cursor.close();		
		
       return storeItems;
   }
   
   /**
    * Mirror of the category lookup, filtering on tpPrintersId so it lists every category a printer
    * is linked to.
    */
   public Vector<PrintersInCategorie> getAllPrinterInCategoriesByPrinterId(int printId){
      	
      	Cursor cursor = null;
          String query = "SELECT * FROM " + DB_TABLE_NAME + " where tpPrintersId=? " +" order by ID asc";
          
          
          cursor = mDb.rawQuery(query, new String[] {"" + printId});
     	 
     	 	Vector<PrintersInCategorie> storeItems = new Vector<PrintersInCategorie>();
     	 	PrintersInCategorie printersInCategorie = null;
          if (cursor != null) {
              while (cursor.moveToNext()) {
              	printersInCategorie = getPrintersInCategorieFromResult(cursor);
                  if (printersInCategorie != null) {
                  	storeItems.add(printersInCategorie);
                  }
              }
              cursor.close();
          }
          if (cursor != null) cursor.close();		
   		
          return storeItems;
      }
   
   /**
    * Returns the new row ID from SQLiteDatabase.insert, which reports -1 when the insert fails
    * without throwing; if an exception is thrown instead it is swallowed and 0 is returned, so
    * both -1 and 0 mean no row was added.
    */
   public long insertPrintersInCategorie(PrintersInCategorie printersInCategorie){
	   long insertID = 0;  
	   try{
		   ContentValues contentValues  = getContentValuesFromPrintersInCategorie( printersInCategorie);
		   insertID = mDb.insert(DB_TABLE_NAME, null, contentValues);
		   
	   } catch (Exception ex) {
	   }
	   return insertID;
   }
   
   
   /**
    * Deletes the row whose ID matches the bean's getId() and returns how many rows went; a null
    * bean throws inside the try and yields 0, the same as no match.
    */
   public long deletePrintersInCategorie(PrintersInCategorie printersInCategorie){
	   long rowCount = 0;
	   try{

	       rowCount+= mDb.delete(DB_TABLE_NAME, "ID=?", new String[] {"" + printersInCategorie.getId()});
	       
	   } catch (Exception ex) {
	   }
		return rowCount;
   }
   
   public long deleteAllPrintersInCategorie(){
	   long rowCount = 0;
	   try{

	       // A null where clause makes SQLiteDatabase.delete remove every row and return their
	       // count.
	       rowCount+= mDb.delete(DB_TABLE_NAME, null, null);
	       
	   } catch (Exception ex) {
	   }
		return rowCount;
   }
   
   /**
    * Removes every printer link of one category and returns the number of rows removed, or 0 on
    * error.
    */
   public long deleteAllPrintersInCategorieByCategorieID(int categorieId){
	   long rowCount = 0;
	   try{

	       rowCount+= mDb.delete(DB_TABLE_NAME, " tpCategoriesId=?", new String[] {"" + categorieId});
	       
	   } catch (Exception ex) {
	   }
		return rowCount;
   }

   
   /**
    * Overwrites tpCategoriesId, tpPrintersId and DeviceID of the row carrying the bean's ID;
    * returns rows changed, so 0 means either no such ID or a swallowed error.
    */
   public long updatePrintersInCategorie(PrintersInCategorie printersInCategorie){   
	   long affectedRows = 0; 
	   try{
		   ContentValues contentValues  = getContentValuesFromPrintersInCategorie(printersInCategorie);
		   affectedRows = mDb.update(DB_TABLE_NAME, contentValues, "ID=?", new String[] { "" + printersInCategorie.getId()} );
		} catch (Exception ex) {
		}
	   return affectedRows;
   }
   
   
	
	/**
	 * Maps only the ID and the two link columns; DeviceID is written on insert and update but not
	 * read back into the bean.
	 */
	private PrintersInCategorie getPrintersInCategorieFromResult(Cursor cursor){
		PrintersInCategorie printersInCategorie = new PrintersInCategorie();
		    	
		int id = getIntValueByName(cursor, "ID" );
		int categorieId = getIntValueByName(cursor, "tpCategoriesId" );
		int printerId = getIntValueByName(cursor, "tpPrintersId" );
	    
		printersInCategorie.setId( id);
		printersInCategorie.setCategorieId(categorieId);
		printersInCategorie.setPrinterId(printerId);
		
		return printersInCategorie;
	}
	
	/**
	 * ID is left out of the values, so an update never changes a row's ID and an insert leaves it
	 * to the table definition; DeviceID comes from DevicesUtil.getDeviceID() at call time, so each
	 * write stamps the current device.
	 */
	private ContentValues getContentValuesFromPrintersInCategorie(PrintersInCategorie printersInCategorie){
		      
		UmlautsDecryptedEncryptedContentValues contentValues = new UmlautsDecryptedEncryptedContentValues();
		    
		contentValues.put("tpCategoriesId", printersInCategorie.getCategorieId());
		contentValues.put("tpPrintersId", printersInCategorie.getPrinterId());		
		contentValues.put("DeviceID", DevicesUtil.getDeviceID());
		// The values are collected in UmlautsDecryptedEncryptedContentValues, and its
		// getContentValues() result is what insert and update receive.
		return contentValues.getContentValues();
	}
	
	/**
	 * Returns false when the table or any of tpCategoriesId, tpPrintersId, DeviceID or ID is
	 * missing, because rawQuery fails while compiling the statement; the rows themselves are never
	 * read.
	 */
	public  boolean checkTableStructurFromPrintersInCategorie(){
		boolean tableExist;
		try{
			 String query = " SELECT tpCategoriesId"
					 +", tpPrintersId"
					 +", DeviceID "
					 +" FROM " + DB_TABLE_NAME
					 +" order by ID asc";
				
			  mDb.rawQuery(query, null).close();
				
			tableExist = true;
					
		} catch (Exception ex) {
			tableExist= false;
		}
		return tableExist;
	 }
}
