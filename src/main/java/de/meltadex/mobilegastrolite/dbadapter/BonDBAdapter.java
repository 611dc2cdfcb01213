package de.meltadex.mobilegastrolite.dbadapter;

import android.content.ContentValues;
import android.content.Context;

import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SalesDBAdapter;

import java.util.Vector;

import net.sqlcipher.Cursor;

public class BonDBAdapter extends SalesDBAdapter
{

 private static final String LOG_TAG                = BonDBAdapter.class.getSimpleName();
 private static final boolean PRINT_LOG             = false;
 private static final String PAID_ORDERS_TABLE_NAME = "tbl_orders";
 private static final String SOLD_PRODUCTS_TABLE_NAME = "tbl_soldproducts";

 public BonDBAdapter(Context context)
 {
	super(context);
 }

 public BonDBAdapter()
 {
 }

 public int getRowCount()
 {
   // Counts rows in tbl_soldproducts, not orders.
   int result = Constants.NO_FIND_INDEX;
   try
    {
	  Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM " + SOLD_PRODUCTS_TABLE_NAME, null);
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

 /**
  * Writes one tbl_orders row, then one tbl_soldproducts row per non-null entry. Returns false for
  * a null order, for a null list after the order row is already inserted, or if an insert throws.
  * Otherwise it returns true whatever the inserts return.
  */
 public boolean insertBon(PaidOrders paidOrder, Vector<SoldProduct> soldProducts)
  {
   if (paidOrder == null) return false;
   
   try
    {
     // The column mapping comes from PaidOrderDBAdapter and SoldProductsDBAdapter, so those
     // classes decide the column layout here.
     ContentValues paidOrderInitialValues = PaidOrderDBAdapter.getContentValuesFromPaidOrder(paidOrder);
     mDb.insert(PAID_ORDERS_TABLE_NAME, null, paidOrderInitialValues);
		 
     // get all soldProducts and insert into DB
     if (soldProducts == null) return false;
     

 	 for (int i=0; i < soldProducts.size(); i++)
 	  {
       SoldProduct soldProductTmp = soldProducts.get(i);
       if (soldProductTmp == null) continue;

       ContentValues soldProductInitialValues = SoldProductsDBAdapter.getContentValuesFromSoldProduct(soldProductTmp);
       mDb.insert(SOLD_PRODUCTS_TABLE_NAME, null, soldProductInitialValues);
	  }
    }
   catch(Exception e) { return false; }
   
   return true;
  }

}
