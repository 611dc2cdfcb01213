/*
 * Handles taps on a category's product buttons and on its back button. Back resets the temporary
 * form values, clears the happy-hour flag and shows the category buttons again. Any other tag is
 * taken as a PLU: for a known product it becomes the selected PLU. Then either the supplement
 * dialog opens, or the product is added straight to the order list, with the price dialog shown
 * for discount users on variable-price products. Afterwards the happy-hour flag is cleared and the
 * order list is shown.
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
import de.meltadex.mobilegastrolite.modul.ProductVariantsTypsModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;

/*
 ***************************************
 * 
 * listener of the products by categorie
 * 
 ***************************************
*/


@SuppressLint("NewApi")
public class ProductsByCategorieListener implements View.OnTouchListener {

	private static final String LOG_TAG = "ProductsByCategorieListener"; 

 
	/**
	 * Supplies form values, session, fragment manager and the views for categories, happy hour and
	 * the order list.
	 */
	public MainActivity activity;
   	
    
	public ProductsByCategorieListener(MainActivity activity) { 

		this.activity = activity;
		
  }

	
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_UP is handled; other actions fall through to return false.
        switch (event.getAction()) {
          
          case MotionEvent.ACTION_UP: {

            TextView button = (TextView) v;
            
            // The back check compares the tag object itself; every other tag is passed on as a PLU
            // string.
            if (!button.getTag().equals(Constants.CATEGORIE_BACK_BOTTON_TAG)) {

                doAddNewProduct(button.getTag().toString());
              
            } else {
            	
            	// Werte zurücksetzen:
            	activity.formValues.initTempValues();
            	
            	// und die Kategoriebuttons wieder anzeigen:
            	activity.formValues.useHappyHourPriceFlag = false;
                // Refreshed after the flag is cleared, using the currently selected category id.
                activity.showHappyHourButton(activity.formValues.selectedCategorieId);
            	activity.showCategorieButtons();
            }

          }

        }
        
		return false;
    }

    
    
    private void doAddNewProduct(String productString) {
    	
    	// An unknown PLU returns before anything changes, so selectedProductPLU keeps its previous
    	// value and no dialog opens.
    	Product product = ProductsModul.getProductByPLU(productString);
    	
    	if(product==null) return;
    	
    	// Stored before any dialog opens, because the supplement and variant listeners read
    	// selectedProductPLU from the activity.
    	this.activity.formValues.selectedProductPLU = productString;

    	
    	// User-Setting in der boolean-Variable speichern:
		boolean userDiscount = this.activity.activitysSession.getLoggedUser().getUserSetting(Constants.USER_SETTINGS_ARRAY_DISCOUNT_INDEX);

    	
		// Prüfung auf Supplements oder Warenvarianten:
		
		if(product.isProductWithSupplement()) {

			// Auswahlbox für Supplement anzeigen:
    		showProductSupplementDialog(productString);
    		
    	} else {
    		
    		
        	// Produkt in die Liste der Auftragspositionen aufnehmen:
        	OrderItemsModul.addOrderItemToList(activity, productString);
        	
        	// Only the direct-add path checks here; in the supplement path the item is added and
        	// checked by the supplement dialog's OK.
        	if(userDiscount && product.isProductWithVariablePrice())
        		showProductWithVariablePriceDialog(product);
    		
    	}
    	
    	
        // Happy-hour pricing is cleared after every product add, so it applies to a single add.
        this.activity.formValues.useHappyHourPriceFlag = false;

        // und Happy-Hour wieder ausblenden:
        activity.showHappyHourButton(activity.formValues.selectedCategorieId);

    	// The order list is shown even while a supplement dialog is open over it.
    	this.activity.showOrderListView();
    	
    	
		
	}

    
    
    private void showProductSupplementDialog(String productPLUString) {
    	
    	// Passes whether the product also has variant types, so the supplement dialog knows about
    	// them.
    	boolean isProductWithProductsVariant = ProductVariantsTypsModul.isProductWithProductsVariant(productPLUString);

    	ProductSupplementDialog supplementDialog = new ProductSupplementDialog(this.activity, isProductWithProductsVariant);
    	
        supplementDialog.show(activity.getFragmentManager(),"ProductSupplementDialog");
        
	}

    
    /**
     * Opens the price entry for the product on the activity's fragment manager under a fixed
     * fragment tag.
     */
    private void showProductWithVariablePriceDialog(Product product) {
    	
    	ProductWithVariablePriceDialog dialog = new ProductWithVariablePriceDialog(activity, product); 
    	
    	dialog.show(activity.getFragmentManager(),"showProductWithVariablePriceDialog");
        
	}
    
}
