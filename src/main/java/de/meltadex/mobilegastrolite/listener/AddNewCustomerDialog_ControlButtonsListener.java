/*
 * Handles touch-up on the add-customer dialog's buttons and picks the action from the view tag.
 * Cancel dismisses the dialog. OK validates the form, builds a Customer from the dialog's fields
 * and saves it through CustomersModul. Validation errors collect in errorMessage and are shown as
 * an alert while the dialog stays open for correction. After any save attempt, whether it succeeds
 * or not, the dialog is dismissed.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.AddNewCustomerDialog;
import de.meltadex.mobilegastrolite.modul.CustomersModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Date;

@SuppressLint("NewApi")
public class AddNewCustomerDialog_ControlButtonsListener implements
		View.OnTouchListener {

	private static final String LOG_TAG = "AddNewCustomerDialog_ControlButtonsListener";
	private static final boolean PRINT_LOG = false;

	public MainActivity activity = null;
	public AddNewCustomerDialog parentDialog = null;

	/**
	 * Cleared at the start of each save attempt so that text from an earlier failed attempt is not
	 * shown again.
	 */
	private String errorMessage = "";

	public AddNewCustomerDialog_ControlButtonsListener(
			MainActivity parentActivity, AddNewCustomerDialog parentDialog) {
		this.activity = parentActivity;
		this.parentDialog = parentDialog;

	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Acting only on ACTION_UP makes one tap trigger one action instead of one for down and
		// one for up.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// The listener must be attached only to TextViews that carry a tag, because the cast
			// and getTag().toString() throw otherwise.
			TextView thisTextView = (TextView) v;
			/**
			 * Button "Abbrechen"
			 */

			if (thisTextView.getTag().toString()
					.equals(Constants.CONTROL_CANCEL_BOTTON_TAG)) {

					parentDialog.dismiss();
					return false;
			}

			/**
			 * Button "OK"
			 */
			if (thisTextView.getTag().toString()
					.equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {
				doSaveNewCustomer();
			}
		}

		// Returning false leaves the event unconsumed in every branch.
		return false;
	}

	private void doSaveNewCustomer() {

		Customer newCustomer = null; 
		
		errorMessage = "";
		if( checkCustomersInput() ) {
			newCustomer = createCustomerFromForm();
		} else {
			StringsUtil.showAlertMessage(activity, errorMessage);
			return;
		}
		
		boolean saveFlag = CustomersModul.saveCustomer(newCustomer);
		// A failed save only shows an alert; the dialog is dismissed below either way, so the form
		// content is gone.
		if(!saveFlag) {
			StringsUtil.showAlertMessageFromResource(activity, R.string.add_new_customer_save_error);
		}
		
		parentDialog.dismiss();
		
	}
	
	private boolean checkCustomersInput() {

		String customerNumber = parentDialog.customerNumber.getEditableText().toString();
		// A field counts as missing only when its text is empty, so text of only spaces passes.
		// Firma and comment are not checked, so they are optional.
		boolean customerNumberFlag = (customerNumber==null || customerNumber.equals("")) ? true : false; 
		
		String customerName = parentDialog.customerName.getEditableText().toString();
		boolean customerNameFlag = (customerName==null || customerName.equals("")) ? true : false; 
		
		String customerStreet = parentDialog.customerStreet.getEditableText().toString();
		boolean customerStreetFlag = (customerStreet==null || customerStreet.equals("")) ? true : false; 
		
		String customerZip = parentDialog.customerZip.getEditableText().toString();
		boolean customerZipFlag = (customerZip==null || customerZip.equals("")) ? true : false; 
		
		String customerCity = parentDialog.customerCity.getEditableText().toString();
		boolean customerCityFlag = (customerCity==null || customerCity.equals("")) ? true : false; 
		
		String customerCard = parentDialog.customerCard.getEditableText().toString();
		boolean customerCardFlag = (customerCard==null || customerCard.equals("")) ? true : false; 
		
		String customerDiscount = parentDialog.customerDiscount.getEditableText().toString();
		boolean customerDiscountFlag = (customerDiscount==null || customerDiscount.equals("")) ? true : false; 
		
		// The birthday counts as missing until the picker listener has set customerBirthDayDate.
		boolean customerBirthDayFlag = (parentDialog.customerBirthDayDate==null) ? true : false;
		
		if( customerNumberFlag ||
			customerNameFlag ||
			customerStreetFlag ||
			customerZipFlag ||
			customerCityFlag ||
			customerCardFlag ||
			customerDiscountFlag ||
			customerBirthDayFlag 
		) {
			// When any field is missing, the method stops here with one general message, and the
			// number and card uniqueness checks are not run.
			errorMessage += activity.getResources().getString(R.string.add_new_customer_false_values) + Constants.LINE_END;
			return false;
		} 
		// Number and card must not match an existing customer. The checks stop at the first
		// conflict, so only one message is added even though errorMessage is appended to.
		if( CustomersModul.getCustomerByNumber(customerNumber)!=null) {
			errorMessage += activity.getResources().getString(R.string.add_new_customer_number_alredy_exist) + Constants.LINE_END;
			return false;
		} 
		if( CustomersModul.getCustomerByCard(customerCard)!=null) {
			errorMessage += activity.getResources().getString(R.string.add_new_customer_card_alredy_exist) + Constants.LINE_END;
			return false;
		} 
		
		
		return true;
	}
	
	private Customer createCustomerFromForm() {

		Customer customer = new Customer();
		
		customer.setCustomerNumber(parentDialog.customerNumber.getEditableText().toString());
		customer.setCustomerFirma(parentDialog.customerFirma.getEditableText().toString());
		customer.setCustomerName(parentDialog.customerName.getEditableText().toString());
		customer.setCustomerStreet(parentDialog.customerStreet.getEditableText().toString());
		customer.setCustomerZipCode(parentDialog.customerZip.getEditableText().toString());
		customer.setCustomerCity(parentDialog.customerCity.getEditableText().toString());
		customer.setCustomerCart(parentDialog.customerCard.getEditableText().toString());
		
		String discountValue = parentDialog.customerDiscount.getEditableText().toString();
		// Validation checked only that the text is not empty, so the stored discount is whatever
		// ParserUtils.getFloatFromString makes of it.
		float discount = ParserUtils.getFloatFromString(discountValue);
		customer.setCustomerDiscount(discount);
		
		customer.setCustomerComment(parentDialog.customerComment.getEditableText().toString());

		// The last date is set to the moment the customer is created.
		customer.setLastDate(new Date());
		customer.setCustomerBirthDay(parentDialog.customerBirthDayDate);
		
		
		return customer;
	}

}
