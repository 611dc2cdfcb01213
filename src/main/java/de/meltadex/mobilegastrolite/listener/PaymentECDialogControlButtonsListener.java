/*
 * Handles taps on the EC card payment dialog: the cancel button closes it, the OK button books the
 * payment as EC at once, and the terminal button charges the card first. The charge goes through
 * SumUp when an affiliate key is configured and otherwise through a ZVT terminal at the configured
 * IP and port. A successful charge and the OK button take the same route, doPayment, which marks
 * the activity's form values as EC and then hands over to a new PaymentControlButtonsListener. A
 * failed charge keeps the dialog open, hides the start button and shows the error message with a
 * relabelled OK button.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ECPaymentDialog;
import de.meltadex.mobilegastrolite.modul.ECPaymentModul;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi") 
public class PaymentECDialogControlButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "PaymentECDialogControlButtonsListener";	
	public PaymentActivity activity;
	public ECPaymentDialog parentDialog;

	public PaymentECDialogControlButtonsListener(PaymentActivity activity, ECPaymentDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			TextView keybButton = (TextView) v;

			if (keybButton.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {				 
				parentDialog.dismiss();
				return false;
			}
			
			if (keybButton.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {				 
				doPayment();
				return false;
			} 	
			
			
			
			if (keybButton.getTag().toString().equals(Constants.CONTROL_PAYMENT_EC_CARD_ZVT_BUTTON_TAG)) {
				// A null or empty affiliate key selects the ZVT path, so SumUp is used only when a
				// key is set.
				if(Config.EC_CASH_SUMUP_AFFIKEY!=null
						&&
						!Config.EC_CASH_SUMUP_AFFIKEY.isEmpty()){
					doSumUpTransaction();	
				} else {
					doZVTTransaction();	
				}	 
			}			 
		}
		return false;		
	}
	
	public void doZVTTransaction(){
		// Without a server IP the method does nothing and the dialog stays as it was.
		if(Config.EC_CASH_SERVER_IP!=null
				&&
			!Config.EC_CASH_SERVER_IP.isEmpty()){
			
			// Hidden and disabled before the charge; on success the dialog is dismissed, and on
			// failure the start button is hidden and only the relabelled OK button remains.
			parentDialog.ecOKButton.setVisibility(View.INVISIBLE);
			parentDialog.startECTransactionButton.setEnabled(false);
			 
			// The terminal charges the amount due, customer discount included, as the bon books it.
			boolean zvtPaymentStatus = 
									ECPaymentModul.processECPayment(
											PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded(activity.toPaymentOrderItems), 
											Config.EC_CASH_SERVER_IP, 
											Config.EC_CASH_SERVER_PORT);  	 			 
			// On this path the payment is booked before the dialog is dismissed.
			if(zvtPaymentStatus){ 
				doPayment();
				parentDialog.dismiss();
			} else {
				 parentDialog.startECTransactionButton.setVisibility(View.INVISIBLE);
				 parentDialog.ecOKButton.setText(StringsUtil.getStringFromResource(activity,R.string.ec_payment_dialog_ec_ok_name));
				 parentDialog.ecOKButton.setVisibility(View.VISIBLE); 
				 parentDialog.messageBox.setText(StringsUtil.getStringFromResource(activity,R.string.ec_payment_dialog_zwt_error));	
			} 
		}			
	}
	
	private void doPayment(){ 
		// The EC flag and type name are set first, so the shared payment routine runs with form
		// values already marked as EC.
		doSetECPaymentFlag();
		PaymentControlButtonsListener paymentControlButtonsListener = new PaymentControlButtonsListener(activity);
		paymentControlButtonsListener.doPayment();		
	}
	
	/**
	 * Marks the payment as EC and locks the cash field to the amount due, customer discount included. For example, a total of
	 * 12.5f shows "12.5". Requires an item to be selected in ecPaymentTypeNames.
	 */
	private void doSetECPaymentFlag(){			
		activity.okButton.setEnabled(false); 
		activity.okButton.setVisibility(View.INVISIBLE);
		activity.formValues.ecPaymentFlag = true;
		activity.formValues.ecPaymentTypeName =  parentDialog.ecPaymentTypeNames.getSelectedItem().toString();
		
		float dialogMoneyFloatValue = PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded(activity.toPaymentOrderItems);
		
		// String concatenation uses Float.toString, so a total of 10.0f shows as "10.0".
		activity.cachMoneyView.setText(""+dialogMoneyFloatValue);
		activity.cachMoneyView.setEnabled(false);
		
		activity.showControlButtons();		
	}
	
	private void doSumUpTransaction(){				 
		parentDialog.ecOKButton.setVisibility(View.INVISIBLE);
		parentDialog.startECTransactionButton.setEnabled(false);
		
		// This is the same discounted total that doSetECPaymentFlag writes into the cash field, so
		// the card charge and the booked amount agree.
		float totalPrice = PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded(activity.toPaymentOrderItems);
					 
		boolean sumUpPaymentStatus  = 
								ECPaymentModul.processSumUpPayment(
										activity, 
										totalPrice);  	 			 
		// Unlike the ZVT path, the dialog is dismissed before the payment is booked.
		if(sumUpPaymentStatus){ 
			parentDialog.dismiss();
			doPayment();
		} else {
			 parentDialog.startECTransactionButton.setVisibility(View.INVISIBLE);
			 parentDialog.ecOKButton.setText(StringsUtil.getStringFromResource(activity,R.string.ec_payment_dialog_ec_ok_name));
			 parentDialog.ecOKButton.setVisibility(View.VISIBLE); 
			 parentDialog.messageBox.setText(StringsUtil.getStringFromResource(activity,R.string.ec_payment_dialog_zwt_error));	
		} 
	}	
	
		
}
