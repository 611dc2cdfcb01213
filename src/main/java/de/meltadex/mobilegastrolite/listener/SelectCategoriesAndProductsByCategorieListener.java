/*
 * Handles touches on the product buttons and the back button of the category/product dialog. A
 * product button's tag is its PLU. Depending on Constants.CONFIG_INSTANT_ADD_PRODUCTS, the product
 * is either added to the order at once or a count dialog opens. Before either, the dialog's
 * happy-hour flag is copied to the activity. The back button clears the dialog's state and shows
 * the category buttons again. An instant add may open a follow-up dialog for supplements or a
 * variable price, then switches to the order list.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.AddSelectedProductCountByPluDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductSupplementDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductWithVariablePriceDialog;
import de.meltadex.mobilegastrolite.dialogs.SelectCategoriesAndProductsDialog;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;

/**
 * This class is button-listener 
 */
@SuppressLint("NewApi")
public class SelectCategoriesAndProductsByCategorieListener implements View.OnTouchListener {

	private static final String LOG_TAG = "SelectCategoriesAndProductsByCategorieListener";

	private MainActivity activity;
	
	private SelectCategoriesAndProductsDialog parentDialog;
	

	public SelectCategoriesAndProductsByCategorieListener(SelectCategoriesAndProductsDialog dialog ) {
		activity = dialog.activity;
		this.parentDialog = dialog;
	}


	@Override
	public boolean onTouch( View view, MotionEvent motionEvent ) {
		
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

			TextView button1 = (TextView) view;
			
			// The copy happens on every finger-up, before any add. The activity therefore carries
			// the dialog's happy-hour choice when the order item is created from it.
			activity.formValues.useHappyHourPriceFlag = parentDialog.formValues.useHappyHourPriceFlag;
						  
			// The tag object is compared with the back tag directly. Any other tag is treated as a
			// PLU.
			if(!button1.getTag().equals(Constants.CATEGORIE_BACK_BOTTON_TAG) ) {				
				
				String plu = button1.getTag().toString();
				parentDialog.activity.formValues.selectedProductPLU = plu;
				if(Constants.CONFIG_INSTANT_ADD_PRODUCTS)
					doAddNewProduct(plu);	
				else		
					showAddSelectedProductCountByPluDialog();
						
			}
			else{
				// Вернуться назад
				parentDialog.formValues.useHappyHourPriceFlag = false;
				// After clearing the temporary values, the dialog redraws its category buttons
				// instead of products.
				parentDialog.formValues.initTempValues();
				parentDialog.showCategorieButtons();
			}

		}
		return false;
	}	
	

    /**
     * do AddNewProduct
     */
	private void doAddNewProduct(String plu) {
		Product product = ProductsModul.getProductByPLU(plu);
		if(product==null)
			return;
		
		parentDialog.activity.formValues.selectedProductPLU = plu;
		
		// A product with supplements is not added here. The supplement dialog is opened instead.
		if(product.isProductWithSupplement()){
			showProductSupplementDialog();
        }
        else {
        	OrderItemsModul.addOrderItemToList(activity, plu);
			
			// The item is already in the order at this point. The variable-price dialog opens only
			// if the logged-in user has the setting at USER_SETTINGS_ARRAY_DISCOUNT_INDEX and the
			// product has a variable price.
			if(activity.activitysSession.getLoggedUser().getUserSetting(Constants.USER_SETTINGS_ARRAY_DISCOUNT_INDEX))
				if(product.isProductWithVariablePrice())
					showProductWithVariablePriceDialog(product);
			        	
		}		

    	// Переключться к просмотру заказа
 		parentDialog.formValues.useHappyHourPriceFlag = false;
		// The dialog's happy-hour flag is cleared just above. The activity keeps the value copied
		// in onTouch.
		activity.showOrderListView();
		
	}
	
    /**
     * show ProductSupplement Dialog
     */
	private void showProductSupplementDialog() {
		ProductSupplementDialog dialog = new ProductSupplementDialog(activity);		
		dialog.show(activity.getFragmentManager(), "ProductSupplementDialog");
	}    
						
    /**
     * show AddSelectedProductCountByPlu Dialog
     */
	private void showAddSelectedProductCountByPluDialog() {
		// The count dialog gets only the activity. The PLU it works on was stored in
		// activity.formValues.selectedProductPLU before it opens.
		AddSelectedProductCountByPluDialog dialog = new AddSelectedProductCountByPluDialog(activity);		
		dialog.show(activity.getFragmentManager(), "showAddSelectedProductCountByPluDialog");
	}
	
    /**
     * show ProductWithVariablePrice Dialog
     */
	private void showProductWithVariablePriceDialog(Product product) {
		ProductWithVariablePriceDialog dialog = new ProductWithVariablePriceDialog(activity,product);		
		dialog.show(activity.getFragmentManager(), "showProductWithVariablePriceDialog");		
	}
	
}
