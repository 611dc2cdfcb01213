/*
 * Builds the PLU entry dialog: it inflates the form, finds the message box and the PLU and count
 * fields, wires the buttons, then reads x and y offsets from two text views in the layout and
 * applies them to the created dialog window. The three gang buttons write a gang number straight
 * into the activity's newTemporaryOrderItem, creating the item when it is null, so the choice is
 * kept on the activity rather than in the dialog. OK, cancel, place and additions share
 * AddProductByPLUButtonsListener and are told apart by tag. The saldo button goes to the general
 * ControlButtonsListener.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.AddProductByPLUButtonsListener;
import de.meltadex.mobilegastrolite.listener.ControlButtonsListener;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint({ "ValidFragment", "NewApi" })
public class AddProductByPLUDialog  extends BaseDialog{

	private static final String LOG_TAG = AddProductByPLUDialog.class.getSimpleName();
	private static final boolean PRINT_LOG   = true;
	
	private MainActivity activity;
	
	// Root of the inflated form; showControlButtons and the position lookups search it, so it must
	// be assigned before they run.
	private View addProductByPLUDialogForm;
	
	public Button formOKButton;
	public Button formNOButton;
	public Button printSaldoButton;
	public Button selectProductSGKAppetizer;
	public Button selectProductSGKMaincourse;
	public Button selectProductSGKDessert;
	public Button productSGKButton;
	public Button productAditions;
	
	public TextView messageBox;
	public EditText productPLU;
	public EditText productCount;
	
	@SuppressLint("ValidFragment")
	public AddProductByPLUDialog(MainActivity activity) {		
		super();	
		this.activity=activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();		
		// The layout id may be swapped for a variant by getLayoutResourceID, so all ids below must
		// exist in both layout versions.
		addProductByPLUDialogForm = inflater.inflate(getLayoutResourceID(activity,R.layout.search_products_by_plu_dialog), null);
		
		messageBox= findTextViewById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_messageBox);		
				
		productPLU = findEditTextById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_productPLU);
		productCount= findEditTextById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_productCount);

		productPLU.setFocusable(true);
				   
		showControlButtons();
	    builder.setView(addProductByPLUDialogForm);
	    
	    // The offsets come from the layout so each layout variant can carry its own position.
	    // findTextViewById never returns null, so this check always passes, and the default of 1
	    // is replaced by ParserUtils.getIntFromString on whatever text the found or substituted
	    // view holds.
	    final TextView xPositionTextView = findTextViewById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_xPosition);
	    int xPosition=1;
	    if(xPositionTextView!=null){
	    	String xPositionStr = xPositionTextView.getText().toString();
	    	xPosition = ParserUtils.getIntFromString(xPositionStr);
	    }	    
	    
	    final TextView yPositionTextView = findTextViewById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_yPosition);
	    int yPosition=1;
	    if(yPositionTextView!=null){
	    	String yPositionStr = yPositionTextView.getText().toString();
	    	yPosition = ParserUtils.getIntFromString(yPositionStr);
	    }
	    
	    // The dialog must be created before it is positioned, because setDialogPosition works on
	    // the window that create() provides.
	    AlertDialog popUpDialog = builder.create();   	    
		popUpDialog = BaseDialog.setDialogPosition(popUpDialog, xPosition, yPosition);
		
		return popUpDialog;
		
	}

		
	
	public void showControlButtons() {
		
		this.formOKButton=  findButtonById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_OKButton);		
		// The label from the string resource overrides any text set in the layout, so the wording
		// comes from resources.
		final String okButtonName =StringsUtil.getStringFromResource(activity, R.string.button_ok_name);
			
		this.formOKButton.setText(okButtonName);
		this.formOKButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		this.formOKButton.setOnTouchListener(new AddProductByPLUButtonsListener(activity,this));				
		
		
		this.formNOButton=  findButtonById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_NOButton);		
		final String noButtonName =StringsUtil.getStringFromResource(activity, R.string.button_cancel_name);
		
	    this.formNOButton.setText(noButtonName);
		this.formNOButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		this.formNOButton.setOnTouchListener(new AddProductByPLUButtonsListener(activity,this));		
		
		
		this.printSaldoButton= findButtonById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_printSaldoButton);
		this.printSaldoButton.setTag(Constants.CONTROL_SALDO_BOTTON_TAG);
		// This listener gets only the activity, not this dialog, so its handling cannot reach this
		// dialog's fields.
		this.printSaldoButton.setOnTouchListener(new ControlButtonsListener(activity));
		
		selectProductSGKAppetizer = findButtonById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_selectProductSGKAppetizer);
		// The action runs only on ACTION_UP. Returning false leaves the event unconsumed, so the
		// button's normal pressed-state and click handling still run.
		selectProductSGKAppetizer.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {				
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {						
					// Lazy creation means the first gang button pressed creates the item, and a
					// later press only overwrites the gang number on the same object.
					if (activity.newTemporaryOrderItem==null){
						activity.newTemporaryOrderItem = new OrderItem();
					}					
					activity.newTemporaryOrderItem.setGangNumber(Config.GANG_APPETIZER);					
				    StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_appetizer);
				}
				return false;
			}
		});		
		
		selectProductSGKMaincourse = findButtonById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_selectProductSGKMaincourse);
		selectProductSGKMaincourse.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {						
					if (activity.newTemporaryOrderItem==null){
						activity.newTemporaryOrderItem = new OrderItem();
					}
					activity.newTemporaryOrderItem.setGangNumber(Config.GANG_MAINCOURSE);
				}
				return false;
			}
		});		
		
		selectProductSGKDessert = findButtonById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_selectProductSGKDessert);
		selectProductSGKDessert.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {						
					if (activity.newTemporaryOrderItem==null){
						activity.newTemporaryOrderItem = new OrderItem();
					}
					activity.newTemporaryOrderItem.setGangNumber(Config.GANG_DESSERT);					
				}
				return false;
			}
		});		
		
		
		
		// Place and additions use the same listener class as OK and cancel; only the tags set here
		// let it pick the action.
		this.productSGKButton = findButtonById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_productSGK);
		this.productSGKButton.setTag(Constants.CONTROL_PLACE_BOTTON_TAG);
		this.productSGKButton.setOnTouchListener(new AddProductByPLUButtonsListener(activity,this));
		
		
		this.productAditions = findButtonById(addProductByPLUDialogForm, R.id.searchProductByPLUDialogForm_productAditions);
		this.productAditions.setTag(Constants.CONTROL_PRODUCT_ADDITION_BOTTON_TAG);
		this.productAditions.setOnTouchListener(new AddProductByPLUButtonsListener(activity,this));		
	}

}
