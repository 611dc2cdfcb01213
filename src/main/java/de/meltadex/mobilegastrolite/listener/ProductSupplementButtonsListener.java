/*
 * Handles taps on supplement buttons, whose string tag is the supplement id, for the product PLU
 * selected on the main screen, and Config.USE_MULTIPLY_SUPPLEMENTS picks the mode. With it off,
 * one tap finishes the choice. A product with variants gets the supplement name on a temporary
 * order item and the variants dialog opens. Any other product is added as an order item with that
 * one supplement and may open the variable price dialog, and the supplement dialog then closes.
 * With it on, each tap adds the id to the dialog's list and redraws the selection, and the dialog
 * stays open.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.bean.ProductSupplement;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ProductSupplementDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductVariantsDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductWithVariablePriceDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.ProductSupplementModul;
import de.meltadex.mobilegastrolite.modul.ProductVariantsTypsModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;

import java.util.Vector;

@SuppressLint("NewApi") 
public class ProductSupplementButtonsListener implements View.OnTouchListener {

	public MainActivity activity;
	public ProductSupplementDialog parentDialog;
	 
	private static final String LOG_TAG = "ProductSupplementButtonsListener";
	private static final boolean PRINT_LOG = false;
	//----------------------------------------------
	public ProductSupplementButtonsListener(MainActivity activity, ProductSupplementDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView button = (TextView) v;
			String productSupplementId = button.getTag().toString();			
			  
			String  productPLU = activity.formValues.selectedProductPLU;
			//-----------------------------------------------
			// Режим общего добавления 
			//-----------------------------------------------
			if(!Config.USE_MULTIPLY_SUPPLEMENTS){
				// The variant check comes first, so a product with variants is not added to the
				// order list by this listener.
				if(ProductVariantsTypsModul.isProductWithProductsVariant(productPLU)){
					addProductSupplementToTempOrderItem(productSupplementId);
					showProductVariantsDialog();
					doClose();
				} else { 					
					// The order item call takes a list of supplement ids; here it holds exactly
					// the one tapped id.
					Vector<String> productSupplements = new Vector<String>();				
					productSupplements.add(productSupplementId); 
					OrderItemsModul.addOrderItemWithSupplementToListByIDS(activity, productPLU, productSupplements);  
					
					// The variable price dialog opens only when the logged user's discount setting
					// is on and the product has a variable price.
					boolean isDiscountPossible = 
							activity.activitysSession.getLoggedUser().getUserSetting(Constants.USER_SETTINGS_ARRAY_DISCOUNT_INDEX);				
					Product currentProduct = ProductsModul.getProductByPLU(productPLU);
					// An unknown PLU returns before doClose, after the order item was already
					// added, so the supplement dialog stays open.
					if(currentProduct==null){
						return false;
					}
					if(isDiscountPossible){
						if(currentProduct.isProductWithVariablePrice()){
							showProductWithVariablePriceDialog(currentProduct);
						}	
					}						 
					
					doClose();	
				} 
			} 
			//-----------------------------------------------
			// Режим Multisupplements
			//-----------------------------------------------
			if(Config.USE_MULTIPLY_SUPPLEMENTS){		
				parentDialog.formValues.addToSupplementList(productSupplementId);				
				parentDialog.showSelectedSupplements();		
			}			
		}		
		return false;
	}
	//-----------------------------------------------------------------------
	private void addProductSupplementToTempOrderItem(String productSupplementPLU){		
		ProductSupplement productSupplement = ProductSupplementModul.getProductSupplementByStringId(productSupplementPLU);
		 
		// An unknown supplement id leaves the temporary item untouched, yet the caller still opens
		// the variants dialog.
		if(productSupplement==null) return;		
		// The temporary item is created on first use with the place number selected on the main
		// screen; an existing item keeps its place.
		if(activity.newTemporaryOrderItem==null) {
			activity.newTemporaryOrderItem = new OrderItem();
			activity.newTemporaryOrderItem.setPlaceNumber(activity.formValues.selectedPlaceNumber);
		}
		
		// Only the supplement's name is stored on the temporary item, not its id.
		activity.newTemporaryOrderItem.setProductSupplementName(productSupplement.getProductSupplementName()); 		
	}
	//-----------------------------------------------------------------------
	private void showProductVariantsDialog(){	
		ProductVariantsDialog productVariantsDialog = new ProductVariantsDialog(activity);
		
		productVariantsDialog.show(activity.getFragmentManager(), "ProductVariantsDialog"); 
	}
	//-----------------------------------------------------------------------
	private void showProductWithVariablePriceDialog(Product currentProduct){
		ProductWithVariablePriceDialog productWithVariablePriceDialog = new ProductWithVariablePriceDialog(activity, currentProduct);
		
		productWithVariablePriceDialog.show(activity.getFragmentManager(), "showProductWithVariablePriceDialog");
	}
	//------------------------------------------------------------
	private void doClose(){
		parentDialog.dismiss();
	}
}
