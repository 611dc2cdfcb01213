/*
 * Reads tbl_categories rows through the inherited mDb handle and turns each into a Categorie via
 * getCategorieFromResult, which every lookup shares. Lists come back sorted by SortID, either
 * whole or filtered by Mode, while the single lookup matches by ID. The class writes nothing, and
 * checkTableStructurFromCategories only tests whether the expected columns can be queried.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.Categorie;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;

import java.util.Vector;

// for table 'tbl_categories'
public class CategorieDBAdapter extends SettingsDBAdapter
{

 private static final String LOG_TAG       = CategorieDBAdapter.class.getSimpleName();
 private static final boolean PRINT_LOG    = false;

 private static final String DB_TABLE_NAME = "tbl_categories";

 public CategorieDBAdapter(Context context)
 {
	super(context);
 }

  // constructor
 public CategorieDBAdapter()
 {
 }



 public int getRowCount()
 {
   // NO_FIND_INDEX marks a thrown query or an empty cursor, which keeps it distinct from a real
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


 public Categorie getCategorieById(int id)
 {

  Categorie result=null;

  String selectQuery = "SELECT * FROM " + DB_TABLE_NAME + " where ID=?";
  // Only the first matching row is used, and null means no category has this ID. Query exceptions
  // are not caught here.
  Cursor cursor      = mDb.rawQuery(selectQuery, new String[] { ""+id });

  if ((cursor!=null) && (cursor.moveToFirst()))
   {
    result = getCategorieFromResult(cursor);
   }

  if (cursor!=null) cursor.close();

  return result;

 }


 public Vector<Categorie> getAllCategories()
 {

  // Rows come sorted by SortID ascending. An empty table or a null cursor yields an empty vector,
  // never null.
  String selectQuery              = "SELECT * FROM " + DB_TABLE_NAME + " order by SortID asc";
  Cursor cursor                   = mDb.rawQuery(selectQuery, null);
  Vector<Categorie> categorieList = new Vector<Categorie>();

  if (cursor!=null)
   while (cursor.moveToNext())
    {
     Categorie linkage = getCategorieFromResult(cursor);
     if (linkage!=null) categorieList.add(linkage);
    }

  if (cursor!=null) cursor.close();

  return categorieList;

 }


 public Vector<Categorie> getAllCategoriesByMode(int mode)
 {

  // Uses the same ordering as getAllCategories, restricted to rows whose Mode equals the given
  // value, which is bound as text.
  Cursor cursor                   = mDb.rawQuery("SELECT * FROM " + DB_TABLE_NAME + " where Mode=? order by SortID asc",
                                                 new String[] { ""+mode });
  Vector<Categorie> categorieList = new Vector<Categorie>();

  if (cursor!=null)
   while (cursor.moveToNext())
    {
     Categorie linkage = getCategorieFromResult(cursor);
     if (linkage!=null) categorieList.add(linkage);
    }

  if (cursor!=null) cursor.close();

  return categorieList;

 }


 // setup <Categorie> from cursor
 private Categorie getCategorieFromResult(Cursor cursor)
  {
   Categorie categorie = new Categorie();
   
   categorie.setCategorieId(getIntValueByName(cursor,"ID"));
   categorie.setCategorieName(getStringValueByName(cursor,"Catname"));
   categorie.setCategorieColor(getStringValueByName(cursor,"Catcolor"));
   categorie.setCategorieSortIndex(getIntValueByName(cursor,"SortID"));
   categorie.setCategorieMode(getIntValueByName(cursor,"Mode"));
   categorie.setNotPrintSaldo(getBooleanValueByName(cursor,"NotPrintSaldo"));
   categorie.setAllwaySingleSaldo(getBooleanValueByName(cursor, "AllwaySingleSaldo"));
   
   return categorie;
  }


  public boolean checkTableStructurFromCategories()
  {
   boolean result = false;

   String selectQuery = "";

   try
    {

     // A missing table or named column makes rawQuery throw, which leaves the result false. Mode
     // and AllwaySingleSaldo, which getCategorieFromResult reads, are not named here, so true says
     // nothing about those two columns.
     selectQuery = " SELECT " +
    		 "Catname, " +
    		 "Catcolor, " +
    		 "SortID, " +
    		 "NotPrintSaldo, " +
    		 "DeviceID " +
    		 " FROM "  + DB_TABLE_NAME +
     	     " order by ID asc";

 	 Cursor cursor = mDb.rawQuery(selectQuery, null);
     if (cursor!=null) cursor.close();
     result = true;
    }
   catch(Exception e)
    {
    }

   return result;

  }




}
