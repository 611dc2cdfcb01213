/*
 * Handles touches on the category buttons of the category/product dialog. The button's tag is the
 * category id. On finger-up, the id is stored in both the activity's and the dialog's form values,
 * the product page count is computed for that category, and the dialog shows that category's
 * products.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.SelectCategoriesAndProductsDialog;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;

/**
 * This class is button-listener 
 */
@SuppressLint("NewApi")
public class SelectCategoriesAndProductsDialogCategorieButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "SelectCategoriesAndProductsDialogCategorieButtonsListener";

	public MainActivity activity;
	
	public SelectCategoriesAndProductsDialog parentDialog;
	

	public SelectCategoriesAndProductsDialogCategorieButtonsListener(SelectCategoriesAndProductsDialog dialog ) {
		this.activity = dialog.activity;
		this.parentDialog = dialog;
	}


	@Override
	public boolean onTouch( View view, MotionEvent motionEvent ) {
		
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			
			TextView button = (TextView) view;
			
			// The tag text is parsed to the category id, using ParserUtils for the conversion.
			int categorieId = ParserUtils.getIntFromString(button.getTag().toString()) ;					
						
			// The page count is computed with Constants.CATEGORIE_BUTTONS_DIALOG_COUNT as the page
			// size. It is stored before showProductsByCategorie draws the products.
			parentDialog.formValues.productItemsPagesCount = ProductsModul.getProductsByCategoryPagesCount(categorieId,Constants.CATEGORIE_BUTTONS_DIALOG_COUNT);
			
			activity.formValues.selectedCategorieId = categorieId;
			// The dialog's copy of the id is what the product scroll buttons use when they redraw.
			parentDialog.formValues.selectedCategorieId = categorieId;
			
			parentDialog.showProductsByCategorie(categorieId);

		}
		return false;
	}	

}
