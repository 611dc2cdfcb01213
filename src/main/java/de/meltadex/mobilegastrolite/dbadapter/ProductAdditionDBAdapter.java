/*
 * Reads product additions from tbl_additions through the inherited mDb handle and turns rows into
 * ProductAddition beans. Single-row lookups by ID or by name take the first matching row, and the
 * list methods return only rows whose Consisted column is 1, ordered by SortID and optionally
 * narrowed to one Mode. Every query hands its cursor rows to getProductAdditionFromResult; only
 * getRowCount and the structure check catch exceptions.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.ProductAddition;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class ProductAdditionDBAdapter extends SettingsDBAdapter {

    private static final String DB_TABLE_NAME = "tbl_additions";
    
    private static final String LOG_TAG = ProductAdditionDBAdapter.class.getSimpleName();
    private static final boolean PRINT_LOG = false;
    
    public ProductAdditionDBAdapter(Context context) {
    	super(context);
	}
    
    public ProductAdditionDBAdapter() {
	}
    
    /**
     * Returns the COUNT(*) value, or Constants.NO_FIND_INDEX when the query throws or returns no
     * row.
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
     * Returns the addition with the given ID or null; the one close inside the null check covers
     * both the found and the not-found path.
     */
    public ProductAddition getProductAdditionById(int additionId){
    	
    	ProductAddition productAddition = null;
   	
		Cursor cursor = null;
		String query = "SELECT * FROM " + DB_TABLE_NAME + " where ID=?" ;
   	 
		cursor = mDb.rawQuery(query, new String[] {"" + additionId});	
   	 
		if (cursor != null) {
       	 
			if (cursor.moveToFirst()) {
					productAddition = getProductAdditionFromResult( cursor);
       		 
			}    	 
			cursor.close();
		}
   	 	return productAddition;
    }
    
    /**
     * A null name returns null before any query runs; otherwise the name is passed through
     * StringsUtil.setSpicialChars and the converted text, not the caller's, is compared with
     * AdditionsName.
     */
    public ProductAddition getProductAdditionByName(String additionName){
    	
    	ProductAddition productAddition = null;
   	 	
    	if(additionName==null){  return null; }
    	
    	String convertedAdditionName =  StringsUtil.setSpicialChars(additionName);
		Cursor cursor = null;
		String query = "SELECT * FROM " + DB_TABLE_NAME + " where AdditionsName=?" ;
   	 
		cursor = mDb.rawQuery(query, new String[] {"" + convertedAdditionName});	
   	 
		if (cursor != null) {
       	 
			if (cursor.moveToFirst()) {
       		 
				productAddition = getProductAdditionFromResult( cursor);
       		 
			}    	 
			cursor.close();
		}
   	 	return productAddition;
    }
    
    /**
     * Returns only rows with Consisted equal to 1, sorted by SortID; other rows stay reachable
     * through the ID and name lookups, which do not filter on Consisted. An empty result is an
     * empty Vector, not null.
     */
    public Vector<ProductAddition> getAllProductAdditions(){
    	
    	Cursor cursor = null;
    	String query = "SELECT * FROM " + DB_TABLE_NAME + " where Consisted=" + "1" + " order by SortID asc";
   	 
   	 	cursor = mDb.rawQuery(query, null);
   	 
   	 	Vector<ProductAddition> addingItems = new Vector<ProductAddition>();
   	 	ProductAddition productAdditions = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
            	productAdditions = getProductAdditionFromResult( cursor);
                if (productAdditions != null) {
                	addingItems.add(productAdditions);
                }
            }
            cursor.close();
        }
        
        return addingItems;
    }
   
    /**
     * Same as the parameterless overload plus a Mode filter; mode is bound as text, e.g. 2 as "2".
     */
    public Vector<ProductAddition> getAllProductAdditions(int mode){
    	
    	Cursor cursor = null;
		String query = "SELECT * FROM " + DB_TABLE_NAME + " where Consisted=" + "1" +  " and Mode=?" + " order by SortID asc";
   	 
   	 	cursor = mDb.rawQuery(query, new String [] {"" + mode});
   	 
   	 	Vector<ProductAddition> addingItems = new Vector<ProductAddition>();
   	 	ProductAddition productAdditions = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
            	productAdditions = getProductAdditionFromResult( cursor);
                if (productAdditions != null) {
                	addingItems.add(productAdditions);
                }
            }
            cursor.close();
        }
        
        return addingItems;
    }
    
    /**
     * Copies the current cursor row into a new ProductAddition by column name, reading the four
     * prices as floats; the caller positions and closes the cursor.
     */
    private ProductAddition getProductAdditionFromResult(Cursor cursor){
    	ProductAddition productAddition = new ProductAddition();
    	
		int id = getIntValueByName(cursor, "ID" );
		
		String additionsName = getStringValueByName(cursor, "AdditionsName");
		String additionsKitchenName = getStringValueByName(cursor, "AdditionsKitchenName");
		float price1 = getFloatValueByName( cursor, "Price1" );
		float price2 = getFloatValueByName( cursor, "Price2" );
		float price3 = getFloatValueByName( cursor, "Price3" );
		float price4 = getFloatValueByName( cursor, "Price4" );
		String color = getStringValueByName(cursor, "AdditionsColor");
		int sortID = getIntValueByName( cursor, "SortID" );
		boolean consisted = getBooleanValueByName( cursor, "Consisted" );
		int mode = getIntValueByName( cursor, "Mode" );
		productAddition.setId(id);
		productAddition.setProductAdditionName(additionsName);
		productAddition.setProductAdditionKitchenName(additionsKitchenName);
		productAddition.setProductAdditionPrice1(price1);
		productAddition.setProductAdditionPrice2(price2);
		productAddition.setProductAdditionPrice3(price3);
		productAddition.setProductAdditionPrice4(price4);
		productAddition.setProductAdditionColor(color);
		productAddition.setProductAdditionSortID(sortID);
		productAddition.setProductAdditionConsisted(consisted);
		productAddition.setProductAdditionMode(mode);
		
		return productAddition;
    }

    /**
     * Returns false if tbl_additions lacks any listed column or ID, because rawQuery throws while
     * compiling the statement; the query's rows are discarded unread.
     */
    public  boolean checkTableStructurFromProductAdditions(){
		boolean tableExist;
		try{
			String query = " SELECT AdditionsName"
	                +", AdditionsKitchenName "
	                +" , Price1, Price2, Price3, Price4"
	                +", AdditionsColor, SortID, Consisted, Mode"
	                +", DeviceID " 
	                +" FROM " + DB_TABLE_NAME
	                +" order by ID asc";
	    	  
			 mDb.rawQuery(query , null).close();
			tableExist = true;
					
		} catch (Exception ex) {
			tableExist= false;
		}
		return tableExist;
	 }
}
