/*
 * Screen for finding paid bons: it lists the bons held in formValues, the products of the selected
 * bon, a printer spinner and the search, print and storno controls. onCreate first requires a
 * logged-in session, then inflates the layout and builds each part in turn; every view lookup
 * relies on setContentView having run first. The list views and buttons get listener objects built
 * with this activity, and the fields are public so those listeners can reach the views and
 * formValues. The show methods and setControlButtonsVisibility rebuild their output from
 * formValues on each call, so they can be called again after formValues changes.
 */
package de.meltadex.mobilegastrolite;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.adapter.SearchBonListAdapter;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.PrinterDriver;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.SearchBonActivityFormValues;
import de.meltadex.mobilegastrolite.listener.BonListListener;
import de.meltadex.mobilegastrolite.listener.BonProductsListListener;
import de.meltadex.mobilegastrolite.listener.SearchBonButtonsListener;
import de.meltadex.mobilegastrolite.listener.SearchBonListLongListener;
import de.meltadex.mobilegastrolite.listener.SearchBonStartEndDateListener;
import de.meltadex.mobilegastrolite.modul.CustomerDisplayModul;
import de.meltadex.mobilegastrolite.modul.PrinterDriversModul;
import de.meltadex.mobilegastrolite.util.ButtonsUtil;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class SearchBonActivity extends BaseActivity {
	private static final boolean PRINT_LOG = false;
	private static final String LOG_TAG = "SearchBonActivity";

	public Bundle bundleSavedInstanceState;

	public View searchBonForm;

	public EditText bonNumber;

	public TextView messageBox;
	public TextView selectedBonInfo;

	public Spinner bonPrinterList;

	public TextView startDate;
	public TextView endDate;

	public ListView bonListView;
	public ListView selectedBonProductsListView;

	public Button okButton;
	public Button noButton;
	public Button searchByBonNumberButton;
	public Button searchByDatesButton;
	public Button printBonButton;
	public Button stornoBonButton;
	public Button stornoBonProductButton;
	public Button printBusinessreceiptButton;

	public ArrayList<String> bonListViewArrayList;
	public ArrayList<String> selectedBonProductsListViewArrayList;

	/**
	 * Search state read by the show methods and by setControlButtonsVisibility: the bon list, the
	 * selected bon's products and the selection flags that decide which buttons are enabled.
	 */
	public SearchBonActivityFormValues formValues = new SearchBonActivityFormValues();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(this.bundleSavedInstanceState);

		// Checked before setContentView, so a missing session leaves this screen without a layout
		// and switches to the login screen.
		if (!checkSession()) {
			StringsUtil.showAlertMessage(this, "Session Time Out");
			startOtherActivity(LoginActivity.class);
			return;
		}

		setContentView(R.layout.search_bon);
		searchBonForm = findViewById(R.id.searchBonForm);
		// The form takes focus and the bon number field clears its own below, so the screen does
		// not open with the text field focused.
		searchBonForm.setFocusable(true);
		searchBonForm.requestFocus();
		setBackgroudImage();

		messageBox = findTextViewById(R.id.searchBonForm_messageBox);
		selectedBonInfo = findTextViewById(R.id.searchBonForm_selectedBonInfo);

		bonNumber = findEditTextById(R.id.searchBonForm_bonNumber);
		// Prefills the search field with the first listed bon's number, but only when the list has
		// at least one entry and that entry is not null.
		if (formValues != null && formValues.bonItemsList != null && formValues.bonItemsList.size() > 0 
			&& formValues.bonItemsList.get(0) != null) {
			bonNumber.setText(formValues.bonItemsList.get(0).getBonNumber());
		}
		bonNumber.clearFocus();

		// Each init call wires listeners and list modes once; the matching show call builds the
		// rows and the adapter from formValues.
		initBonListView();
		showBonListView();

		initSelectedBonProductsListView();
		showSelectedBonProductsListView();

		showBonPrinterList();
		
		showControllButtons();

		checkNetworkAndShowMessage();

		// Sets up the customer-facing display and shows the configured start message on it.
		CustomerDisplayModul.createPresentationDisplay(this);
		CustomerDisplayModul
				.printCustomerDisplayMessage(Config.CUSTOMER_DISPLAY_START_MESSAGE);
	}

	/**
	 * Looks up every control, tags it with its Constants tag and gives it a new listener bound to
	 * this activity; the buttons use touch listeners and the two date fields use click listeners.
	 */
	public void showControllButtons() {
		searchByBonNumberButton = findButtonById(R.id.searchBonForm_keyboardSearchByBonNumberButton);
		searchByBonNumberButton.requestFocus();

		noButton = findButtonById(R.id.searchBonForm_keyboardNOButton);
		noButton.setTag(Constants.CONTROL_CANCEL_BOTTON_TAG);
		noButton.setOnTouchListener(new SearchBonButtonsListener(this));

		startDate = findTextViewById(R.id.searchBonForm_startDate);
		startDate.setTag(Constants.CONTROL_START_DATE_PICKER_TAG);
		startDate.setOnClickListener(new SearchBonStartEndDateListener(this));

		endDate = findTextViewById(R.id.searchBonForm_endDate);		
		endDate.setTag(Constants.CONTROL_END_DATE_PICKER_TAG);
		endDate.setOnClickListener(new SearchBonStartEndDateListener(this));

		searchByBonNumberButton = findButtonById(R.id.searchBonForm_keyboardSearchByBonNumberButton);
		searchByBonNumberButton.setTag(Constants.CONTROL_SEARCH_BON_BY_BONNUMBER_TAG);
		searchByBonNumberButton.setOnTouchListener(new SearchBonButtonsListener(this));
		
		searchByDatesButton = findButtonById(R.id.searchBonForm_keyboardSearchByDatesButton);
		searchByDatesButton.setTag(Constants.CONTROL_SEARCH_BON_BY_DATES_TAG);
		searchByDatesButton.setOnTouchListener(new SearchBonButtonsListener(this));

		printBonButton = findButtonById(R.id.searchBonForm_printBonButton);
		printBonButton.setTag(Constants.CONTROL_PRINT_BON_BOTTON_TAG);
		printBonButton.setOnTouchListener(new SearchBonButtonsListener(this));

		printBusinessreceiptButton = findButtonById(R.id.searchBonForm_printBusinessreceiptButton);
		printBusinessreceiptButton.setTag(Constants.CONTROL_PRINT_BUSINESSRECEIPT_BUTTON_TAG);		
		printBusinessreceiptButton.setOnTouchListener(new SearchBonButtonsListener(this));

		stornoBonButton = findButtonById(R.id.searchBonForm_strornoBonButton);
		stornoBonButton.setTag(Constants.CONTROL_STORNO_BON_BUTTON_TAG);
		stornoBonButton.setOnTouchListener(new SearchBonButtonsListener(this));
		// Both storno buttons start disabled; setControlButtonsVisibility at the end of this
		// method decides their final state.
		stornoBonButton.setEnabled(false);

		stornoBonProductButton = findButtonById(R.id.searchBonForm_strornoBonProductButton);
		stornoBonProductButton.setTag(Constants.CONTROL_STORNO_BON_PRODUCT_BUTTON_TAG);
		stornoBonProductButton.setOnTouchListener(new SearchBonButtonsListener(this));
		stornoBonProductButton.setEnabled(false);
		
		setControlButtonsVisibility();
	}

	/**
	 * Set logic for Control buttons: "Storno Button","Print Button".
	 */
	public void setControlButtonsVisibility() {
		
		// Storno is allowed only when both this per-user setting and the global Config switch are
		// on; otherwise both storno buttons are disabled at once.
		boolean userCanDoStornoOperation = activitysSession.getLoggedUser().getUserSetting(Constants.USER_SETTINGS_ARRAY_STORNO_INDEX);
		if ( !Config.USE_BON_STORNO_FUNCTION || !userCanDoStornoOperation) {
			ButtonsUtil.disableButton(stornoBonButton);
			ButtonsUtil.disableButton(stornoBonProductButton);
		}
		
		// Restores the business-receipt button and the normal print label first, so a later call
		// for an ordinary bon undoes the hidden state set for a money-flow bon.
		printBusinessreceiptButton.setEnabled(true);
		printBusinessreceiptButton.setVisibility(View.VISIBLE);
		
		String printBonButtonName = StringsUtil.getStringFromResource(this, R.string.button_print_bon_name);
		printBonButton.setText(printBonButtonName);
		
		// For an in/out money bon the print button gets the receipt label and the business-receipt
		// button is hidden; the stornable branch below can enable it again, but it stays
		// invisible.
		if (formValues.selectedBonIsInOutputMoneyFlag){
			String printBonButtonNameAusgang = StringsUtil.getStringFromResource(this, R.string.button_print_input_output_receipt_name);
			printBonButton.setText(printBonButtonNameAusgang);
			printBusinessreceiptButton.setEnabled(false);
			printBusinessreceiptButton.setVisibility(View.INVISIBLE);
		}
		
		if (formValues.selectedStornableBonFlag) {
			// The user's storno right from the top is kept here as well.
			if (Config.USE_BON_STORNO_FUNCTION && userCanDoStornoOperation) {
				stornoBonButton.setEnabled(true);
				ButtonsUtil.enableButton(stornoBonButton, new SearchBonButtonsListener(this));
			}
			// The business-receipt button depends only on the stornable flag, not on the user's
			// storno right.
			ButtonsUtil.enableButton(printBusinessreceiptButton, new SearchBonButtonsListener(this));
		} else {			
			ButtonsUtil.disableButton(stornoBonButton);			
			ButtonsUtil.disableButton(printBusinessreceiptButton);			
		}
		
		// The product storno button is enabled only for stornable products and with the storno
		// right from the top; otherwise it is disabled.
		if (formValues.selectedStornableBonProductsFlag && Config.USE_BON_STORNO_FUNCTION && userCanDoStornoOperation) {
			stornoBonProductButton.setEnabled(true);
		} else {
			// Example: a stornable product with the storno function on but the user's right off
			// takes this branch and stays disabled.
			stornoBonProductButton.setEnabled(false);
		}		
	}

	/**
	 * Init list with Bons.
	 */
	public void initBonListView() {
		// Single choice keeps one bon selected; the list uses always-scroll transcript mode with
		// rows stacked from the top.
		bonListView = findListViewById(R.id.searchBonForm_bonListView);
		bonListView.setOnItemClickListener(new BonListListener(this));
		bonListView.setOnItemLongClickListener(new SearchBonListLongListener(this));
		bonListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		bonListView.setStackFromBottom(false);
		bonListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Show list with Bons.
	 */
	public void showBonListView() {
		// Starts a fresh row list on each call, so repeated calls replace the rows rather than
		// append; formValues.bonItemsList must not be null here.
		this.bonListViewArrayList = new ArrayList<String>();
		Vector<PaidOrders> bonItemsList = formValues.bonItemsList;
		for (int i = 0; i < bonItemsList.size(); i++) {
			PaidOrders bonItem = bonItemsList.get(i);
			refreshBonViewByAdd(bonItem);
		}
		// A new adapter is set each time, so the view shows exactly the rows just built.
		this.bonListView = findListViewById(R.id.searchBonForm_bonListView);
		ArrayAdapter<String> arrayAdapter = new SearchBonListAdapter(this,
				android.R.layout.simple_list_item_1, this.bonListViewArrayList);
		this.bonListView.setAdapter(arrayAdapter);
	}

	/**
	 * Add to string-item in bon.
	 * 
	 * @param bon
	 */
	private void refreshBonViewByAdd(PaidOrders bon) {
		String bonItemText = makeBonItemText(bon);
		this.bonListViewArrayList.add(bonItemText);
	}

	/**
	 * Create one bon-string-item.
	 * 
	 * @param bon
	 */
	private String makeBonItemText(PaidOrders bon) {
		// The row shows bon number, table text, date in Config.DATE_FORMAT, sum and payment mode,
		// in the order the bon_list_item resource format expects.
		String bonDateString = DateUtils.getFormatedString(bon.getDate(),
				Config.DATE_FORMAT);
		String bonItemFormat = StringsUtil.getStringFromResource(this,
				R.string.bon_list_item);
		String paymentModeCash = StringsUtil.getStringFromResource(this,
				R.string.search_bon_payment_mode_cash);
		String paymentModeString = null;
		// Only the EC card mode gets its own label; every other payment mode is shown with the
		// cash label.
		if (bon.getPaymentMode().equals(PaidOrders.PAYMENT_MODE_EC_CARD)) {
			paymentModeString = StringsUtil.getStringFromResource(this,
					R.string.search_bon_payment_mode_ec);
		} else {
			paymentModeString = paymentModeCash;
		}

		String result = StringsUtil.formatString(bonItemFormat,
				bon.getBonNumber(), bon.getTableText(), bonDateString,
				bon.getSumm(), paymentModeString);

		return result;
	}

	/**
	 * Init list with Products in selected Bon.
	 */
	public void initSelectedBonProductsListView() {
		// Same list setup as the bon list, but item clicks go to the product listener and there is
		// no long-click handler.
		this.selectedBonProductsListView = findListViewById(R.id.searchBonForm_selectedBonProductsListView);
		this.selectedBonProductsListView.setOnItemClickListener(new BonProductsListListener(this));
		this.selectedBonProductsListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		this.selectedBonProductsListView.setStackFromBottom(false);
		this.selectedBonProductsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Show list with Products in selected Bon.
	 */
	public void showSelectedBonProductsListView() {
		// Rebuilt from formValues.selectedBonProductItemsList on each call; that vector must not
		// be null.
		this.selectedBonProductsListViewArrayList = new ArrayList<String>();
		Vector<SoldProduct> selectedBonProductItemsList = formValues.selectedBonProductItemsList;
		for (int i = 0; i < selectedBonProductItemsList.size(); i++) {
			SoldProduct selectedBonProductItem = selectedBonProductItemsList
					.get(i);
			refreshBonProductsViewByAdd(selectedBonProductItem);
		}
		this.selectedBonProductsListView = findListViewById(R.id.searchBonForm_selectedBonProductsListView);
		ArrayAdapter<String> arrayAdapter = new SearchBonListAdapter(this,
				android.R.layout.simple_list_item_1,
				this.selectedBonProductsListViewArrayList);
		this.selectedBonProductsListView.setAdapter(arrayAdapter);
	}

	/**
	 * Show Printer list.
	 */
	public void showBonPrinterList() {
		// Leaves the spinner without an adapter when the driver vector is null or empty.
		bonPrinterList = findSpinnerById(R.id.searchBonForm_bonPrinterList);

		Vector<PrinterDriver> printerDrivers = PrinterDriversModul
				.getAllPrinterDrivers();
		if (printerDrivers != null) {
			if (printerDrivers.size() == 0) {
				return;
			}
		} else {
			return;
		}
		
		String[] printerDriversNamesArray = PrinterDriversModul
				.getAllPrinterDriverNamesArray();
		String printerListArray[] = new String[printerDrivers.size()];

		int spinnerDropDownItem = getLayoutID(R.layout.areas_spinner_dropdown_item);
		// The spinner shows the driver names and uses one custom layout for both the closed item
		// and the dropdown rows.
		ArrayAdapter<String> areaSpinnerAdapter = new ArrayAdapter<String>(
				getApplicationContext(), spinnerDropDownItem,
				printerDriversNamesArray);
		areaSpinnerAdapter.setDropDownViewResource(spinnerDropDownItem);
		bonPrinterList.setAdapter(areaSpinnerAdapter);

		int defaultPrinterId = Config.DEFAULT_PRINTER_ID;
		String defaultPrinterName = "";
		// Finds the name of the driver whose id equals Config.DEFAULT_PRINTER_ID; null entries are
		// skipped, and if several drivers match, the last one wins.
		for (int i = 0; i < printerDrivers.size(); i++) {			
			PrinterDriver distinctPrinterDriver = printerDrivers.get(i);
			if (distinctPrinterDriver != null) {
				int actualPrinterId = distinctPrinterDriver.getPrinterId();
				if (defaultPrinterId == actualPrinterId) {
					defaultPrinterName = distinctPrinterDriver
							.getPrinterName();
				}
			}
		}
		// The name is mapped back to a spinner position; for example, drivers with ids 1 and 3 and
		// a default id of 3 select the position of driver 3's name in the names array.
		int defaultPrinterIndex = StringsUtil.getIndexOfString(
				printerDriversNamesArray, defaultPrinterName);
		bonPrinterList.setSelection(defaultPrinterIndex);
	}

	/**
	 * Add to string of one product in selected bon.
	 * 
	 * @param selectedBonProductItem
	 */
	private void refreshBonProductsViewByAdd(SoldProduct selectedBonProductItem) {
		String productItemText = makeBonProductsItemText(selectedBonProductItem);
		this.selectedBonProductsListViewArrayList.add(productItemText);
	}

	/**
	 * create string of one product in selected bon.
	 * 
	 * @param selectedBonProductItem
	 */
	private String makeBonProductsItemText(SoldProduct selectedBonProductItem) {
		String bonProductsItemFormat = StringsUtil.getStringFromResource(this,
				R.string.bon_products_list_item);

		// The row parts are PLU, count, price and name, matching the placeholders of
		// bon_products_list_item.
		String productsListItem = StringsUtil.formatString(bonProductsItemFormat,
				selectedBonProductItem.getProductPLU(),
				selectedBonProductItem.getProductCount(),
				selectedBonProductItem.getProductPrice(),
				selectedBonProductItem.getProductName());
		
		return productsListItem;
	}

	/**
	 * Set info about selected Bon: number, table, date, time, servitor,
	 * priceSumm.
	 * 
	 * @param inputOrder
	 */
	public void setBonInfo(PaidOrders inputOrder) {
		// A null order clears the info text, because the empty result is still written to the
		// view.
		String result = "";

		if (inputOrder != null) {

			String selectedBonInfoFormat = StringsUtil.getStringFromResource(
					this, R.string.selected_bon_item_info);

			String bonDateString = DateUtils.getFormatedString(
					inputOrder.getDate(), Config.DATE_FORMAT);

			// Date and time come from the same bon date, formatted once with the date pattern and
			// once with the hour-minute pattern.
			String bonTimeString = DateUtils.getFormatedString(
					inputOrder.getDate(), Config.HOUR_MINUTE_FORMAT);

			result = StringsUtil.formatString(selectedBonInfoFormat,
					inputOrder.getBonNumber(), inputOrder.getTableText(),
					bonDateString, bonTimeString,
					inputOrder.getPersonalName(), inputOrder.getSumm());
		}

		selectedBonInfo.setText(result);
	}

	/**
	 * Init Printer from user selection from Printer spinner.
	 */
	public void setFromUserSelectedPrinter() {
		// Copies the chosen printer's id into the global Config.TEMP_BON_PRINTER_ID; an unknown
		// name leaves it unchanged, and any exception, such as having no selected item, is ignored
		// with the same effect.
		try {
			String bonPrinterName = bonPrinterList.getSelectedItem().toString();

			PrinterDriver bonPrinter = PrinterDriversModul
					.getPrinterDriverByName(bonPrinterName);
			if (bonPrinter != null) {
				Config.TEMP_BON_PRINTER_ID = bonPrinter.getPrinterId();
			}
			
		} catch (Exception e) {
		}
	}

	/**
	 * Check Session with user.
	 */
	private boolean checkSession() {
		// A session counts as valid only when the session, the logged user name and the logged
		// user object are all non-null.
		if (activitysSession == null)
			return false;

		if (activitysSession.getLoggedUserName() == null)
			return false;

		if (activitysSession.getLoggedUser() == null)
			return false;

		return true;
	}

	@SuppressLint("NewApi")
	public void setBackgroudImage() {
		try {
			// The image is read from the app's images directory on storage; if the file is absent,
			// the layout's own background stays.
			String imagePath = Constants.BASE_DIR_PATH + Constants.IMAGES_DIR
					+ File.separator
					+ Constants.PROGRAMM_BACKGROUND_SEARCH_BON_LOGO;
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				Drawable backgroundImage = Drawable.createFromPath(imagePath);
				searchBonForm.setBackground(backgroundImage);
			}
		} catch (Exception e) {
			// The background image is optional
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rereads the properties and restarts this screen rather than adjusting the current
		// layout.
		super.onConfigurationChanged(newConfig);
		Constants.readProperties(getApplicationContext());
		startOtherActivity(SearchBonActivity.class);
	}

	@Override
	public void onBackPressed() {
		// The back button is ignored
		return;
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
		} catch (Exception e) {
		}
	}
}
