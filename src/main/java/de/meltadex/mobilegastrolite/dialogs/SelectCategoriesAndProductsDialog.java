/*
 * Builds a dialog with one grid of buttons that serves two modes. First it shows categories for
 * the activity's selected category mode. After showProductsByCategorie is called, the same buttons
 * show the products of one category. Each mode keeps its own scroll page and page count in
 * formValues. Each mode has its own way of setting the shared back and forward scroll buttons, and
 * the tag on each scroll button tells the control listener which list to page. The dialog's screen
 * position comes from two optional text views in the layout.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.SelectCategoriesAndProductsFormValues;
import de.meltadex.mobilegastrolite.listener.SelectCategoriesAndProductsByCategorieListener;
import de.meltadex.mobilegastrolite.listener.SelectCategoriesAndProductsDialogCategorieButtonsListener;
import de.meltadex.mobilegastrolite.listener.SelectCategoriesAndProductsDialogControlButtonsListener;
import de.meltadex.mobilegastrolite.modul.CategoriesModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.util.ButtonsUtil;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

@SuppressLint({ "ValidFragment", "NewApi" })
public class SelectCategoriesAndProductsDialog extends BaseDialog {
	private static final String LOG_TAG = "SelectCategoriesAndProductsDialog";
	private static final boolean PRINT_LOG = true;
	
	public MainActivity activity;
	// Created and initialised in the constructor from the activity's selected category mode, so
	// the activity's formValues must exist before this dialog is built.
	public SelectCategoriesAndProductsFormValues formValues;
	
	public View selectCategoriesAndProductsDialogForm;

	public TextView messageBoxView;
	// Shared by both modes: categories fill it first, and products fill the same buttons later.
	public Button[] categorieButtons;
	public Button scrollBackButton;
	public Button scrollFortButton;

	public Button cancelNoButton;

	@SuppressLint("ValidFragment")
	public SelectCategoriesAndProductsDialog( MainActivity activity ) {
		this.formValues = new SelectCategoriesAndProductsFormValues();
		this.activity = activity;
		this.formValues.init( this.activity.formValues.selectedCategorieMode );
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = null;

		builder = new AlertDialog.Builder( activity );
		
		LayoutInflater inflater = activity.getLayoutInflater();
		
		this.selectCategoriesAndProductsDialogForm = inflater
				.inflate(
						this.getLayoutResourceID(
								this.activity,
								R.layout.select_categories_and_products_dialog),
						null);
		
		// The same button count CATEGORIE_BUTTONS_DIALOG_COUNT is used to look up the buttons and
		// to cap the category and product parameters, so the grid always has one button per
		// possible entry.
		String[] buttonIds = StringsUtil.getNumbersStringArray(1, Constants.CATEGORIE_BUTTONS_DIALOG_COUNT);
		
		this.categorieButtons = ButtonsUtil.getButtonArrayByNumberFromView( buttonIds, "selectCategorieAndProductsForm_productCategorieButton_" , this.selectCategoriesAndProductsDialogForm, activity.getPackageName() );
		this.showCategorieButtons();
		
		this.showControlButtons();
		
		builder.setView(selectCategoriesAndProductsDialogForm);
		
		// Both position views are optional. If the layout lacks one, its coordinate stays at the
		// default of 1.
		TextView selectCategorieAndProductsForm_xPositionView = (TextView) this.selectCategoriesAndProductsDialogForm.findViewById(R.id.selectCategorieAndProductsForm_xPosition);
		
		int dialogXPosition = 1;
		if( selectCategorieAndProductsForm_xPositionView != null ) {
			dialogXPosition = ParserUtils.getIntFromString( selectCategorieAndProductsForm_xPositionView.getText().toString() );
		} 
		
		TextView selectCategorieAndProductsForm_yPositionView = (TextView) this.selectCategoriesAndProductsDialogForm.findViewById(R.id.selectCategorieAndProductsForm_yPosition);
		
		int dialogYPosition = 1;
		if( selectCategorieAndProductsForm_yPositionView != null ) {
			dialogYPosition = ParserUtils.getIntFromString( selectCategorieAndProductsForm_yPositionView.getText().toString() );
		}
		
		AlertDialog dialog = builder.create();
		// setDialogPosition returns the dialog it receives, and that return value is what gets
		// returned.
		dialog = this.setDialogPosition(dialog, dialogXPosition, dialogYPosition );
				
		return dialog;
	}
	
	// The NO button's listener is the same class that handles the scroll tags, so the tag is what
	// tells it that this is the cancel button.
	public void showControlButtons(){

		this.cancelNoButton = (Button)selectCategoriesAndProductsDialogForm.findViewById(R.id.selectCategorieAndProductsForm_NOButton);
		this.cancelNoButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		this.cancelNoButton.setOnTouchListener(new SelectCategoriesAndProductsDialogControlButtonsListener(this));
	}
	
	// Fills the grid with the category page at formValues.categoriesScrollPage, then updates the
	// scroll buttons for the category page count.
	public void showCategorieButtons() {
		
		Vector<ButtonParameter> categorieButtonParameterVector = CategoriesModul.getCategorieButtonParameterVector(
								Constants.CATEGORIE_BUTTONS_DIALOG_COUNT, 
								this.activity.formValues.selectedCategorieMode, 
								this.formValues.categoriesScrollPage);
		
		this.categorieButtons = ButtonsUtil.setButtonsParameter( this.categorieButtons, categorieButtonParameterVector );
		
		// Buttons with a parameter get the category listener. Buttons after the last parameter
		// lose their listener, text and tag, so leftover entries from an earlier page cannot be
		// pressed. For example, with 8 buttons and 5 parameters, indexes 0 to 4 are active and 5
		// to 7 are cleared.
		for( int i =0; i < this.categorieButtons.length; i++ ){
			if( this.categorieButtons[i] != null ){
				if( i < categorieButtonParameterVector.size() ) {
					this.categorieButtons[i].setOnTouchListener(new SelectCategoriesAndProductsDialogCategorieButtonsListener(this));
				} else {
					this.categorieButtons[i].setOnTouchListener(null);
					this.categorieButtons[i].setText("");
					this.categorieButtons[i].setTag(null);
				}
			}
		}
		
        // setting buttons background color 
        for ( int i=categorieButtonParameterVector.size(); i<this.categorieButtons.length; i++ ) {
        	// This loop starts at the parameter count and, unlike the loop above, does not check
        	// for null. It paints the cleared buttons in the default color.
        	this.categorieButtons[i].setBackgroundColor(Constants.DEFAULT_BACK_BUTTON_BACKGROUND_COLOR);
        }
		
		this.showCategoriesScrollButtons();
		
	}
	
	// The back button shows only when there is more than one page and the current page is after
	// page 1. The forward button shows only when there is more than one page and the current page
	// is not the last. With 3 pages: page 1 shows only forward, page 2 shows both, page 3 shows
	// only back.
	public void showCategoriesScrollButtons(){
		
		this.scrollBackButton = (Button)selectCategoriesAndProductsDialogForm.findViewById(R.id.selectCategorieAndProductsForm_productCategorieScrollBackButton);

		if( this.formValues.categorieItemsPagesCount > 1 ) {

			if( formValues.categoriesScrollPage > 1 ) {
				this.scrollBackButton.setTag(Constants.CONTROL_CATEGORIES_SCROLL_BACK_BOTTON_TAG);
				this.scrollBackButton.setOnTouchListener(new SelectCategoriesAndProductsDialogControlButtonsListener(this));
				this.scrollBackButton.setVisibility(android.view.View.VISIBLE);
			} else {
				// INVISIBLE keeps the button's space in the layout. The listener is removed at the
				// same time, so the hidden button has no handler.
				this.scrollBackButton.setVisibility(android.view.View.INVISIBLE);
				this.scrollBackButton.setOnTouchListener(null);
			}
		} else{
			this.scrollBackButton.setVisibility(android.view.View.INVISIBLE);
			this.scrollBackButton.setOnTouchListener(null);
		}

		this.scrollFortButton = (Button)selectCategoriesAndProductsDialogForm.findViewById(R.id.selectCategorieAndProductsForm_productCategorieScrollFortButton);
		
		if( this.formValues.categorieItemsPagesCount > 1 ) {
		
			if( formValues.categoriesScrollPage != this.formValues.categorieItemsPagesCount ) {
				this.scrollFortButton.setTag(Constants.CONTROL_CATEGORIES_SCROLL_FORT_BOTTON_TAG);
				this.scrollFortButton.setOnTouchListener(new SelectCategoriesAndProductsDialogControlButtonsListener(this));
				this.scrollFortButton.setVisibility(android.view.View.VISIBLE);
			} else{
				this.scrollFortButton.setVisibility(android.view.View.INVISIBLE);
				this.scrollFortButton.setOnTouchListener(null);
			}
		} else{
			this.scrollFortButton.setVisibility(android.view.View.INVISIBLE);
			this.scrollFortButton.setOnTouchListener(null);
		}
		
	}

	
	// Switches the grid to the products of categorieId at formValues.productsScrollPage. It uses
	// the same clearing rules as the category grid, but attaches
	// SelectCategoriesAndProductsByCategorieListener instead.
	public void showProductsByCategorie( int categorieId ) { 
		
		int productButtonsMaxCount = Constants.CATEGORIE_BUTTONS_DIALOG_COUNT;

		Vector<ButtonParameter> productBottonParameterVector = ProductsModul.getProductsByCategorieButtonParameter( activity, productButtonsMaxCount, categorieId, this.formValues.productsScrollPage);
		this.categorieButtons = ButtonsUtil.setButtonsParameter( this.categorieButtons, productBottonParameterVector );
		
		for( int i =0; i < this.categorieButtons.length; i++ ){
			if( this.categorieButtons[i] != null ){
				if( i < productBottonParameterVector.size() ) {
					this.categorieButtons[i].setOnTouchListener(new SelectCategoriesAndProductsByCategorieListener(this));
				} else {
					this.categorieButtons[i].setOnTouchListener(null);
					this.categorieButtons[i].setText("");
					this.categorieButtons[i].setTag(null);
				}
			}
		}
		
        // setting buttons background color 
        for ( int i=productBottonParameterVector.size(); i<this.categorieButtons.length; i++ ) {
        	this.categorieButtons[i].setBackgroundColor(Constants.DEFAULT_BACK_BUTTON_BACKGROUND_COLOR);
        }
		
		this.showProductsByCategorieScrollButtons();
	}

	// Applies the same visibility rules as the category scroll buttons, but uses
	// productItemsPagesCount and productsScrollPage. It also sets the product scroll tags, so the
	// next press pages products instead of categories.
	public void showProductsByCategorieScrollButtons(){
		
		// The same two scroll views are looked up again on each call, so their tag and listener
		// always match the mode of the last call.
		this.scrollBackButton = (Button)selectCategoriesAndProductsDialogForm.findViewById(R.id.selectCategorieAndProductsForm_productCategorieScrollBackButton);

		if( this.formValues.productItemsPagesCount > 1 ) {

			if( formValues.productsScrollPage > 1 ) {
				this.scrollBackButton.setTag(Constants.CONTROL_PRODUCTS_SCROLL_BACK_BOTTON_TAG);
				this.scrollBackButton.setOnTouchListener(new SelectCategoriesAndProductsDialogControlButtonsListener(this));
				this.scrollBackButton.setVisibility(android.view.View.VISIBLE);
			} else {
				this.scrollBackButton.setVisibility(android.view.View.INVISIBLE);
				this.scrollBackButton.setOnTouchListener(null);
			}
		} else{
			this.scrollBackButton.setVisibility(android.view.View.INVISIBLE);
			this.scrollBackButton.setOnTouchListener(null);
		}

		this.scrollFortButton = (Button)selectCategoriesAndProductsDialogForm.findViewById(R.id.selectCategorieAndProductsForm_productCategorieScrollFortButton);
		
		if( this.formValues.productItemsPagesCount > 1 ) {
		
			if( formValues.productsScrollPage != this.formValues.productItemsPagesCount ) {
				this.scrollFortButton.setTag(Constants.CONTROL_PRODUCTS_SCROLL_FORT_BOTTON_TAG);
				this.scrollFortButton.setOnTouchListener(new SelectCategoriesAndProductsDialogControlButtonsListener(this));
				this.scrollFortButton.setVisibility(android.view.View.VISIBLE);
			} else{
				this.scrollFortButton.setVisibility(android.view.View.INVISIBLE);
				this.scrollFortButton.setOnTouchListener(null);
			}
		} else{
			this.scrollFortButton.setVisibility(android.view.View.INVISIBLE);
			this.scrollFortButton.setOnTouchListener(null);
		}
		
	}

}
