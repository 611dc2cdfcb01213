/*
 * Handles taps on the addition buttons of the product addition dialog. Each button carries the
 * addition id as an Integer under a resource-keyed tag, and its role in its plain tag. A price
 * button adds the addition with one of its four prices, and the "Ohne" button adds it as a
 * without-entry, both through ProductAdditionsModul. The addition looked up by id is stored in the
 * dialog's form values first, because the price branch reads it from there.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ProductAdditionDialog;
import de.meltadex.mobilegastrolite.modul.ProductAdditionsModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;

@SuppressLint("NewApi") 
public class ProductAdditionDialogButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "ProductAdditionDialogButtonsListener";
	public MainActivity activity;
	public ProductAdditionDialog parentDialog;	
	 
	//----------------------------------------------
	public ProductAdditionDialogButtonsListener(MainActivity activity, ProductAdditionDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView button = (TextView) v;			 
			// The keyed tag is separate from the plain tag read below; a button without it gets id
			// 0.
			Integer buttonTag =  (Integer) button.getTag(R.integer.product_addition_dialog_button_id_integer_tag);
			
			int productAdditionId = 0;
			if(buttonTag!=null){
				productAdditionId = buttonTag.intValue();
			} 
			
			// Runs for every ACTION_UP button, before either branch, and replaces the selected
			// addition item in the form values.
			setSelectedAddition(productAdditionId);
			// Price tags are matched with contains and the "Ohne" tag with equals, because a price
			// tag carries the price number after its prefix.
			if (button.getTag().toString().contains(Constants.CONTROL_PRODUCT_ADDITION_SELECT_PRICE_BOTTON_TAG)) {
				// Stripping the prefix leaves the number: the prefix followed by "3" gives "3",
				// parsed to 3, which picks getProductAdditionPrice3.
				String priceTag = button.getTag().toString().replace(Constants.CONTROL_PRODUCT_ADDITION_SELECT_PRICE_BOTTON_TAG, "");				
				int priceInt = ParserUtils.getIntFromString(priceTag);
				
				float productAdditionPrice = 0.0f;
				// Numbers other than 1 to 4 fall through the switch and leave the price at 0.0f.
				switch(priceInt){
				case 1: productAdditionPrice = parentDialog.formValues.selectedAdditionItem.getProductAdditionPrice1();
						break;
				case 2: productAdditionPrice = parentDialog.formValues.selectedAdditionItem.getProductAdditionPrice2();
						break;
				case 3: productAdditionPrice = parentDialog.formValues.selectedAdditionItem.getProductAdditionPrice3();
						break;
				case 4: productAdditionPrice = parentDialog.formValues.selectedAdditionItem.getProductAdditionPrice4();
						break;
				}				
				
				ProductAdditionsModul.addProductAdditionToList(activity, parentDialog, productAdditionId, productAdditionPrice);	
				// Temp values are reset after adding and the form is scrolled back to the top,
				// ready for the next addition.
				parentDialog.formValues.initTempValues();	 
				parentDialog.productAdditionDialogForm.scrollTo(0, 0);
				return false;
			} 
			//----------------------------
			// "Ohne"
			//----------------------------
			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCT_ADDITION_WITHOUT_BOTTON_TAG)) {				
				 				
				setAdditionAsWithout(productAdditionId); 
				parentDialog.productAdditionDialogForm.scrollTo(0, 0);
			} 
			 
		}		
		return false;
	}
	//----------------------------------------------------------------------
	private void setAdditionAsWithout(int additionId){		
		ProductAdditionsModul.addProductAdditionWithoutToList(activity, parentDialog, additionId);		
	}
	//------------------------------------------------------------
	private void setSelectedAddition(int additionId){
		parentDialog.formValues.selectedAdditionItem = ProductAdditionsModul.getProductAdditionById(additionId); 			
	}
}
