/*
 * Handles finger releases on the supplement dialog's control buttons by comparing each button's
 * tag with four constants. The OK tag records the product selected on the activity, together with
 * the supplements picked in the dialog, as an order item. If the logged user's discount setting is
 * on and the product has a variable price, it then opens the price dialog, and finally dismisses
 * the supplement dialog. Cancel only dismisses. The two scroll tags move the dialog's supplement
 * page by one and redraw its buttons. Every path returns false.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ProductSupplementDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductWithVariablePriceDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;

/*
 ***************************************************************
 * 
 * listener of the control buttons in the product supplement etc.
 * 
 ***************************************************************
*/


@SuppressLint("NewApi")
public class ProductSupplementControlButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "ProductSupplementControlButtonsListener"; 

    
    
	/**
	 * Supplies the selected PLU, the session with the logged user, and the fragment manager for
	 * the price dialog.
	 */
	public MainActivity activity;
	
	/**
	 * Holds the supplements chosen so far and the current supplement page, both read and changed
	 * here.
	 */
	public ProductSupplementDialog parentDialog;
   	

    
	public ProductSupplementControlButtonsListener(MainActivity activity, ProductSupplementDialog parentDialog) { 

		this.activity = activity;
		
		this.parentDialog = parentDialog;
		
  }

	
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_UP is handled, so a button acts once when the finger lifts; down and move
        // events fall through to return false.
        switch (event.getAction()) {
        
          case MotionEvent.ACTION_UP: {

            // Every view given this listener must be a TextView with a non-null tag, since the tag
            // is compared as a string below.
            TextView doneBtn = (TextView) v;

            if (doneBtn.getTag().toString().equals(Constants.CONTROL_PRODUCT_SUPPLEMENT_OK_BOTTON_TAG)) {

            	
        		// The item is added before the product lookup, so it is already in the order list
        		// when the lookup below finds nothing.
        		OrderItemsModul.addOrderItemWithSupplementToListByIDS( 
    	        		                       activity, 
    	        		                       activity.formValues.selectedProductPLU,
                                               parentDialog.formValues.selectedSupplementsList);
            	
            	
            	
            	boolean userDiscount = activity.activitysSession.getLoggedUser().getUserSetting(Constants.USER_SETTINGS_ARRAY_DISCOUNT_INDEX);
        		
            	Product product = ProductsModul.getProductByPLU(activity.formValues.selectedProductPLU);

            	// With no product for the PLU the method returns early and the supplement dialog
            	// stays open.
            	if(product==null)
            		return false;
            	
            	// The price dialog is a separate fragment on the activity, so dismissing the
            	// supplement dialog right after does not close it.
            	if(userDiscount 
            	   && product.isProductWithVariablePrice())
            		showProductWithVariablePriceDialog(product);
            	
            	doClose();
            	
            	return false;
            	
            }
            
          	
            if (doneBtn.getTag().toString().equals(Constants.CONTROL_CANCEL_BOTTON_TAG)) {

              	doClose();
                
                return false;
            }


            // The scroll branches do not return; after redrawing they fall through to the final
            // return false.
            if (doneBtn.getTag().toString().equals(Constants.CONTROL_PRODUCT_SUPPLEMENT_SCROLL_FORT_BOTTON_TAG)) {
            	
            	// This listener only adds or subtracts one; any limit on the page number must come
            	// from the dialog's showProductSupplementsButtons.
            	parentDialog.formValues.productSupplementScrollPage++;
            	parentDialog.showProductSupplementsButtons();
            }

            if (doneBtn.getTag().toString().equals(Constants.CONTROL_PRODUCT_SUPPLEMENT_SCROLL_BACK_BOTTON_TAG)) {

            	parentDialog.formValues.productSupplementScrollPage--;
            	parentDialog.showProductSupplementsButtons();
            }

          }

        }
        
		return false;
    }

    
    
    /**
     * Opens the price entry for the given product on the activity's fragment manager under a fixed
     * fragment tag.
     */
    private void showProductWithVariablePriceDialog(Product product) {
    	
    	ProductWithVariablePriceDialog dialog = new ProductWithVariablePriceDialog(activity, product); 
    	
    	dialog.show(activity.getFragmentManager(),"showProductWithVariablePriceDialog");
        
	}
    
	
    
    
    private void doClose() {   

        parentDialog.dismiss();
        
	}
	
	
}
