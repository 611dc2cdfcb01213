/*
 * Routes saldo order items to printers. It loads a table's items, sorts them and may condense
 * them, and sets aside items whose category asks for single printing. It then groups the remaining
 * items by the printer ids of their category and sends one list to each printer. Items with the
 * other-products PLU skip the grouping and go straight to the printer driver named by their key
 * id, or else to the default driver. doPrintSaldoSingle repeats the grouping for the set-aside
 * items and prints them as packets per printer. Each call builds its own printer map, so nothing
 * is shared between calls.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.bean.Categorie;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.PrinterDriver;
import de.meltadex.mobilegastrolite.bean.PrintersInCategorie;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Modules class for some operations on saldo positions.
 * It give the possibility to print saldo-positions.
 */
public class SaldoModul {
	private static final String LOG_TAG = "SaldoModul";
	private static final boolean PRINT_LOG = false;

	
	/**
	 * Loads every composite order item of the given table and hands them to the vector overload.
	 * It returns false only when the lookup yields null; otherwise it returns whatever the
	 * overload reports.
	 */
	public static boolean doPrintSaldoList( 
				int tableId ) {
		
		boolean isMessageWasPrinted = false;
		
		Vector<CompositeOrderItem> allSaldoCompositeOrderItems = 
			CompositeOrderItemModul.getAllCompositeOrderItemsByTableID(tableId);
		
		if( allSaldoCompositeOrderItems == null )
			return false;
		else {
			isMessageWasPrinted = doPrintSaldoList( allSaldoCompositeOrderItems );
			return isMessageWasPrinted;
		}
		
	}	
	
	
	/**
	 * Returns true when the printing it chose succeeded, or when any item was an other-products
	 * item or belonged to a category that does not print saldo. The given vector is sorted in
	 * place, and single-saldo items are removed from it.
	 */
	public static boolean doPrintSaldoList( 
			Vector<CompositeOrderItem> allSaldoCompositeOrderItems ) {
		
		boolean isMessageWasPrinted = false;
		
		HashMap<String,Vector<CompositeOrderItem>> printerMap
				= new HashMap<String,Vector<CompositeOrderItem>>();
		
		
		boolean isListMessageWasPrinted = false;
		
		boolean isOtherProductsExist = false;
	
		int desiredCategorieId = 0;
		

		if( allSaldoCompositeOrderItems == null )
			return false;
		else {
			// Sorting happens before condensing here, while doPrintSaldoSingle condenses first and
			// sorts afterwards.
			Collections.sort( allSaldoCompositeOrderItems );
		
			if( Config.USE_CONDENCE_SALDO_PRODUCTS_FUNCTION ) {
				allSaldoCompositeOrderItems = 
					CompositeOrderItemModul.packSaldoCompositeOrderItems( allSaldoCompositeOrderItems );
			}
		}
		
		
		// if the categorie for the product allway send only single product
		Vector<CompositeOrderItem> allSingleProducts = new Vector<CompositeOrderItem>();  
		// Uses an index loop rather than an iterator because elements are removed while the loop
		// runs.
		for( int i=0; i < allSaldoCompositeOrderItems.size(); i++ ) {
			
			CompositeOrderItem orderItem = allSaldoCompositeOrderItems.get(i);
			
			if( orderItem == null || orderItem.isSaldo() )
				continue;
			
			if( !orderItem.getProductPLU().equals(Constants.OTHER_PRODUCTS_PLU_VALUE) ) {
			
				desiredCategorieId = orderItem.getProductCategorieId() ;
					
				Categorie categorie = CategoriesModul.getCategorieById( desiredCategorieId );
							
				if( categorie != null && categorie.isAllwaySingleSaldo() ) {
					allSingleProducts.add( orderItem.cloneCompositeOrderItem() );
					// After remove(i) the next item shifts down into slot i, and i-- makes the
					// loop test that slot again. Example: with [A,B,C] and B single at i=1, C
					// moves to slot 1, i goes back to 0 and then ++ to 1, so C is still checked.
					allSaldoCompositeOrderItems.remove(i);
					i--;
				}
			}
		}
		
		
		// items that got at least one printer in the list pass, each held once
		Vector<CompositeOrderItem> allListProducts = new Vector<CompositeOrderItem>();
		
		// now for all products in list search a printer on which the message have to print
		for( int i=0; i < allSaldoCompositeOrderItems.size(); i++ ) {
			
			CompositeOrderItem orderItem = allSaldoCompositeOrderItems.get(i);
			
			if( orderItem == null || orderItem.isSaldo() )
				continue;
			
			// Other-products items are printed one by one here and never enter the printer map.
			if( orderItem.getProductPLU().equals(Constants.OTHER_PRODUCTS_PLU_VALUE) )  {			
			
				PrinterDriver defaultPrinterDriver = PrintModul.getDefaultPrinterDriver();
				
				// A positive key id picks that printer driver. When no driver is found for it, or
				// the key id is not positive, the default driver is used.
				if( orderItem.getKeyId() > 0 ) {
					PrinterDriver printerDriver = PrinterDriversModul.getPrinterDriverById(orderItem.getKeyId());
					if( printerDriver != null )
						defaultPrinterDriver = printerDriver;
				}
				
				isListMessageWasPrinted = 
						PrintModul.printSaldoProduct( orderItem, defaultPrinterDriver );
				
				isOtherProductsExist = true;
				continue;
			}
			int productCategorieId = orderItem.getProductCategorieId() ;
			
			
			Categorie categorie = CategoriesModul.getCategorieById( productCategorieId );
			
			
			if( categorie != null ) {
			
				if( categorie.isNotPrintSaldo() ) {
					isOtherProductsExist = true;
					continue;
				}
			}
			
			Vector<PrintersInCategorie> allPrinterCategorieByCategorieId = 
				PrintersInCategorieModul.getAllPrintersInCategoriesByCategoryId( productCategorieId );
	
	 
			// Items whose category has no assigned printer are dropped here without printing and
			// are not added to allListProducts.
			if( allPrinterCategorieByCategorieId == null || 
				allPrinterCategorieByCategorieId.size() == 0 ) {
				
				continue;
			}

			
			// Each item is added once, before the printer loop, so an item assigned to several
			// printers still appears only once in allListProducts.
			allListProducts.add( orderItem );
			
			for( int j=0; j<allPrinterCategorieByCategorieId.size(); j++ ) {
				
				PrintersInCategorie printerCategory 
						= allPrinterCategorieByCategorieId.get(j);
				if( printerCategory == null )
					return isListMessageWasPrinted;
				
				int desiredPrinterId = printerCategory.getPrinterId();
				
				// Keys are the printer id turned into a string, for example 3 becomes "3". They
				// are looked up by that string in the loop below, and an item assigned to printers
				// 3 and 5 lands in both lists.
				Vector<CompositeOrderItem> compositeOrderItems = 
					printerMap.get(""+desiredPrinterId);
				
				if( compositeOrderItems == null )
					compositeOrderItems = new Vector<CompositeOrderItem>();
				
				compositeOrderItems.add(orderItem);
				
				printerMap.put(""+desiredPrinterId, compositeOrderItems);				
			}			
		} 

		
		// HashMap iteration order is not fixed, so the printers are served in no set order. The
		// "last" printer after which the list items are printed as singles is whichever key comes
		// out last.
		Iterator<String> printerMapIterator = printerMap.keySet().iterator();
		
		while( printerMapIterator.hasNext() ) {
			
			String printerId = printerMapIterator.next();
			
			PrinterDriver printerDriver = 
				PrinterDriversModul.getPrinterDriverById( printerId );

			// Each list print overwrites this flag with its own result.
			isListMessageWasPrinted = 
				PrintModul.printSaldoProductList( 
						printerMap.get(printerId), printerDriver );

			
			// print all single-saldo-products
			if( Config.PRINT_SALDO_SINGLE_PRODUCTS_AFTER_LIST && !printerMapIterator.hasNext() ) {
				// After the last printer's list, all list items are printed once as single
				// products. Their printers are resolved anew by category.
				doPrintSaldoSingle( allListProducts );
			}
			
		}
					
		// print all single-saldo-products!	
		if( allSingleProducts.size() > 0 ) {
			// When single-saldo items exist, their result replaces the list result in the return
			// value.
			isMessageWasPrinted = doPrintSaldoSingle( allSingleProducts );
		} else {	
			isMessageWasPrinted = isListMessageWasPrinted ;
		}
		
		if( isMessageWasPrinted || isOtherProductsExist )
			return true;
		else
			return false;
	}
	
	
	/**
	 * Prints the given items as single packets, grouped per printer. It returns true if a
	 * non-printing category item was seen, or if any packet print succeeded; an other-products
	 * item sets the flag to its own print result. Returns false on null input.
	 */
	public static boolean doPrintSaldoSingle( 
						Vector<CompositeOrderItem> allSaldoCompositeOrderItems ) {
		
		if( allSaldoCompositeOrderItems == null )
			return false;
		
		HashMap<String,Vector<CompositeOrderItem>> printerMap
					= new HashMap<String,Vector<CompositeOrderItem>>();
		
		boolean isMessageWasPrinted = false;
	
		// Condensing here runs before sorting, the reverse of doPrintSaldoList.
		if( Config.USE_CONDENCE_SALDO_PRODUCTS_FUNCTION ) {
			allSaldoCompositeOrderItems = 
				CompositeOrderItemModul.packSaldoCompositeOrderItems( allSaldoCompositeOrderItems );
		}
		
		Collections.sort( allSaldoCompositeOrderItems );
		
		for( int i=0; i < allSaldoCompositeOrderItems.size(); i++ ) {
			
			CompositeOrderItem orderItem = allSaldoCompositeOrderItems.get(i);
			
			if( orderItem == null || orderItem.isSaldo() )
				continue;
			
			if( orderItem.getProductPLU().equals(Constants.OTHER_PRODUCTS_PLU_VALUE) ) {
				
				PrinterDriver defaultPrinterDriver = PrintModul.getDefaultPrinterDriver();
				
				if( orderItem.getKeyId() > 0 ) {
					PrinterDriver printerDriver = PrinterDriversModul.getPrinterDriverById(orderItem.getKeyId());
					if( printerDriver != null )
						defaultPrinterDriver = printerDriver;
				}
				isMessageWasPrinted = 
						PrintModul.printSaldoProduct( orderItem, defaultPrinterDriver );
				continue;
			}
			
			int productCategorieId = orderItem.getProductCategorieId() ;

			Categorie categorie = CategoriesModul.getCategorieById( productCategorieId );
			
			if( categorie != null ) {
			
				// A category that does not print saldo still counts as a success, so a call where
				// every item falls into such categories returns true.
				if( categorie.isNotPrintSaldo() ) {
					isMessageWasPrinted = true;
					continue;
				}
			}
			
			Vector<PrintersInCategorie> allPrinterCategorieByCategorieId = 
				PrintersInCategorieModul.getAllPrintersInCategoriesByCategoryId( productCategorieId );
	
			if( allPrinterCategorieByCategorieId == null || allPrinterCategorieByCategorieId.size() == 0 ) {
				continue;
			}
			
			// Fills the same kind of string-keyed per-printer map as doPrintSaldoList, and an item
			// is listed under every printer of its category.
			for( int j=0; j<allPrinterCategorieByCategorieId.size(); j++ ) {
				
				PrintersInCategorie printerCategory = allPrinterCategorieByCategorieId.get(j);
				if( printerCategory == null )
					return isMessageWasPrinted;
				int desiredPrinterId = printerCategory.getPrinterId();
				
				Vector<CompositeOrderItem> compositeOrderItems = 
					printerMap.get(""+desiredPrinterId);
				
				if( compositeOrderItems == null )
					compositeOrderItems = new Vector<CompositeOrderItem>();
				
				compositeOrderItems.add(orderItem);
				
				printerMap.put(""+desiredPrinterId, compositeOrderItems);				
			}			
		}

		
		Iterator<String> printerMapIterator = printerMap.keySet().iterator();
		
		while( printerMapIterator.hasNext() ) {
			
			String printerId = printerMapIterator.next();
			
			PrinterDriver printerDriver = PrinterDriversModul.getPrinterDriverById(printerId);

			boolean isMessagePrinted = 
				PrintModul.printPaketSaldoSingleProducts( 
						printerMap.get(printerId), printerDriver );		
			
			// Once any printer reports success the flag stays true; a later failure does not reset
			// it.
			if( isMessagePrinted && !isMessageWasPrinted )
				isMessageWasPrinted = true;
		}				
		
		return isMessageWasPrinted;
	}
	
}
