/*
 * Handles the paging and close buttons of the category/product dialog, chosen by tag on finger-up.
 * The scroll buttons change the dialog's categoriesScrollPage or productsScrollPage by one and
 * redraw from the new value. The close tag dismisses the dialog.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.SelectCategoriesAndProductsDialog;

/**
 * This class is button-listener 
 */
@SuppressLint("NewApi")
public class SelectCategoriesAndProductsDialogControlButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "SelectCategoriesAndProductsDialogControlButtonsListener";

	public MainActivity activity;
	
	public SelectCategoriesAndProductsDialog parentDialog;
	

	public SelectCategoriesAndProductsDialogControlButtonsListener(SelectCategoriesAndProductsDialog dialog ) {
		this.activity = dialog.activity;
		this.parentDialog = dialog;
	}


	@Override
	public boolean onTouch( View view, MotionEvent motionEvent ) {
		
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			
			TextView button = (TextView) view;
			
			// Forward adds one to the category page and redraws. No bounds are checked here, so
			// the redraw gets the value as it is.
			if (button.getTag().toString().equals(Constants.CONTROL_CATEGORIES_SCROLL_FORT_BOTTON_TAG)) {
				parentDialog.formValues.categoriesScrollPage++;
				parentDialog.showCategorieButtons();
			}	

			if (button.getTag().toString().equals(Constants.CONTROL_CATEGORIES_SCROLL_BACK_BOTTON_TAG)) {
				parentDialog.formValues.categoriesScrollPage--;
				parentDialog.showCategorieButtons();
			}			

			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCTS_SCROLL_FORT_BOTTON_TAG)) {
				parentDialog.formValues.productsScrollPage++;
				// Products are redrawn for the dialog's selectedCategorieId, which the category
				// button listener set.
				parentDialog.showProductsByCategorie(parentDialog.formValues.selectedCategorieId);
			}			

			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCTS_SCROLL_BACK_BOTTON_TAG)) {
				parentDialog.formValues.productsScrollPage--;
				parentDialog.showProductsByCategorie(parentDialog.formValues.selectedCategorieId);
			}			
									
			// KEYBOARD_NO_BOTTON_TAG acts as the close button here. The tags are tested in
			// separate ifs, and every branch returns false, so the touch is not consumed.
			if (button.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {
				parentDialog.dismiss();
			}		
									

		}
		return false;
	}	
	
}
