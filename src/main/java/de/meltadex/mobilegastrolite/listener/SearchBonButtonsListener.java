/*
 * Handles the button row of the bon search screen, acting on the finger-up touch and choosing the
 * action by the button's tag. The searches fill activity.formValues: bonItemsList, selectedBonItem
 * and the product list. The activity then redraws from those values. The two print actions read
 * the selected bon from the same state, so a bon must be selected by a search or in the list
 * before printing. Storno opens a dialog, after an optional TSE connection check.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.SearchBonActivity;
import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.BonStornoDialog;
import de.meltadex.mobilegastrolite.fiskal.tse.modul.TSETransactionModul;
import de.meltadex.mobilegastrolite.modul.BonModul;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.PrintModul;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Calendar;

/**
 * This class is button-listener 
 */
@SuppressLint("NewApi")
public class SearchBonButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "SearchBonDialogButtonsListener";

	private static final boolean PRINT_LOG = false;
	
	public SearchBonActivity activity = null;
	

	public SearchBonButtonsListener(SearchBonActivity activity) {
		this.activity = activity;
	}


	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		// Only ACTION_UP triggers an action. Each tag is tested in its own if, so one touch runs
		// every branch whose tag matches.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

			final TextView button1 = (TextView) view;

			if (button1.getTag().toString().equals( Constants.CONTROL_CANCEL_BOTTON_TAG ))
			{				
				toMainActivity();
			}			
			

			if (button1.getTag().toString().equals( Constants.CONTROL_SEARCH_BON_BY_BONNUMBER_TAG ))
			{				
				doSearchBonByBonNumber();
			}			
			
			if (button1.getTag().toString().equals( Constants.CONTROL_SEARCH_BON_BY_DATES_TAG ))
			{				
				doSearchBonsByBonDates();
			}			
			
			if (button1.getTag().toString().equals( Constants.CONTROL_PRINT_BON_BOTTON_TAG ))
			{				
				printSelectedBon();
			}			
			
			if (button1.getTag().toString().equals( Constants.CONTROL_PRINT_BUSINESSRECEIPT_BUTTON_TAG ))
			{				
				printSelectedBonBusinessReceipt();
			}			
			
			if (button1.getTag().toString().equals( Constants.CONTROL_STORNO_BON_BUTTON_TAG ))
			{
				// With TSE enabled, a failed connection shows an alert and waits 500 ms. The
				// storno dialog still opens in that case.
				if(Config.USE_TSE && !TSETransactionModul.initTSE(Config.TSE_SERVER_IP, Config.TSE_SERVER_PORT)){
					StringsUtil.showAlertMessageFromResource(activity,R.string.payment_tse_false_status_error);
					DevicesUtil.Sleep(500);	
				}								
				showBonStornoDialog();
			}	
																	
		}			
		
		// Returning false leaves the touch unconsumed, so the view's default touch handling still
		// runs.
		return false;
	}

    /**
     * show BonStorno Dialog
     */
	private void showBonStornoDialog() {
		BonStornoDialog dialog = new BonStornoDialog(activity);		
		dialog.show(activity.getFragmentManager(), "BonStornoDialog");
	}

	/**
	 * Prints the selected bon with exactly one print routine, chosen by the flag in this order:
	 * storno, money input, money output, otherwise a normal bon. A storno bon is therefore always
	 * printed as a storno, even if it is also a money input or output.
	 */
	private void printSelectedBon() {
		if(activity.formValues.selectedBonItem==null){
			StringsUtil.showAlertMessageFromResource(activity,R.string.search_bon_print_bon_not_selected_item);
		}
		else{
			boolean isSelectedItemPrinted = false;

			Bon bon = BonModul.getBonFromPaidOrders(activity.formValues.selectedBonItem);
			
			// The printer is set from the user's choice before printing.
			// Config.TEMP_BON_PRINTER_ID is set back to 0 after the print.
			activity.setFromUserSelectedPrinter();
			if(!isSelectedItemPrinted && bon.isStorno()){
				PrintModul.printStornoBon(bon);
				isSelectedItemPrinted = true;
			}
			if(!isSelectedItemPrinted && bon.isInputMoney()){
				PrintModul.printInputMoneyBon(bon);
				isSelectedItemPrinted = true;
			}
			if(!isSelectedItemPrinted && bon.isOutputMoney()){
				PrintModul.printOutputMoneyBon(bon);
				isSelectedItemPrinted = true;
			}
			if(!isSelectedItemPrinted && !bon.isStorno()){
				PrintModul.printBon(bon);
				isSelectedItemPrinted = true;
			}
			
			Config.TEMP_BON_PRINTER_ID = 0;			
		}		
	}

	/**
	 * Prints a business receipt for the selected bon, but only if it is neither a money input nor
	 * a money output.
	 */
	private void printSelectedBonBusinessReceipt() {
		
		if(activity.formValues.selectedBonItem==null){
			StringsUtil.showAlertMessageFromResource(activity,R.string.search_bon_print_bon_not_selected_item);
		}
		else{
			
			Bon bon = BonModul.getBonFromPaidOrders(activity.formValues.selectedBonItem);

			// These flags come from the PaidOrders list item, not from the Bon built from it.
			boolean isInputMoneySelectedItem = activity.formValues.selectedBonItem.isInputMoney();
			boolean isOutputMoneySelectedItem = activity.formValues.selectedBonItem.isOutputMoney();


			// money input/output bons get no business receipt
			if(!isInputMoneySelectedItem && !isOutputMoneySelectedItem){

				activity.setFromUserSelectedPrinter();

				PrintModul.printBusinessReceipt(bon);

				Config.TEMP_BON_PRINTER_ID = 0;
			}
		}		
	}
	

	/**
	 * Searches for one bon by its trimmed number. Blank input or no match returns early and leaves
	 * the list and selection unchanged.
	 */
	private void doSearchBonByBonNumber(){
		String searchBonNumber = activity.bonNumber.getText().toString();
		if(searchBonNumber!=null && !searchBonNumber.trim().equals("") ) {
			searchBonNumber = searchBonNumber.trim();

			PaidOrders findBon = PaymentModul.getPaidOrdersByBonNumber(searchBonNumber);
			if(findBon==null)
				return;
			
			// The product list is loaded by bon number before the bon list is replaced. The single
			// hit then becomes both the whole list and the selection at index 0.
			activity.formValues.selectedBonProductItemsList = PaymentModul.getSoldProductsByBonNumber(searchBonNumber);
			activity.formValues.bonItemsList.clear();
			
			activity.formValues.bonItemsList.add(findBon);
			activity.formValues.selectedBonItem = findBon;
			activity.formValues.selectedBonItemIndex = 0;

			activity.setBonInfo(findBon);
			activity.showBonListView();
			activity.showSelectedBonProductsListView();
		}
	}
		
	/**
	 * Searches all paid bons in a day range. The start is 00:01 of the parsed start day and the
	 * end is 23:59 of the parsed end day. Unparseable text falls back to now: the current instant
	 * for the start, DateUtils.getNowDate() for the end. For example, with both fields empty the
	 * range shrinks to about the current moment.
	 */
	private void doSearchBonsByBonDates(){
		String searchBonDateStart = activity.startDate.getText().toString();
		String searchBonDateEnd = activity.endDate.getText().toString();
		Calendar tmpStartDate = ParserUtils.parseDateFromString(searchBonDateStart,Config.DATE_FORMAT);
		if(tmpStartDate!=null){
			tmpStartDate.set(Calendar.HOUR_OF_DAY,0);
			tmpStartDate.set(Calendar.MINUTE,1);
		}
		else{
			tmpStartDate = Calendar.getInstance();
		}
		Calendar tmpEndDate = ParserUtils.parseDateFromString(searchBonDateEnd,Config.DATE_FORMAT);
		if(tmpEndDate!=null){
			tmpEndDate.set(Calendar.HOUR_OF_DAY,23);
			tmpEndDate.set(Calendar.MINUTE,59);
		}
		else{
			tmpEndDate = Calendar.getInstance();
			tmpEndDate.setTime(DateUtils.getNowDate());
		}				

		// Temporary values are reset before the new list is assigned. setBonInfo(null) then clears
		// the info area, because no bon is selected after a date search.
		activity.formValues.initTempValues();
		activity.formValues.bonItemsList = PaymentModul.getAllPaidOrdersFromDates(tmpStartDate.getTime(), tmpEndDate.getTime());
		
		activity.setBonInfo(null);
		activity.showBonListView();
		activity.showSelectedBonProductsListView();
	}
	
	private void toMainActivity() {
		activity.startOtherActivity(MainActivity.class);
	}

}
