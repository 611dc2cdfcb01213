/*
 * Cancels (storno) an order item from the saldo storno dialog once a reason has been entered. OK
 * requires a non-empty reason; doSaldoStrono then removes the activity's selected item. For items
 * judged saldo it first prints a storno slip, optionally sends the item with the reason appended
 * to its comment to the server, and records the storno for the logged user. The slip printer is
 * the default driver for the other-products PLU, otherwise the first printer linked to the item's
 * category. The no tag only dismisses.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Categorie;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.PrintersInCategorie;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.SaldoStornoDialog;
import de.meltadex.mobilegastrolite.modul.CategoriesModul;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.modul.CompositeOrderItemModul;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.PrintModul;
import de.meltadex.mobilegastrolite.modul.PrintersInCategorieModul;
import de.meltadex.mobilegastrolite.modul.StornedOrderItemsModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

/*
 ***************************************************************
 * 
 * listener of the control buttons in the saldo storno dialog
 * 
 ***************************************************************
*/


@SuppressLint("NewApi")
public class SaldoStornoDialogButtonsListener implements View.OnTouchListener {

  private static final String LOG_TAG = "SaldoStornoDialogButtonsListener"; 

  private static final boolean PRINT_LOG = false;


  /**
   * Supplies the selected item and index, the order list, the session and the context for alerts.
   */
  public MainActivity activity;

  /**
   * Its saldoStronoGround field holds the storno reason text.
   */
  public SaldoStornoDialog parentDialog;


  public SaldoStornoDialogButtonsListener(MainActivity activity, SaldoStornoDialog dialog) { 

    this.activity = activity;

    this.parentDialog = dialog;

  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    switch (event.getAction()) {

          case MotionEvent.ACTION_UP: {

            TextView btn = (TextView) v;

            // The no tag closes without changing anything.
            if (btn.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {

                doClose();

                return false;
            }

            // With an empty reason, checkSaldoStrono shows an alert and the dialog stays open.
            if (btn.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG) ) {
                
                if( checkSaldoStrono()) {

                    String stornoGround = parentDialog.saldoStronoGround.getText().toString().trim();
                    
                    // The result of doSaldoStrono is not used; the dialog is dismissed afterwards
                    // in every case, and also inside doRemoveProduct when removal runs.
                    doSaldoStrono(activity.selectedOrderItem,stornoGround);
                    
                    doClose();
                }

            }



          }

        }

        return false;

    }


    /**
     * Accepts the reason only when its trimmed text is non-empty; otherwise shows the empty-reason
     * alert.
     */
    private boolean checkSaldoStrono() {

    String stornoGround_ = parentDialog.saldoStronoGround.getText().toString().trim();

    if (stornoGround_ == null || stornoGround_.equals("")) {

        StringsUtil.showAlertMessageFromResource(activity, R.string.saldo_storno_ground_empty);
        
        return false;
    }

    return true;
    }

    
    
    /**
     * Treats the item as saldo in two cases: nothing is selected and the last list item is a
     * saldo, or the selected item is a saldo. The order is print, server send, storno record, then
     * removal. A print failure returns before the send, the record and the removal, so the item stays in the
     * list. It returns false after removal and after a print failure, and true only from the
     * catch.
     */
    private boolean doSaldoStrono(OrderItem selectedOrderItem, String stornoGround_) {

        // Behandlung des Falls, dass selectedOrderItem == null:

        try {

        boolean isSaldo = false;


        // With nothing selected this reads the item at size()-1; with 4 items, the item at index 3
        // decides.
        if( activity.formValues.selectedOrderItemIndex == Constants.ORDER_ITEM_UNSELECTED
            &&
            activity.orderItemsList.getOrderItem(activity.orderItemsList.size()-1).isSaldo()
          )
            isSaldo = true;

        if( selectedOrderItem != null && selectedOrderItem.isSaldo()  )
            isSaldo = true;


        //-- Druck der Stornomarke:  
        if(isSaldo && !Config.SALDO_WITHOUT_PRINT_FUNCTION) {

            // A true result means the slip was printed or the category skips saldo printing. When
            // SALDO_WITHOUT_PRINT_FUNCTION is set, this whole step is skipped.
            boolean printExcooption = doPrintSaldoProductStorno(
            		                              selectedOrderItem.getOrderIdName(), 
            		                              stornoGround_
            		                              );

            // Fehler beim Drucken:
            if(!printExcooption) {

                StringsUtil.showAlertMessageFromResource(activity, R.string.saldo_no_print_storno_item_possible);
                
                return false;
            }
        }



        //-- Versand an den Server:
        if(isSaldo && Config.USE_SAVE_SALDO_ON_SERVER) {
            
        	String saldoItemToInsertIDName =selectedOrderItem.getOrderIdName();
        	
        	// The send's boolean result is not checked, so a failed send does not stop the storno
        	// record or the removal.
        	doSendSaldoProductStornoToServer(saldoItemToInsertIDName, stornoGround_ );
       }


        User user = activity.activitysSession.getLoggedUser();        		


        // Only saldo items get a storno record; other items are just removed.
        if(isSaldo)
    	   //-- stornierte Position speichern: 
    	   StornedOrderItemsModul.doSaveStornedOrderItems(user, selectedOrderItem.getOrderIdName(), stornoGround_);


        //-- Item aus der Bestellungsliste entfernen:
        doRemoveProduct();

        return false;

        } catch (Exception e) {

            // On any exception the selection is cleared both as index and as object, so the next
            // action starts with nothing selected.
            activity.formValues.selectedOrderItemIndex = Constants.ORDER_ITEM_UNSELECTED;
            activity.selectedOrderItem = null;

            return true;
        }

        }


        /**
         * Removes by the index in form values, not by the item object, and dismisses the dialog
         * when there is one.
         */
        private void doRemoveProduct() {

            OrderItemsModul.removeOrderItem(
            		activity, 
            		activity.formValues.selectedOrderItemIndex);

            if( parentDialog != null)
                parentDialog.dismiss();
        }



        /**
         * Looks up the composite item by ID name, appends the reason to its comment and sends it
         * with the FTP settings from Config; returns false when the item is not found, otherwise
         * the send result.
         */
        private boolean doSendSaldoProductStornoToServer( 
        	                 String  saldoItemToInsertIDName, 
        	                 String stornoGround_) {
        	
        	CompositeOrderItem compositeSaldoStornoItem = 
    				 	  CompositeOrderItemModul.getCompositeOrderItemsByOrderItemIDName(saldoItemToInsertIDName);
            	
        	if(compositeSaldoStornoItem == null)
        		return false;
        	
    		if(stornoGround_ != null) {
    			
    			String stornoGroundString = StringsUtil.getStringFromResource(activity, R.string.saldo_storno_ground);
    			
    			String comment = compositeSaldoStornoItem.getComment();
    			
    			// The comment becomes the old comment, a line end, the localized reason label and
    			// the reason text.
    			compositeSaldoStornoItem.setComment( comment
    					                            +Constants.LINE_END
												    +stornoGroundString
												    +stornoGround_);
    		}

    		
    		boolean response = 
    		   CommunicateModul.sendSaldoStornoItemToServer( 
    				 compositeSaldoStornoItem, 
    				 activity.activitysSession.getLoggedUser(),  			
    				 Config.FTP_SERVER_IP, 
    				 Config.FTP_SERVER_PORT, 
    				 Config.FTP_SERVER_USERNAME, 
    				 Config.FTP_SERVER_USERPASSWORD, 
    				 Config.FTP_SERVER_DIR
			    );
    		
    		return response;				

        }

        
        
        /**
         * Returns true when the slip printed or the item's category skips saldo printing. Returns
         * false when the item, the category's printer list or its first printer is missing, or
         * when printing fails.
         */
        private boolean doPrintSaldoProductStorno(String saldoItemToInsertIDName, String stornoGround) {
        	
        	CompositeOrderItem compositeSaldoStornoItem = 
			 	  CompositeOrderItemModul.getCompositeOrderItemsByOrderItemIDName(saldoItemToInsertIDName);
    	
    	if(compositeSaldoStornoItem == null)
    		return false;
    	
		if(stornoGround != null) {
			
			// Stored on the item so the printed slip can carry the reason.
			compositeSaldoStornoItem.setStornoGround(stornoGround);
		}
    	
    	
    	// Other-products items have no category link, so they go to the default printer driver.
    	if(compositeSaldoStornoItem.getProductPLU().equals(Constants.OTHER_PRODUCTS_PLU_VALUE)) {
    		
    			// dafuer existiert keine Verbindung zu einer Kategorie:
    			
    			boolean response = PrintModul.printStornoSaldoProduct( compositeSaldoStornoItem, 
    																   PrintModul.getDefaultPrinterDriver());
        	
    			return response;
    	
    	} else {
    		
    		   // Ueber die Kategorie muss der Drucker des Produkts bestimmt werden:
    		
	        	int categorieId = compositeSaldoStornoItem.getProductCategorieId(); 
	        		
	            // A missing category does not stop printing; the printer lookup below still uses
	            // the same id.
	            Categorie categorie =  
	                       CategoriesModul.getCategorieById(categorieId);
		            
	            // Keinen Druck:
	            if(categorie != null)
	            	if(categorie.isNotPrintSaldo())
	            		return true;
	            
	            
	           Vector<PrintersInCategorie>  printersInCategoriesList = 
		          PrintersInCategorieModul.getAllPrintersInCategoriesByCategoryId(categorieId);
	        		
	           if( printersInCategoriesList==null) return false;
	           
	           if( printersInCategoriesList.size()==0) return false;
	           
	        	// Only the first printer linked to the category gets the slip, even when several
	        	// are linked.
	        	PrintersInCategorie printersInCategorie = printersInCategoriesList.get(0);
	        		
	            if( printersInCategorie==null) return false;

            	boolean response = PrintModul.printStornoSaldoProduct( compositeSaldoStornoItem,
			        		                                       PrintersInCategorieModul.getCategorieAndPrinterDriver(printersInCategorie).getPrinterDriver());
                
            	return response;
	                
    	}
        	
    }
    
    
    
    
    /**
     * Dismisses the dialog without any other change.
     */
    private void doClose() {

      parentDialog.dismiss();

    }

}
