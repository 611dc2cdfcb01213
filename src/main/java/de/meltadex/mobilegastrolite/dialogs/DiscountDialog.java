/*
 * Shows the activity's selected order item with its discount limits, next to an input box and
 * euro, percent, OK and No buttons. onCreateDialog reads activity.selectedOrderItem to build the
 * info text, so that item must be set before the dialog is shown. Each of the four buttons gets
 * its own DiscountKeyboardButtonsListener built from the activity and this dialog. The views,
 * buttons and two flags are public so code holding the dialog can reach them.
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
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.DiscountKeyboardButtonsListener;
import de.meltadex.mobilegastrolite.util.StringsUtil;

// DiscountDialog.
@SuppressLint({"ValidFragment","NewApi"})

public class DiscountDialog extends BaseDialog {
	
	private static final String LOG_TAG = "DiscountDialog";
	// ====================================================================
	
	public View discountDialogForm;

    // Activity.
    private MainActivity activity;
    
	 // ProductInfo TextView.
	public TextView discountDialogForm_productInfo;
	
	// MessageBox.	 
	public EditText discountDialogForm_messageBox;
	
	// UnitBox TextView.
	public TextView discountDialogForm_unitBox;
	
	// DiscountButton.
	public Button discountDialogFormEuroButton;
	
	// DiscountButton.
	public Button discountDialogFormProcentButton;
	
    // Keyboard OK button.
	public Button okButton;
	
	// Keyboard NO button.
	public Button noButton;
	
	// Starts false on every new instance; nothing in this class changes it.
	public boolean keyBoardBottonListenerFirstStartFlag = false;
	
	// DiscounInEuroFlag.
	public boolean discountDialogInEuroFlag = true;
	
    @SuppressLint("ValidFragment")
    public DiscountDialog(MainActivity activity) {
        // Only the activity is stored; every view field stays null until onCreateDialog fills it.
        this.activity = activity;	
    }

    /**
     * onCreateDialog.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {

    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    	// Inflate.
        LayoutInflater inflater = activity.getLayoutInflater();
        // Discount dialog form.
        discountDialogForm = inflater.inflate(getLayoutResourceID(activity, R.layout.discount_dialog), null);
        
        // ProductInfo TextView.
    	discountDialogForm_productInfo = (TextView) discountDialogForm.findViewById(R.id.discountDialogForm_productInfo);
    	
        // Discount input box.	 
        discountDialogForm_messageBox = (EditText) discountDialogForm.findViewById(R.id.discountDialogForm_messageBox);
        
        // Init UnitBox TextView.
        discountDialogForm_unitBox = (TextView) discountDialogForm.findViewById(R.id.discountDialogForm_unitBox);
                      
        // ProductInfo.
        String discountInfoText = StringsUtil.getStringFromResource(activity, R.string.max_product_discount_info);
        // The max_product_discount_info resource gets getMaxProductDiscount,
        // getMaxAbsoluteProductDiscount and Config.CURRENCY_NAME, in that order.
        discountInfoText = String.format(
        		discountInfoText,
        		activity.selectedOrderItem.getMaxProductDiscount(),
        		activity.selectedOrderItem.getMaxAbsoluteProductDiscount(),
        		Config.CURRENCY_NAME);
        // The newline separates the limits line from the item line appended next.
        discountInfoText = discountInfoText + "\n";

		String itemListText = StringsUtil.getStringFromResource(activity, R.string.discounted_list_item);
		// The discounted_list_item resource gets PLU, product name, count, price and currency, in
		// that order.
		itemListText = String.format(
				itemListText,	
				activity.selectedOrderItem.getPLU(),
				activity.selectedOrderItem.getProductName(),                        
				activity.selectedOrderItem.getProductCount(),
				activity.selectedOrderItem.getProductPrice(),
				Config.CURRENCY_NAME
				);
		discountInfoText = discountInfoText + itemListText;
			                
        // The text is set once at creation, so later changes to selectedOrderItem do not show
        // until the dialog is built again.
        discountDialogForm_productInfo.setText(discountInfoText);
        
        // DiscountButton & OK no buttons.
        showDiscountKeybordButtons();

        // Set view.
        builder.setView(discountDialogForm);
        return builder.create();
    }

	// Show discount OK no keybord buttons.
	public void showDiscountKeybordButtons() {

		// DiscountInEuroButton.
		discountDialogFormEuroButton = (Button) discountDialogForm.findViewById(R.id.discountDialogForm_keyboardUnitEuro);
		
		// DiscountInProcentButton.
		discountDialogFormProcentButton = (Button) discountDialogForm.findViewById(R.id.discountDialogForm_keyboardUnitProcent);
		
		// Keyboard OK.
		okButton = (Button) discountDialogForm.findViewById(R.id.discountDialogForm_keyboardOKButton);
		// Keyboard NO.
		noButton = (Button) discountDialogForm.findViewById(R.id.discountDialogForm_keyboardNOButton);
		
		// Set button tag.
    	discountDialogFormEuroButton.setTag(Constants.KEYBOARD_EURO_BOTTON_TAG);
    	// The tags are what distinguish the four buttons, since all of them use the same listener
    	// class.
    	discountDialogFormProcentButton.setTag(Constants.KEYBOARD_PROCENT_BOTTON_TAG);
    	okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
    	noButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);

		// Button listener.		
		discountDialogFormEuroButton.setOnTouchListener(new DiscountKeyboardButtonsListener(activity, this));
		discountDialogFormProcentButton.setOnTouchListener(new DiscountKeyboardButtonsListener(activity, this));
		okButton.setOnTouchListener(new DiscountKeyboardButtonsListener(activity, this));
		// Each button gets its own listener instance, all over the same activity and dialog, so no
		// state is shared between the listener objects themselves.
		noButton.setOnTouchListener(new DiscountKeyboardButtonsListener(activity, this));

	}
    
}
