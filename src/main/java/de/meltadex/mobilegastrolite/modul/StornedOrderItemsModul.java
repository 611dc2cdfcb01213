/*
 * Records cancelled (storno) order items. The order item is looked up by its identifier and
 * converted into a storno record. It is then stamped with the cancelling user, the current date
 * and a comment, saved to the database, and appended as one formatted line to a log file. The
 * other methods are thin wrappers that open a storno-items database adapter for a single call and
 * return 0, false or null when it cannot be opened.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.StornedOrderItem;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ProductOrderItemConverter;
import de.meltadex.mobilegastrolite.dbadapter.StornedOrderItemsDBAdapter;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.FileUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;
import java.util.Vector;

public class StornedOrderItemsModul {
	private static final String LOG_TAG = "StornedOrderItemsModul";
	private static final boolean PRINT_LOG = false;

	
	/**
	 * Stops with false if the order item is not found, the conversion yields null or the user is
	 * null. The log line is written after the insert whether the insert worked or not, and only
	 * the insert result is returned.
	 */
	public static boolean doSaveStornedOrderItems( 
			User user,
			String compositeOrderItemIdentifier,
			String stornoComment ) {

		CompositeOrderItem compositeOrderItem = 
			CompositeOrderItemModul.getCompositeOrderItemsByOrderItemIDName( 
					compositeOrderItemIdentifier );

		if( compositeOrderItem == null ) {
			return false;
		}
		
		StornedOrderItem stornedOrderItem = 
			ProductOrderItemConverter.convertCompositeOrderItemToStornedOrderItem( 
					compositeOrderItem );

		if( stornedOrderItem == null ) {
			return false;
		}
		
		if( user == null ) {
			return false;
		} else {
			stornedOrderItem.setStornoUserId( user.getId() );
			stornedOrderItem.setStornoUserName( user.getName() );
		}

		stornedOrderItem.setStornoDate( DateUtils.getNowDate() );
		stornedOrderItem.setStornoComment( stornoComment );
		
		boolean isDataWasInserted = insertStornedOrderItem( stornedOrderItem );
		
		doSaveStornedOrderItemsToLog( stornedOrderItem );
		
		return isDataWasInserted;
	}
	
	
	/**
	 * Makes the log directory when it is not already a directory, then appends one line to the
	 * storno log file inside it. Returns the append result, or false for a null item.
	 */
	public static boolean doSaveStornedOrderItemsToLog( 
			StornedOrderItem stornedOrderItem ) {
		
		if( stornedOrderItem == null ) {
			return false;
		}
		
		String baseDirPath = Constants.BASE_DIR_PATH + Constants.LOGS_DIR;
		File baseDirFile = new File( baseDirPath );
		if(!baseDirFile.isDirectory()) {
			baseDirFile.mkdirs();
		}
		baseDirFile.setWritable( true );
		
		return FileUtil.appendContentToFile( 
					baseDirFile + File.separator + Constants.SALDO_STORNO_LOG_FILE_NAME, 
					makeStornedOrderItemsLogString( stornedOrderItem ) );
	}
	
	
	/**
	 * The resource format string must take these sixteen arguments in this order: order date,
	 * storno date, table, user, storno user, PLU, name, count, price, tax, place, gang, additions,
	 * supplement, comment and storno comment. Both dates are formatted with the database datetime
	 * format.
	 */
	public static String makeStornedOrderItemsLogString( 
			StornedOrderItem stornedOrderItem ) {
		
		String logString = String.format(
				StringsUtil.getStringFromResource( 
							Constants.APPLICATION_CONTEXT, 
							R.string.saldo_storno_log_format ),
				DateUtils.getFormatedString( 
						stornedOrderItem.getDate(), Config.DB_DATETIME_FORMAT ),
				DateUtils.getFormatedString( 
						stornedOrderItem.getStornoDate(), Config.DB_DATETIME_FORMAT ),
				stornedOrderItem.getTableName(),
				stornedOrderItem.getUserName(),
				stornedOrderItem.getStornoUserName(),
				stornedOrderItem.getProductPLU(), 
				stornedOrderItem.getProductName(), 
				stornedOrderItem.getProductCount(), 
				stornedOrderItem.getProductPrice(), 
				stornedOrderItem.getProductTax(),
				stornedOrderItem.getPlace(), 
				stornedOrderItem.getGang(), 
				stornedOrderItem.getProductAdditions(), 
				stornedOrderItem.getProductSupplementName(),
				stornedOrderItem.getComment(),
				stornedOrderItem.getStornoComment() );
		
		return logString;
	}

	
	/**
	 * The adapter is closed even when open failed. Only a positive insert result counts as
	 * success.
	 */
	public static boolean insertStornedOrderItem( StornedOrderItem orderItem ) {
		StornedOrderItemsDBAdapter dba = new StornedOrderItemsDBAdapter();
		long return_StatementResult = 0;
		if( dba.open() != null ) {
			return_StatementResult = dba.insertStornedOrderItem( orderItem );
		}
		dba.close();		
		if( return_StatementResult <= 0 )
			return false;
		else
			return true;
	}	

	

	/**
	 * Returns true only when the adapter reports a positive delete result.
	 */
	public static boolean deleteStornedOrderItem( StornedOrderItem orderItem ) {
		StornedOrderItemsDBAdapter dba = new StornedOrderItemsDBAdapter();
		long return_StatementResult = 0;
		if( dba.open() != null ) {
			return_StatementResult = 
					dba.deleteStornedOrderItem( orderItem );
			dba.close();		
		} else {
			return_StatementResult = 0;
		}
		return return_StatementResult > 0;
	}	
	
	
	/**
	 * Returns true whenever the database opens, even if no rows were deleted, because the delete
	 * count is not checked.
	 */
	public static boolean deleteAllStornedOrderItems() {
		StornedOrderItemsDBAdapter dba = new StornedOrderItemsDBAdapter();
		long return_StatementResult = 0;
		if( dba.open() != null ) {
			return_StatementResult = dba.deleteAllStornedOrderItems();
			dba.close();		
		} else {
			return_StatementResult = 0;
			return false;
		}
		return true;
	}	

	
	/**
	 * Returns null when the database cannot be opened; otherwise returns the adapter's result.
	 */
	public static Vector<StornedOrderItem> getAllStornedOrderItems() {
		
		StornedOrderItemsDBAdapter dba = new StornedOrderItemsDBAdapter();
		Vector<StornedOrderItem> stornedOrderItems = null;

		if( dba.open() != null ) {
			stornedOrderItems = dba.getAllStornedOrderItems();
			dba.close();		
			
		} else {
			stornedOrderItems = null;
		}
		return stornedOrderItems;
	}	
	
	
	public static int getStornedOrderItemsCount() {
		
		StornedOrderItemsDBAdapter dba = new StornedOrderItemsDBAdapter();
		int rowCount = 0;
		
		if( dba.open() != null ) {
			rowCount = dba.getRowCount();
			dba.close();		
		} else {
			rowCount = 0;
		}
		return rowCount;
	}

	
	/**
	 * Returns the adapter's structure check for the storno-items table, or false when the database
	 * cannot be opened.
	 */
	public static boolean checkStornedOrderItemsTableStructur() {
		
		StornedOrderItemsDBAdapter dba = new StornedOrderItemsDBAdapter();
		boolean isTableStructureCorrect = false;
		
		if( dba.open() != null ) {
			isTableStructureCorrect = 
					dba.checkTableStructurFromStornedOrderItems();
			dba.close();		
		} else {
			isTableStructureCorrect = false;
		}
		return isTableStructureCorrect;
	}
	
}
