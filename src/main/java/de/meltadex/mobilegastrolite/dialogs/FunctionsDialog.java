/*
 * Builds the functions menu for MainActivity. onCreateDialog picks one of two layouts, wires a
 * cancel button that dismisses the dialog, then hands the form to
 * showFunctionsDialogControlButtons. That method looks up fourteen function buttons, tags each one
 * and gives each its own FunctionsDialogButtonsListener built with the activity and this dialog.
 * It ends by calling setControllButtonsVisibility, which reads the session's selected level
 * detail, its logged user and several Config flags. That method only ever disables or hides
 * buttons, so the checks could run in any order, and a button stays off once any check turns it
 * off.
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

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.FunctionsDialogButtonsListener;
import de.meltadex.mobilegastrolite.modul.CompositeOrderItemModul;

import java.util.Vector;

/**
 * Lint's ValidFragment check is suppressed because the dialog takes its activity as a constructor
 * argument rather than through a no-argument constructor.
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class FunctionsDialog extends BaseDialog {

	private static final String LOG_TAG = "FunctionsDialog";

	
	// Root of the inflated form; the button lookups need it set first, so they only run from
	// onCreateDialog.
	View  functionsDialogForm;
	public Button usersXPaymentButton;
	public Button dailyStatementsButton;
	public Button productsZersplitButton;
	public Button orderItemsSplitButton;
	public Button controlOtherFoodsButton;
	public Button controlTemporaryBonButton;
	public Button controlPaymentButton;
	public Button controlTableRebookButton; 
	public Button synchronizeTablesButton; 
	public Button searchBonButton; 
	public Button controlMoneyInputButton; 
	public Button controlMoneyOutputButton; 
	public Button controlTSETestButton;
	public Button controlSystemInfoButton;
	
	// Not public: only the anonymous touch listener in onCreateDialog acts on it.
	Button cancelNoButton;
    
	
	private MainActivity activity;
    

	
	@SuppressLint("ValidFragment")
	public FunctionsDialog(MainActivity activity) {
		// The activity is stored because the builder, the inflater, the listeners and the session
		// reads in setControllButtonsVisibility all go through it.
		this.activity = activity;
	}
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
				
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		
		LayoutInflater inflater = activity.getLayoutInflater();
		
		int functionsDialogLayout = R.layout.functions_dialog;
		// Order terminal mode swaps in a different layout; the same button ids are looked up in
		// either one.
		if ( Constants.RUN_AS_ORDER_TERMINAL ) {
			// run as order terminal
			functionsDialogLayout = R.layout.functions_dialog_terminal;
		}

		// Null parent: the AlertDialog provides the container once the view is set on the builder.
		functionsDialogForm = inflater.inflate(getLayoutResourceID(activity, functionsDialogLayout), null);
		cancelNoButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_cancelNoButton); 
		cancelNoButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The dialog closes when the finger lifts, not on touch down; returning false
				// leaves the event unconsumed, so the button still handles it normally.
				if (event.getAction() == MotionEvent.ACTION_UP ){
					FunctionsDialog.this.dismiss();
				} 
				return false;
			}
		});

        
        showFunctionsDialogControlButtons();

		
		
		//Builds the dialog
		builder.setView(functionsDialogForm);

		return builder.create();
	}


	
	private void showFunctionsDialogControlButtons() {

		usersXPaymentButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_usersXPaymentButton);
		dailyStatementsButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_dailyStatementsButton);
		productsZersplitButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_productsZersplitButton);
		orderItemsSplitButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_splitButton);
		controlOtherFoodsButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_controlOtherFoodsButton);
		controlTemporaryBonButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_controlTemporaryBonButton);
		controlPaymentButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_controlPaymentButton);
		controlTableRebookButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_tableRebookButton);
		synchronizeTablesButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_synchronizeTablesButton);
		searchBonButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_searchBonButton);
		controlMoneyInputButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_controlMoneyInputButton);
		controlMoneyOutputButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_controlMoneyOutputButton);
		controlTSETestButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_controlTSETestButton);
		controlSystemInfoButton = findButtonById(functionsDialogForm, R.id.functionsDialogForm_controlSystemInfoButton);


		usersXPaymentButton.setTag(Constants.CONTROL_XPAYMENT_BOTTON_TAG);
		dailyStatementsButton.setTag(Constants.CONTROL_DAILY_STATEMENTS_BOTTON_TAG);
		productsZersplitButton.setTag(Constants.CONTROL_PRODUCTS_ZERSPLIT_BOTTON_TAG);
		orderItemsSplitButton.setTag(Constants.CONTROL_SPLIT_BOTTON_TAG);
		controlOtherFoodsButton.setTag(Constants.CONTROL_OTHER_PRODUCTS_BOTTON_TAG);
		controlTemporaryBonButton.setTag(Constants.CONTROL_TEMPORARY_BON_BUTTON_TAG);
		controlPaymentButton.setTag(Constants.CONTROL_PAYMENT_BUTTON_TAG);
		controlTableRebookButton.setTag(Constants.CONTROL_TABLE_REBOOK_BUTTON_TAG);
		synchronizeTablesButton.setTag(Constants.CONTROL_SYNCHRONIZE_ORDER_ITEMS_BOTTON_TAG);
		searchBonButton.setTag(Constants.CONTROL_SEARCH_BON_BOTTON_TAG);
		controlMoneyInputButton.setTag(Constants.CONTROL_MONEY_INPUT_BOTTON_TAG);
		controlMoneyOutputButton.setTag(Constants.CONTROL_MONEY_OUTPUT_BOTTON_TAG);
		controlTSETestButton.setTag(Constants.CONTROL_TEST_TSE_BOTTON_TAG);
		controlSystemInfoButton.setTag(Constants.CONTROL_SYSTEMINFO_BOTTON_TAG);
		
		
		
		usersXPaymentButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		dailyStatementsButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		productsZersplitButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		orderItemsSplitButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		controlOtherFoodsButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		controlTemporaryBonButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		controlPaymentButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		controlTableRebookButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		synchronizeTablesButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		searchBonButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		controlMoneyInputButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		controlMoneyOutputButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		controlTSETestButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		controlSystemInfoButton.setOnTouchListener( new FunctionsDialogButtonsListener(this.activity, this) );
		
		// Called last, after every button field is assigned, because it touches most of the
		// buttons and would meet null fields if run earlier.
		setControllButtonsVisibility();
	}

	private void setControllButtonsVisibility() {
		
		// Looks up the composite saldo items of the session's selected level detail; a null result
		// and an empty vector both count as no open items.
		Vector<CompositeOrderItem> allLevelCompositeSaldoItems = CompositeOrderItemModul.getAllCompositeSaldoOrderItemsByTableID(this.activity.activitysSession.getSelectedLevelDetailId());
		// With nothing to settle, payment, split and rebook are greyed out but stay visible,
		// unlike the hides that follow.
		if ( (allLevelCompositeSaldoItems == null) || ( allLevelCompositeSaldoItems.size() == 0) ) {
			// no saldo order items
			controlPaymentButton.setEnabled(false);
			orderItemsSplitButton.setEnabled(false);
			controlTableRebookButton.setEnabled(false);
		}
		
		// Daily statements stay only when FTP backup is on and the HTTP server is off; for
		// example, FTP backup on with HTTP on still hides the button.
		if ( ( ! Config.USE_FTP_SERVER_BACKUP )
				|| Config.USE_HTTP_SERVER
				) {
			dailyStatementsButton.setEnabled(false);
			dailyStatementsButton.setVisibility(View.INVISIBLE);
		}
		
		// Table sync is offered only when saldo is saved on the server.
		if ( ! Config.USE_SAVE_SALDO_ON_SERVER ) {
			synchronizeTablesButton.setEnabled(false);
			synchronizeTablesButton.setVisibility(View.INVISIBLE);
		}
		
		
		User loggedUser = this.activity.activitysSession.getLoggedUser();
		// A null user skips the invoice right check, so then only USE_NO_BON_FUNCTION can hide
		// these buttons; a logged user without the invoice setting hides them even with bon
		// functions on.
		if ( ((loggedUser != null) && !loggedUser.getUserSetting(Constants.USER_SETTINGS_ARRAY_MAKE_INVOICE_INDEX)) 
				|| Config.USE_NO_BON_FUNCTION ) 
		{
			// user may not make invoices or bon functions are off: hide the billing related functions
			orderItemsSplitButton.setEnabled(false);
			orderItemsSplitButton.setVisibility(View.INVISIBLE);

			controlPaymentButton.setEnabled(false);
			controlPaymentButton.setVisibility(View.INVISIBLE);
			
			usersXPaymentButton.setEnabled(false);
			usersXPaymentButton.setVisibility(View.INVISIBLE);
			
			searchBonButton.setEnabled(false);
			searchBonButton.setVisibility(View.INVISIBLE);

			controlMoneyInputButton.setEnabled(false);
			controlMoneyInputButton.setVisibility(View.INVISIBLE);

			controlMoneyOutputButton.setEnabled(false);
			controlMoneyOutputButton.setVisibility(View.INVISIBLE);
			
			dailyStatementsButton.setEnabled(false);
			dailyStatementsButton.setVisibility(View.INVISIBLE);
		}
		
		// A separate right covers cash in and out: a user with the invoice right but not this one
		// loses only the two money buttons, while a null user keeps them.
		if ( (loggedUser != null) && !loggedUser.getUserSetting(Constants.USER_SETTINGS_ARRAY_MONEY_INPUT_OUTPUT_INDEX) ) {
			controlMoneyInputButton.setEnabled(false);
			controlMoneyInputButton.setVisibility(View.INVISIBLE);

			controlMoneyOutputButton.setEnabled(false);
			controlMoneyOutputButton.setVisibility(View.INVISIBLE);
		}
		
		// Only visibility changes here; the TSE test button's enabled state is left as the layout
		// set it.
		if ( ! Config.USE_TSE ) {
			controlTSETestButton.setVisibility(View.INVISIBLE);
		}
		
	}

	
}
