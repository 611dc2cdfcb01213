/*
 * Handles the buttons of the shipping address dialog. Cancel closes it, and OK stores the edited
 * text in the payment form values, shows the activity's control buttons and closes. A third button
 * fills the text field from the order's customer. The tag checks do not return early, but each tag
 * matches at most one branch.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.PaymentShippingAdressDialog;

@SuppressLint("NewApi") 
public class PaymentShippingAdressDialogControlButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "PaymentShippingAdressDialogControlButtonsListener";	
	public PaymentActivity activity;
	public PaymentShippingAdressDialog parentDialog;

	public PaymentShippingAdressDialogControlButtonsListener(PaymentActivity activity, PaymentShippingAdressDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView keybButton = (TextView) v;

			if (keybButton.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {				 
				parentDialog.dismiss();
			}

			if (keybButton.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {				 
				// The text is taken as typed, so an empty field stores an empty address.
				activity.formValues.shippingAddress = parentDialog.shippingsAdressView.getText().toString();
				activity.showControlButtons();
				parentDialog.dismiss();
			} 	
			
			if (keybButton.getTag().toString().equals(Constants.CONTROL_PAYMENT_SET_CUSTOMER_ADRESS_AS_SHIPPING_ADRESS_BUTTON_TAG)) {				 
				setCustomerAdressAsShippingAdress();
			} 			
		}
		return false;		
	}
	
	private void setCustomerAdressAsShippingAdress(){			
		// With no customer on the order, the field keeps its current text.
		if(activity.toPaymentOrderItems.getCustomer()!=null){ 
			Customer customer = activity.toPaymentOrderItems.getCustomer();
			// Lines are name, street, then zip and city joined by a space, each ending in
			// Constants.LINE_END; for example name N, street S, zip Z and city C give N, S and "Z
			// C" on three lines, followed by a final line end.
			String shippingsAdress = customer.getCustomerName()+Constants.LINE_END+
									 customer.getCustomerStreet()+Constants.LINE_END+	
									 customer.getCustomerZipCode()+" "+
									 customer.getCustomerCity()+Constants.LINE_END;
									 
			parentDialog.shippingsAdressView.setText(shippingsAdress);
		}
	}		
}
