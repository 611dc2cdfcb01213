/*
 * Handles a tap on a variant button in the variants dialog, which shows one variant type per page.
 * Each tap first appends a line of the form type:name(kitchen name) for the chosen variant to the
 * comment of the activity's temporary order item, creating that item if none exists. On the last
 * page the product is added to the order list, and the price dialog may open for a discount user
 * before the dialog closes. On any other page the dialog advances to the next type's buttons, so
 * the comment gains one line per type, in page order.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.bean.ProductVariant;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ProductVariantsDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductWithVariablePriceDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.ProductVariantsTypsModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;

/*
 ***************************************************************
 * 
 * listener of the buttons in the product variants dialog
 * 
 ***************************************************************
*/


@SuppressLint("NewApi")
public class ProductVariantsButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "ProductSupplementButtonsListener";


	private static final boolean PRINT_LOG = false;

    
	/**
	 * Supplies the selected PLU, the session, the fragment manager and the shared temporary order
	 * item.
	 */
	public MainActivity activity;
	
	/**
	 * Holds the variant types, the current page and the page count that drive the flow below.
	 */
	public ProductVariantsDialog parentDialog;
   	
    
	public ProductVariantsButtonsListener(MainActivity activity, ProductVariantsDialog parentDialog) {

		this.activity = activity;
		
		this.parentDialog = parentDialog;
		
  }

	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        // Only ACTION_UP is handled; other actions fall through to return false.
        switch (event.getAction()) {
        
        case MotionEvent.ACTION_UP: {

            TextView button = (TextView) v;
            
            // The tag carries the variant id as text; it is parsed to an int in
            // setProductVariantCommentString.
            String productVariantBottonValueString = button.getTag().toString();

            // The comment is written before the page check because setProductVariantCommentString
            // reads the current page to choose the type name and the line end.
            setProductVariantCommentString(productVariantBottonValueString);

            // Pages are 1-based and page == pagesCount marks the last type. With 3 types, taps on
            // pages 1 and 2 advance, and the tap on page 3 adds the item and closes.
            if(parentDialog.formValues.productVariantScrollPage == parentDialog.formValues.productVariantPagesCount) {
            	
                // Produkt in die Liste der Auftragspositionen aufnehmen:
            	OrderItemsModul.addOrderItemToList(activity, activity.formValues.selectedProductPLU);
            	

        		// Read from the logged user's settings at the discount index; it gates the
        		// variable-price dialog.
        		boolean userDiscount = activity.activitysSession.getLoggedUser().getUserSetting(Constants.USER_SETTINGS_ARRAY_DISCOUNT_INDEX);
           		
            	Product product = ProductsModul.getProductByPLU(activity.formValues.selectedProductPLU);

            	// The item has already been added here, so an unknown PLU leaves it in the list
            	// and keeps the dialog open.
            	if(product==null)
            		return false;

            	
            	if(userDiscount && product.isProductWithVariablePrice())
            		showProductWithVariablePriceDialog(product);
            	
            	
            	// Dialog schliessen:
            	doClose();
	            
            	
            } else {
      
            	// nimm noch eine Produktvariante an:
                parentDialog.formValues.productVariantScrollPage++;
                
                // Redraws the buttons for the type at the new page; no upper check is made here
                // because the last page takes the other branch.
                parentDialog.showProductVariantsButtons();
            }
            
          }

        }
        
		return false;
    }



    
    /**
     * Builds one comment line from the tapped variant id and the current page's type name, then
     * appends it to the temporary item's comment; an unknown id appends nothing.
     */
    private void setProductVariantCommentString(String productVariantId) {

    	
    	int productVariantIdInt = ParserUtils.getIntFromString(productVariantId);
    	
        
        int currentProductVariantScrollPage = parentDialog.formValues.productVariantScrollPage;
        
        
        // The list index is page - 1, so the page must lie between 1 and the list size.
        String productVariantTypName = (parentDialog.formValues.productVariantTypsList.get(currentProductVariantScrollPage-1)).getProductVariantTypName();
        
        
        ProductVariant productVariant = ProductVariantsTypsModul.getProductVariantById(productVariantIdInt);
        
        
        // Returning here only skips the comment line; the caller still advances or finishes.
        if(productVariant == null) return;
        
        
        String newCommentLine = 
        		                productVariantTypName 
        		                + ":" + productVariant.getProductVariantName()
        		                + "(" + productVariant.getProductVariantKitchenName()
        		                + ")";
        
        
        // Every page except the last adds LINE_END, so lines are separated without a trailing
        // separator. With two types this gives "Size:Large(L)" + LINE_END + "Dough:Thin(T)".
        if( parentDialog.formValues.productVariantScrollPage != parentDialog.formValues.productVariantPagesCount)
        	
        	newCommentLine = newCommentLine + Constants.LINE_END;

        
        // Created on first use and kept on the activity, so lines from successive taps gather on
        // the same object.
        if(activity.newTemporaryOrderItem == null )
    		activity.newTemporaryOrderItem = new OrderItem();	
    	
    	
        String comment = activity.newTemporaryOrderItem.getComment();
        
        activity.newTemporaryOrderItem.setComment( comment + newCommentLine );
        

}
    
    
    /**
     * Opens the price entry for the product on the activity's fragment manager under a fixed
     * fragment tag.
     */
    private void showProductWithVariablePriceDialog(Product product) {
    	
    	ProductWithVariablePriceDialog dialog = new ProductWithVariablePriceDialog(activity, product); 
    	
    	dialog.show(activity.getFragmentManager(),"showProductWithVariablePriceDialog");
        
	}
    
	
    
    
    /**
     * Dismisses only the variants dialog; a price dialog shown just before stays open.
     */
    private void doClose() {

        parentDialog.dismiss();
        
	}
    
}
