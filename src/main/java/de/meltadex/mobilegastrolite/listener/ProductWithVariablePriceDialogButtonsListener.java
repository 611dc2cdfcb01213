/*
 * Confirms or cancels the price entry dialog for variable-price products. OK checks that the typed
 * price parses as a float. If it does, the price is written into the most recent composite order
 * item, that item is saved, the order list is rebuilt and shown, selection state is reset, and the
 * dialog is dismissed. Invalid input shows an alert and leaves the dialog open. The no tag just
 * dismisses. Clicks are passed to onTouch as a synthetic ACTION_UP, so touch and click share one
 * handler.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ProductWithVariablePriceDialog;
import de.meltadex.mobilegastrolite.modul.CompositeOrderItemModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

/*
 ***************************************************************
 * 
 * listener of the control buttons in the product with variable price dialog
 * 
 ***************************************************************
*/


@SuppressLint("NewApi")
public class ProductWithVariablePriceDialogButtonsListener implements View.OnTouchListener, View.OnClickListener {

  private static final String LOG_TAG = "ProductWithVariablePriceDialogButtonsListener";


  private static final boolean PRINT_LOG = false;



  /**
   * Provides the order list views, form values and message box that are reset after a price is
   * saved.
   */
  public MainActivity activity;

  /**
   * Its productPrice field is the text input read by both the check and the save.
   */
  public ProductWithVariablePriceDialog parentDialog;



  public ProductWithVariablePriceDialogButtonsListener(
            MainActivity activity, 
            ProductWithVariablePriceDialog parentDialog) { 

    this.activity = activity;

    this.parentDialog = parentDialog;

  }



  @Override
  @SuppressLint("Recycle")
  public void onClick(View v) {

    // Uses uptime millis because MotionEvent times are measured on that clock.
    long time = SystemClock.uptimeMillis();
 
    // Builds an ACTION_UP at the view's position with down time 20 ms earlier and meta state 0;
    // onTouch only looks at the action.
    onTouch(v,MotionEvent.obtain(time - 20, time, MotionEvent.ACTION_UP,v.getX(),v.getY(),0));
    
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    // Only ACTION_UP is handled; anything else returns false.
    switch (event.getAction()) {

          case MotionEvent.ACTION_UP: {

            TextView button= (TextView) v;

            // The check runs before the save, so a bad price never reaches the order item and the
            // dialog stays open for correction.
            if (button.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {

                if( checkOtherOrderItem()) {

                    setOtherProductToList();
                    
                    doClose();

                    return false;

                } else return false;               

            }

            if (button.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {

                doClose();
                
                return false;
            }



          }

        }

        return false;

    }


    /**
     * Returns true when the trimmed price text parses as a float; a null input field is tested as
     * the empty string, and a failure shows the format alert.
     */
    private boolean checkOtherOrderItem() {
        
        String price = "";
        
        if( parentDialog.productPrice != null)       	
        	price = parentDialog.productPrice.getText().toString().trim();
        
        if( !ParserUtils.isFloatString(price) ) {

        	  StringsUtil.showAlertMessageFromResource(activity, R.string.other_product_price_format_error);
              
            return false;
            
        }

        
        return true;
    }



    private void setOtherProductToList() {

        // Read again after checkOtherOrderItem passed, so this is the same trimmed text that was
        // validated.
        String input_product_price = parentDialog.productPrice.getText().toString().trim();

        float productPriceFloat  = ParserUtils.getFloatFromString(input_product_price);
        
        // The price goes to whatever composite item CompositeOrderItemModul reports as last, which
        // is meant to be the product just added.
        CompositeOrderItem lastCompositeOrderItem = CompositeOrderItemModul.getLastCompositeOrderItem();
        
        // When no composite item exists, nothing is saved or redrawn, but Clear still runs.
        if(lastCompositeOrderItem != null) {
        	
        	lastCompositeOrderItem.setProductPrice(productPriceFloat);
        	
        	// Saved before the list is rebuilt, so the rebuilt order list shows the new price.
        	CompositeOrderItemModul.updateCompositeOrderItem(lastCompositeOrderItem);
        	
        	
        	// Auftragsliste neu aufbauen:
        	activity.initOrderListView();
        	
        	// und anzeigen:
        	activity.showOrderListView();
        	
        }
        
        

        Clear();

    }




    private void doClose() {

      parentDialog.dismiss();

    }

    
    /**
     * Resets selection after a save: unselects the order item, empties the message box, gives
     * focus back to the form and unchecks the checked row of the order list.
     */
    private void Clear() {

        activity.formValues.selectedOrderItemIndex = Constants.ORDER_ITEM_UNSELECTED;

        activity.messageBoxInfoView.setText("");

        activity.formView.setFocusable(true);
        activity.formView.requestFocus();

        // The row currently checked in the order list is looked up so its check mark can be
        // removed.
        int checkedPosition = activity.orderListContentView.getCheckedItemPosition();
        
        activity.orderListContentView.setItemChecked(checkedPosition, false);
      
     }


}
