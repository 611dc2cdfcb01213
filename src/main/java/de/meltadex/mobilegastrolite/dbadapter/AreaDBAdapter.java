/*
 * Reads and writes tbl_areas rows, each holding an ID, AreaName, AreaMode and DeviceID, through
 * the mDb handle inherited from SettingsDBAdapter. Every read builds its Area in
 * getAreaFromResult, and both insertArea and updateArea take their values from
 * getContentValuesFromArea, so those two helpers hold the column mapping. The write methods
 * swallow exceptions and return 0. The ID, name and mode lookups let query exceptions reach the
 * caller.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.Area;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

// for table 'tbl_areas'
public class AreaDBAdapter extends SettingsDBAdapter
{

 private static final String LOG_TAG       = AreaDBAdapter.class.getSimpleName();
 private static final boolean PRINT_LOG    = false;
 private static final String DB_TABLE_NAME = "tbl_areas";

 public AreaDBAdapter(Context context)
 {
	super(context);
 }

  // constructor
 public AreaDBAdapter()
 {
 }



 public int getRowCount()
 {
   // Stays NO_FIND_INDEX if the query throws or returns no row, so a failure differs from a real
   // count of 0.
   int result = Constants.NO_FIND_INDEX;
   
   try
    {
	  Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM " + DB_TABLE_NAME, null);
	  
	  if ((cursor!=null) && (cursor.moveToFirst()))
	   {
		 result = cursor.getInt(0);
		 cursor.close();
	   }
	
	  if (cursor!=null) cursor.close();   
    }
   catch(Exception e)
    {
    }

   return result;
 }


 public Area getAreaById(int id)
 {

  Area result=null;

  String selectQuery = "SELECT * FROM " + DB_TABLE_NAME + " where ID=?";
  // The int is bound as text and only the first matching row is used, with null meaning no match.
  // Unlike getRowCount, a failing query is not caught here.
  Cursor cursor      = mDb.rawQuery(selectQuery, new String[] { ""+id });

  if ((cursor!=null) && (cursor.moveToFirst()))
   {
    result = getAreaFromResult(cursor);
   }

  if (cursor!=null) cursor.close();

  return result;

 }



 public Area getAreaByName(String areaName)
 {

  Area result=null;

  // The lookup compares AreaName with the name after StringsUtil.setSpicialChars, not with the raw
  // argument, so only a stored value equal to that converted form matches.
  String areaNameReplaced = StringsUtil.setSpicialChars(areaName);

  String selectQuery = "SELECT * FROM " + DB_TABLE_NAME + " where AreaName=?";
  Cursor cursor      = mDb.rawQuery(selectQuery, new String[] { ""+areaNameReplaced });

  if ((cursor!=null) && (cursor.moveToFirst()))
   {
    result = getAreaFromResult(cursor);
   }

  if (cursor!=null) cursor.close();

  return result;

 }

 
 

 public Area getAreaByMode(int mode)
 {

  Area result=null;

  String selectQuery = "SELECT * FROM " + DB_TABLE_NAME + " where AreaMode=?";
  // The query has no ORDER BY, so when several areas share a mode, the database decides which one
  // comes back.
  Cursor cursor      = mDb.rawQuery(selectQuery, new String[] { ""+mode });

  if ((cursor!=null) && (cursor.moveToFirst()))
   {
    result = getAreaFromResult(cursor);
   }

  if (cursor!=null) cursor.close();

  return result;

 }

 


 
 


 public Vector<Area> getAllAreas()
 {

  String selectQuery       = "SELECT * FROM " + DB_TABLE_NAME + " order by ID asc";
  Cursor cursor            = mDb.rawQuery(selectQuery, null);
  // An empty table or a null cursor yields an empty vector, never null.
  Vector<Area> areaList = new Vector<Area>();

  if (cursor!=null)
   while (cursor.moveToNext())
    {
     Area linkage = getAreaFromResult(cursor);
     if (linkage!=null) areaList.add(linkage);
    }

  if (cursor!=null) cursor.close();

  return areaList;

 }



  

// insert a Area
 public long insertArea(Area area)
  {
   // Stays 0 if building the values or the insert throws, for example for a null area.
   long result=0;

   try
    {
      ContentValues initialValues = getContentValuesFromArea(area);
      result                      = mDb.insert(DB_TABLE_NAME, null, initialValues);
    }

   catch(Exception e) {}
   return result;
  }

 // delete a certain Area
 public long deleteArea(Area area)
  {
   long result=0;
   try
    {
     result = mDb.delete(DB_TABLE_NAME, "ID=?", new String[] { area.getAreaId()+"" });
    }
    catch (NumberFormatException nfe) {}
    catch (Exception ex)              {}
    return result;
  }



    public long deleteAllAreas()
   {
    long result=0;
    try
     {
      // A null where clause matches every row, so this empties tbl_areas and returns how many rows
      // went.
      result = mDb.delete(DB_TABLE_NAME, null, null);
     }
     catch (NumberFormatException nfe) {}
     catch (Exception ex)              {}
     return result;
   }



 // update a certain Area
 public long updateArea(Area area)
  {
   long result=0;
    
   try
    {
      // The values carry no ID, so the row's ID never changes; the ID is used only to pick the
      // row.
      ContentValues initialValues = getContentValuesFromArea(area);
      result                      = mDb.update(DB_TABLE_NAME, initialValues, "ID=?", new String[] { area.getAreaId()+""});
    }
   catch(Exception e) { }

   return result;
  }



 // setup <Area> from cursor
 private Area getAreaFromResult(Cursor cursor)
  {
   Area area = new Area();
   
   area.setAreaId(getIntValueByName(cursor,"ID"));
   area.setAreaName(getStringValueByName(cursor,"AreaName"));
   area.setAreaMode(getIntValueByName(cursor,"AreaMode"));
   
   return area;
  }


 // setup <ContentValue> for insert and update
 private ContentValues getContentValuesFromArea(Area area)
  {

	UmlautsDecryptedEncryptedContentValues initialValues = new UmlautsDecryptedEncryptedContentValues();

	try
	 {
	       // If a put throws, the values collected so far are still returned and then written by
	       // the caller.
	       initialValues.put("AreaName", area.getAreaName());
	       initialValues.put("AreaMode", area.getAreaMode());
	       // DeviceID comes from the current device, not from the area, so each insert or update
	       // restamps it.
	       initialValues.put("DeviceID", DevicesUtil.getDeviceID());
	 }
	catch(Exception e)
	 {
	 }
	
	return initialValues.getContentValues();
  }



  public boolean checkTableStructurFromAreas()
  {
   boolean result = false;

   String selectQuery = "";

   try
    {

     // Naming each expected column, plus ID through ORDER BY, makes rawQuery throw when one is
     // missing, and the catch turns that into false.
     selectQuery = " SELECT " +
    		 "AreaName, " +
    		 "AreaMode, " +
    		 "DeviceID " +
    		 " FROM "  + DB_TABLE_NAME +
     	     " order by ID asc";

 	 mDb.rawQuery(selectQuery, null).close();
     result = true;
    }
   catch(Exception e)
    {
    }

   return result;

  }




}
