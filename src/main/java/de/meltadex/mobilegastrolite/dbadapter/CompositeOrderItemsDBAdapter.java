/*
 * Keeps CompositeOrderItem rows in tbl_temp through the inherited mDb handle, and identifies them
 * for updates and deletes by tpOrderItemIdName rather than by ID. getCompositeOrderItemsFromResult
 * and getContentValuesFromCompositeOrderItems are the two column mappings that every read and
 * write shares. tpStatus drives the queries: status 1 rows are listed, while status 3 rows are
 * skipped by the name lookup and purged by deleteAllMarkedCompositeOrderItems, which
 * deleteCompositeOrderItem also calls. Inserts, updates and most deletes run in their own
 * transaction. The write methods catch exceptions and then return 0.
 */
package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.TempDBAdapter;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Date;
import java.util.Vector;

public class CompositeOrderItemsDBAdapter extends TempDBAdapter
{

  private static final String LOG_TAG       = CompositeOrderItemsDBAdapter.class.getSimpleName();
  private static final boolean PRINT_LOG    = false;
  private static final String DB_TABLE_NAME = "tbl_temp";

 public CompositeOrderItemsDBAdapter(Context context)
 {
	super(context);
 }

  // constructor
 public CompositeOrderItemsDBAdapter()
 {
 }

 public int getRowCount()
 {
   // Stays NO_FIND_INDEX if the query throws or returns no row. The count includes rows of every
   // status.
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
   catch(Exception e) {}
   return result;
 }


 public CompositeOrderItem getCompositeOrderItemsByOrderItemIDName(String itemIDName)
 {

  CompositeOrderItem result=null;

  // status 3 marks deleted items
  String selectQuery = "SELECT * FROM " + DB_TABLE_NAME + " where tpOrderItemIdName=? and tpStatus!=? order by ID asc";
  // Status is bound as the text 3, and a null itemIDName is concatenated into the text null rather
  // than bound as NULL. Only the lowest-ID match is returned, or null if there is none.
  Cursor cursor      = mDb.rawQuery(selectQuery, new String[] { itemIDName+"", "3" });

  if (cursor == null) return result;

  if (cursor.moveToNext())
   {
     CompositeOrderItem linkage = getCompositeOrderItemsFromResult(cursor);
     if (linkage!=null) result  = linkage;
   }
  cursor.close();

  return result;

 }

 public Vector<CompositeOrderItem> getAllCompositeOrderItems()
 {

  // Only rows with tpStatus 1 are listed, lowest ID first, so status 3 and any other status are
  // left out.
  String selectQuery               = "SELECT * FROM " + DB_TABLE_NAME + " where tpStatus=? order by ID asc";
  Cursor cursor                    = mDb.rawQuery(selectQuery, new String[] {"1" });
  Vector<CompositeOrderItem> result = new Vector<CompositeOrderItem>();

  if (cursor!=null)
   while (cursor.moveToNext())
    {
     CompositeOrderItem linkage = getCompositeOrderItemsFromResult(cursor);
     if (linkage!=null) result.add(linkage);
    }
  if (cursor!=null) cursor.close();

  return result;

 }
 
 public Vector<CompositeOrderItem> getAllNotRecivedCompositeOrderItems()
 {

  // Selects rows with tpSaldo 1 and tpServerReadSuccesfull 0 whatever their tpStatus, so rows
  // marked 3 can appear here until they are purged.
  String selectQuery               = "SELECT * FROM " + DB_TABLE_NAME + " where tpSaldo=? and tpServerReadSuccesfull=? order by ID asc";
  Cursor cursor                    = mDb.rawQuery(selectQuery, new String[] {"1", "0" });
  Vector<CompositeOrderItem> result = new Vector<CompositeOrderItem>();

  if (cursor!=null)
   while (cursor.moveToNext())
    {
     CompositeOrderItem linkage = getCompositeOrderItemsFromResult(cursor);
     if (linkage!=null) result.add(linkage);
    }
  if (cursor!=null) cursor.close();

  return result;

 }

 public Vector<CompositeOrderItem> getAllCompositeOrderItemsByTableID(int tableID)
 {

  // Combines the table filter with tpStatus 1, so marked or other-status rows of that table are
  // not returned.
  String selectQuery               = "SELECT * FROM " + DB_TABLE_NAME + "  where tpTableID=? and tpStatus=? order by ID asc";
  Cursor cursor                    = mDb.rawQuery(selectQuery, new String[] {""+tableID, "1" });
  Vector<CompositeOrderItem> result = new Vector<CompositeOrderItem>();

  if (cursor!=null)
   while (cursor.moveToNext())
    {
     CompositeOrderItem linkage = getCompositeOrderItemsFromResult(cursor);
     if (linkage!=null) result.add(linkage);
    }
  if (cursor!=null) cursor.close();

  return result;

 }


  public long insertCompositeOrderItem(CompositeOrderItem temporary)
  {
   long result=0;

   // The transaction is opened before the try, so an exception from beginTransaction itself
   // reaches the caller.
   mDb.beginTransaction();

   try
    {
      ContentValues initialValues = getContentValuesFromCompositeOrderItems(temporary);
	  result                      = mDb.insert(DB_TABLE_NAME, null, initialValues);
	  // Success is marked only after the insert, so endTransaction in finally commits on success
	  // and rolls back when anything threw. In that case the result stays 0.
	  mDb.setTransactionSuccessful();
    }
   catch(Exception e) { }
   finally
   {
       mDb.endTransaction();
   }

   return result;
  }

  public long deleteCompositeOrderItem(CompositeOrderItem temporary)
  {
   long result=0;
   
   try
    {
     // Removes every row sharing the name, whatever its status, outside a transaction. A null item
     // throws here and leaves the result at 0.
     result = mDb.delete(DB_TABLE_NAME, "tpOrderItemIdName=?", new String[] { temporary.getItemIdName() });
    }
    catch (NumberFormatException nfe) {}
    catch (Exception ex)              {}

   // Runs even when the delete above failed, so each call also purges all status 3 rows. Its count
   // is not added to the result.
   deleteAllMarkedCompositeOrderItems();

    return result;
  }
  
  public long deleteAllMarkedCompositeOrderItems()
  {
   long result=0;
   
   mDb.beginTransaction();
   
   try
    {
     // Deletes status 3 rows of every table, which is the same marker the name lookup skips.
     result = mDb.delete(DB_TABLE_NAME, "tpStatus=?", new String[] { "3" });
     mDb.setTransactionSuccessful();
    }
    catch (NumberFormatException nfe) {}
    catch (Exception ex)              {}
   finally
   {
       mDb.endTransaction();
   }

    return result;
  }


  public long deleteCompositeOrderItemsByTableId(int tableId)
  {
   long result = 0;

   mDb.beginTransaction();

   try
    {
     // Clears all of the table's rows, including status 1 and status 3 ones, inside one
     // transaction, and returns the count.
     result = mDb.delete(DB_TABLE_NAME, "tpTableID=?", new String[] { tableId+"" });
	 mDb.setTransactionSuccessful();
    }
    catch (NumberFormatException nfe) {}
    catch (Exception ex)              {}
   finally {
	   mDb.endTransaction();
   }
 
   return result;

  }

  public long updateCompositeOrderItem(CompositeOrderItem temporary)
  {
   long result=0;
   
   mDb.beginTransaction();
   
   try
    {
      ContentValues initialValues = getContentValuesFromCompositeOrderItems(temporary);
      // Every row with this name is rewritten, including ones marked 3, and the value mapping
      // resets tpLastUpdate. ID is not among the values, so it stays unchanged.
      result                      = mDb.update(DB_TABLE_NAME, initialValues, "tpOrderItemIdName=?", new String[] { temporary.getItemIdName() });
      mDb.setTransactionSuccessful();
    }
   catch(Exception e) { }
   finally
   {
       mDb.endTransaction();
   }

   return result;
  }

  // setup <CompositeOrderItem> from cursor
  private CompositeOrderItem getCompositeOrderItemsFromResult(Cursor cursor)
  {
	CompositeOrderItem temp = new CompositeOrderItem();
   
	temp.setId(getIntValueByName(cursor, "ID"));
	temp.setItemIdName(getStringValueByName(cursor, "tpOrderItemIdName"));
	temp.setTableId(getIntValueByName(cursor, "tpTableID"));
	temp.setTableName(getStringValueByName(cursor, "tpTableName"));
	temp.setProductId(getIntValueByName(cursor, "tpProdID"));
	temp.setProductPLU(getStringValueByName(cursor, "tpPLU"));
	temp.setUserId(getIntValueByName(cursor, "tpKellnerID"));
	temp.setUserName(getStringValueByName(cursor, "tpKellnerName"));
	temp.setProductName(getStringValueByName(cursor, "tpProdName"));
	temp.setProductCount(getIntValueByName(cursor, "tpProdVol"));
	temp.setProductPrice(getFloatValueByName(cursor, "tpProdPrice"));
	temp.setProductDiscount(getFloatValueByName(cursor, "tpProdDiscount"));
	temp.setProductTax(getFloatValueByName(cursor, "tpProdTax"));
	// tpDate holds milliseconds. A row written without a date holds 0 and comes back as new
	// Date(0), the epoch, not null.
	temp.setDate(new Date(getLongValueByName(cursor, "tpDate")));
	temp.setBonNumber(getStringValueByName(cursor, "tpBonID"));
	temp.setProductCategorieId(getIntValueByName(cursor, "tpCatID"));
	temp.setDiscount(getBooleanValueByName(cursor, "tpRabatt"));
	temp.setHappyHour(getBooleanValueByName(cursor, "tpHappyHour"));
	temp.setMode(getIntValueByName(cursor, "tpMode"));
	temp.setKeyId(getIntValueByName(cursor, "tpKeyID"));
	temp.setStorno(getBooleanValueByName(cursor, "tpStorno"));
	temp.setSaldo(getBooleanValueByName(cursor, "tpSaldo"));
	temp.setOrderMode(getIntValueByName(cursor, "tpBestellMode"));
	temp.setOrderPrint(getIntValueByName(cursor, "tpBestellPrint"));
	temp.setCustomerNumber(getStringValueByName(cursor, "tpKundenNr"));
	temp.setOrderTalonPrint(getIntValueByName(cursor, "tpBestellTalonPrint"));
	temp.setCustomerDiscount(getFloatValueByName(cursor, "tpKundenRabatt"));
	temp.setProductAdditions(getStringValueByName(cursor, "tpZutaten"));
	temp.setProductSupplementName(getStringValueByName(cursor, "tpBeilage"));
	temp.setComment(getStringValueByName(cursor, "tpComment"));

	temp.setPlace(getIntValueByName(cursor, "tpSitzplatz"));
	temp.setGang(getIntValueByName(cursor, "tpGang"));
	temp.setStatus(getIntValueByName(cursor, "tpStatus"));
	// Holds whatever DateUtils.getNowTimeStamp returned at the row's last insert or update, read
	// back as a long.
	temp.setLastUpdate(new Date(getLongValueByName(cursor, "tpLastUpdate")));
	temp.setServerReadSuccesfull(getBooleanValueByName(cursor, "tpServerReadSuccesfull"));


	return temp;
  }

  // setup <ContentValue> for insert and update
  private ContentValues getContentValuesFromCompositeOrderItems(CompositeOrderItem temporary)
  {
    UmlautsDecryptedEncryptedContentValues initialValues = new UmlautsDecryptedEncryptedContentValues();
	
    // This mapping has no try, so a null item throws into insertCompositeOrderItem or
    // updateCompositeOrderItem, whose catch blocks turn it into a result of 0.
    initialValues.put("tpOrderItemIdName", temporary.getItemIdName());
    initialValues.put("tpTableID", temporary.getTableId());
    initialValues.put("tpTableName", temporary.getTableName());
    
    initialValues.put("tpProdID", temporary.getProductId());
    initialValues.put("tpPLU", temporary.getProductPLU());
    initialValues.put("tpKellnerID", temporary.getUserId());
    initialValues.put("tpKellnerName", temporary.getUserName());
    // Only the product name and the supplement name pass through StringsUtil.replaceSpicialChars;
    // the other strings are stored as given.
    initialValues.put("tpProdName", StringsUtil.replaceSpicialChars(temporary.getProductName()));
    initialValues.put("tpProdVol", temporary.getProductCount());
    initialValues.put("tpProdDiscount", temporary.getProductDiscount());
    initialValues.put("tpProdPrice", temporary.getProductPrice());
    initialValues.put("tpProdTax", temporary.getProductTax());
    // A null date is stored as 0 so the column always gets a number, and
    // getCompositeOrderItemsFromResult turns 0 back into new Date(0).
    long timestampDate = 0;
    if (temporary.getDate()!=null) timestampDate = temporary.getDate().getTime();
    initialValues.put("tpDate", timestampDate);
    initialValues.put("tpBonID", temporary.getBonNumber());
    initialValues.put("tpCatID", temporary.getProductCategorieId());
    initialValues.put("tpRabatt", temporary.isDiscount());
    initialValues.put("tpHappyHour", temporary.isHappyHour());
    initialValues.put("tpMode", temporary.getMode());
    initialValues.put("tpKeyID", temporary.getKeyId());
    initialValues.put("tpStorno", temporary.isStorno());
    initialValues.put("tpSaldo", temporary.isSaldo());
    initialValues.put("tpBestellMode", temporary.getOrderMode());
    initialValues.put("tpBestellPrint", temporary.getOrderPrint());
    initialValues.put("tpKundenNr", temporary.getCustomerNumber());
    initialValues.put("tpBestellTalonPrint", temporary.getOrderTalonPrint());
    initialValues.put("tpKundenRabatt", temporary.getCustomerDiscount());
    initialValues.put("tpZutaten", temporary.getProductAdditions());
    initialValues.put("tpBeilage", StringsUtil.replaceSpicialChars(temporary.getProductSupplementName()));
    initialValues.put("tpComment", temporary.getComment());

    initialValues.put("tpSitzplatz", temporary.getPlace());
    initialValues.put("tpGang", temporary.getGang());
    initialValues.put("tpStatus", temporary.getStatus());
    // The stored last-update time is always DateUtils.getNowTimeStamp at write time, never the
    // item's own lastUpdate value.
    initialValues.put("tpLastUpdate", DateUtils.getNowTimeStamp());
    initialValues.put("tpServerReadSuccesfull", temporary.isServerReadSuccesfull());

   return initialValues.getContentValues();
  }


	public boolean checkTableStructurFromCompositeOrderItems() {
		boolean result = false;

		String selectQuery = "";

		try {

			// Every column the two mappings use is named, plus ID through ORDER BY, so a missing
			// one makes rawQuery throw.
			selectQuery = " SELECT "
					+ "tpOrderItemIdName, "
					+ "tpTableID, "
					+ "tpTableName, "
					+ "tpProdID, "
					+ "tpPLU, "
					+ "tpKellnerID , "
					+ "tpKellnerName, "
					+ "tpProdName, "
					+ "tpProdVol, "
					+ "tpProdDiscount, "
					+ "tpProdPrice, "
					+ "tpProdTax , "
					+ "tpDate, "
					+ "tpBonID, "
					+ "tpCatID, "
					+ "tpRabatt, "
					+ "tpHappyHour, "
					+ "tpMode, "
					+ "tpKeyID, "
					+ "tpStorno , "
					+ "tpSaldo, "
					+ "tpBestellMode, "
					+ "tpBestellPrint, "
					+ "tpKundenNr, "
					+ "tpBestellTalonPrint, "

					+ "tpKundenRabatt, "
					+ "tpZutaten , "
					+ "tpBeilage, "
					+ "tpComment, "
					+ "tpSitzplatz, "
					+ "tpGang, "
					+ "tpStatus, "
					+ "tpLastUpdate, "
					+ "tpServerReadSuccesfull "

					+ " FROM " + DB_TABLE_NAME + " order by ID asc";

			mDb.rawQuery(selectQuery, null).close();
			result = true;
		} catch (Exception ex) {
			result = false;
			// The exception message is written to the log file named by
			// IMPORT_CHECK_TEMP_LOG_FILE_NAME before false is returned.
			CommunicateModul.saveToLog(ex.getMessage(), Constants.IMPORT_CHECK_TEMP_LOG_FILE_NAME);
		}

		return result;
	}

}
