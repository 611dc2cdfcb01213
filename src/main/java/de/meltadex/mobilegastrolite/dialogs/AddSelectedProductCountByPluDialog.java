/*
 * Builds a dialog that asks for the count of a product already chosen by PLU. It looks the product
 * up through ProductsModul with activity.formValues.selectedProductPLU, shows the product name in
 * the message box, puts the cursor at the end of the count field, wires four buttons to
 * AddSelectedProductByPLUButtonsListener, and positions the window with offsets read from the
 * layout. So selectedProductPLU must be set on the activity before this dialog is created. The
 * buttons are told apart only by their tags.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.AddSelectedProductByPLUButtonsListener;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint({ "ValidFragment", "NewApi" })
public class AddSelectedProductCountByPluDialog extends BaseDialog{
	
	private static final String LOG_TAG = AddSelectedProductCountByPluDialog.class.getSimpleName();
	private static final boolean PRINT_LOG   = true;
	
	private MainActivity activity;
	
	private View addSelectedProductCountByPluDialogForm;
	
	public Button formOKButton;
	public Button formNOButton;
	public Button productSGKButton;
	public Button productAditions;
	
	public TextView messageBox;
	
	public EditText productCount;
	
	@SuppressLint("ValidFragment")
	public AddSelectedProductCountByPluDialog(MainActivity activity) {		
		super();	
		this.activity=activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();		
		// Every lookup in initInputsElements and showControlButtons searches this root, so the
		// inflate must come first.
		addSelectedProductCountByPluDialogForm = inflater.inflate(getLayoutResourceID(activity,R.layout.add_selected_product_by_plu_dialog), null);
		
		initInputsElements();
		
		showControlButtons();
        
	    builder.setView(addSelectedProductCountByPluDialogForm);
	    
	    // findTextViewById substitutes an empty TextView instead of returning null, so the null
	    // checks always pass and the parsed text replaces the default of 1 for each axis.
	    final TextView xPositionTextView = findTextViewById(addSelectedProductCountByPluDialogForm, R.id.addSelectedProductCountByPluDialogForm_xPosition);
	    int xPosition=1;
	    if(xPositionTextView!=null){
	    	String xPositionStr = xPositionTextView.getText().toString();
	    	xPosition = ParserUtils.getIntFromString(xPositionStr);
	    }	    
	    final TextView yPositionTextView = findTextViewById(addSelectedProductCountByPluDialogForm, R.id.addSelectedProductCountByPluDialogForm_yPosition);
	    int yPosition=1;
	    if(yPositionTextView!=null){
	    	String yPositionStr = yPositionTextView.getText().toString();
	    	yPosition = ParserUtils.getIntFromString(yPositionStr);
	    }
	    
	    // The window exists only after create(), so positioning has to follow it.
	    AlertDialog popUpDialog = builder.create();   	    
		popUpDialog = BaseDialog.setDialogPosition(popUpDialog, xPosition, yPosition);
		
		return popUpDialog;
			
	}
	
  // The messageBox lookup comes first because the product name is written into it right after.
  public void initInputsElements() {
		
		messageBox = findTextViewById(addSelectedProductCountByPluDialogForm, R.id.addSelectedProductCountByPluDialogForm_messageBox);

		// If no product matches the PLU, the message box keeps whatever text the layout gives it.
		Product selectedProduct=ProductsModul.getProductByPLU(activity.formValues.selectedProductPLU);
		if(selectedProduct!=null){
			messageBox.setText(selectedProduct.getProductName());
		}
		
		productCount= findEditTextById(addSelectedProductCountByPluDialogForm, R.id.addSelectedProductCountByPluDialogForm_productCount);
		
		// Moving the cursor to the end makes typing append to any preset count. For example, a
		// field holding "1" becomes "12" when 2 is typed, rather than having the digit inserted at
		// the start.
		productCount.setSelection(productCount.getText().length());	
		
	}
	
	
	// Each button gets its own listener instance; the tag on each is the only thing that tells the
	// shared listener class which action to run.
	public void showControlButtons() {

		this.formOKButton=  findButtonById(addSelectedProductCountByPluDialogForm, R.id.addSelectedProductCountByPluDialogForm_OKButton);		
		final String okButtonName =StringsUtil.getStringFromResource(activity, R.string.button_ok_name);
		
		this.formOKButton.setText(okButtonName);
		this.formOKButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		this.formOKButton.setOnTouchListener(new AddSelectedProductByPLUButtonsListener(activity,this));				
		
		this.formNOButton=  findButtonById(addSelectedProductCountByPluDialogForm, R.id.addSelectedProductCountByPluDialogForm_NOButton);		
		final String noButtonName =StringsUtil.getStringFromResource(activity, R.string.button_cancel_name);
		
	    this.formNOButton.setText(noButtonName);
		this.formNOButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		this.formNOButton.setOnTouchListener(new AddSelectedProductByPLUButtonsListener(activity,this));
		
		
		this.productSGKButton = findButtonById(addSelectedProductCountByPluDialogForm, R.id.addSelectedProductCountByPluDialogForm_productSGK);
		this.productSGKButton.setTag(Constants.CONTROL_PLACE_BOTTON_TAG);
		this.productSGKButton.setOnTouchListener(new AddSelectedProductByPLUButtonsListener(activity,this));
		
		
		this.productAditions = findButtonById(addSelectedProductCountByPluDialogForm, R.id.addSelectedProductCountByPluDialogForm_productAditions);
		this.productAditions.setTag(Constants.CONTROL_PRODUCT_ADDITION_BOTTON_TAG);
		this.productAditions.setOnTouchListener(new AddSelectedProductByPLUButtonsListener(activity,this));		
		
	}
	
	
	
	
	

}
