/*
 * Shows a journal report for one payment period in an alert dialog. onCreateDialog inflates the
 * layout, puts the report text into a scrollable text view and wires the print and cancel buttons.
 * The text comes from getXPartPaymentString, which reads the ZPartPayment held in
 * zPartPaymentReport. It fills one resource format string per line through
 * StringsUtil.formatString and appends two blocks per tax rate, built by the private helpers. The
 * report must be set with setZPartPaymentReport before the dialog is created, because
 * onCreateDialog builds the text at once and reads the report without a null check.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Map;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.BonTaxProducts;
import de.meltadex.mobilegastrolite.bean.ZPartPayment;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.XPartPaymentDialog_ControlButtonsListener;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

// Dialog for Journal Report ZPartPayment
@SuppressLint({ "ValidFragment", "NewApi" })
public class XPartPaymentDialog extends BaseDialog {

	private static final String LOG_TAG = XPartPaymentDialog.class.getSimpleName();
	private static final boolean PRINT_LOG = false;

	// Host activity given to the constructor; it supplies the dialog builder context, the
	// inflater, the font assets and the string resources, and is passed on to both button
	// listeners.
	private MainActivity activity;

	
	// Inflated root layout, set in onCreateDialog; showControllButtons searches it for the
	// buttons, so it must exist before that method runs.
	public View xpartpaymentDialogForm;
	// Looked up in onCreateDialog but given no text anywhere in this class.
	public TextView messageBox;

	// Scrollable view that shows the whole report text built by getXPartPaymentString.
	public TextView zPartPaymentReportView;

	public Button printButton;
	public Button noButton;

	
	// ------------------------------------------------
	// the journal Report
	// ------------------------------------------------
	public ZPartPayment zPartPaymentReport;
	
	
	// The ValidFragment lint is suppressed because this fragment has no public no-argument
	// constructor, and the framework cannot re-instantiate such a fragment by itself.
	@SuppressLint("ValidFragment")
	public XPartPaymentDialog(MainActivity activity) {

		this.activity = activity;
	}
		
	
	
	
	// ##################################################################################
	//
	//                            REPORT
	//
	// ##################################################################################
	
	
	// ------------------------------------------------
	// get / set journal Report
	// ------------------------------------------------
	public ZPartPayment getZPartPaymentReport() {
		return zPartPaymentReport;
	}

	// Must be called before the dialog is shown; with a null report, getXPartPaymentString fails
	// at the first getter call on it.
	public void setZPartPaymentReport(ZPartPayment zPartPaymentReport) {
		this.zPartPaymentReport = zPartPaymentReport;
	}
	
	
	// ------------------------------------------------
	// onCreateDialog
	// ------------------------------------------------
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// The builder uses the activity passed to the constructor rather than the fragment's own
		// host lookup.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		LayoutInflater inflater = activity.getLayoutInflater();

		// Inflated with no parent, since the builder attaches the form as the dialog's content
		// view later.
		xpartpaymentDialogForm = inflater.inflate(getLayoutResourceID(
				activity, R.layout.xpartpayment_dialog), null);

		messageBox = findTextViewById(xpartpaymentDialogForm,
				R.id.xpartpaymentDialogForm_messageBox);

		zPartPaymentReportView = findTextViewById(
				xpartpaymentDialogForm, R.id.xpartpaymentDialogForm_zPartPaymentReport);
		
		// Lets the text view scroll its own content, so a long report stays readable inside the
		// fixed dialog layout.
		zPartPaymentReportView.setMovementMethod(new ScrollingMovementMethod());
		
		// Init View for Report ZPartPayment
		initXPartReportView();
	
		// get buttons
		showControllButtons();

		// Comes after the text and buttons are set up, so the dialog is created from the finished
		// form.
		builder.setView(xpartpaymentDialogForm);
	
		return builder.create();
	
	}
		
	

	// Loads the font from the assets on every call and then sets the full report text;
	// zPartPaymentReportView must already be found, as onCreateDialog ensures.
	public void initXPartReportView() {

		// Typeface.createFromAsset throws a RuntimeException if the font file is not among the
		// assets.
		Typeface type = Typeface.createFromAsset(activity.getAssets(),
				"fonts/meltadex_suite_light_bd.ttf");
		
		zPartPaymentReportView.setTypeface(type);

		zPartPaymentReportView.setText(getXPartPaymentString());		
	}
	

	// Looks up both buttons in xpartpaymentDialogForm, so it can only run after inflation.
	public void showControllButtons() {
		
		printButton = findButtonById(
				xpartpaymentDialogForm,
				R.id.xpartpaymentDialogForm_keyboardPrintButton);

		noButton = findButtonById(
				xpartpaymentDialogForm,
				R.id.xpartpaymentDialogForm_keyboardNOButton);

		// The tags are the only thing that differs between the two listeners, which are otherwise
		// built with the same arguments.
		printButton.setTag(Constants.CONTROL_PRINT_XPARTPAYMENT_BOTTON_TAG);
		noButton.setTag(Constants.CONTROL_CANCEL_BOTTON_TAG);
		
		// Each button gets its own listener instance, registered for touch events rather than
		// clicks.
		printButton.setOnTouchListener(new XPartPaymentDialog_ControlButtonsListener(
				activity, this));
		noButton.setOnTouchListener(new XPartPaymentDialog_ControlButtonsListener(
				activity, this));

	}



	// ------------------------------------------------------
	//
	// Show Z Part Payment Report
	//
	// ------------------------------------------------------
	public String getXPartPaymentString() {
		
		// Starts empty and grows by concatenation; most blocks prefix their format string with
		// "\n", so the finished text itself begins with a newline.
		String zPartPaymentString = "";

		// Read once through the getter; a null report throws at report.getUser() below.
		ZPartPayment report = getZPartPaymentReport();

		// -- user --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_report_user),
								report.getUser().getName());

		// -- start date --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_report_startdate),
								DateUtils.getFormatedString(
										report.getStartDate(),
										Config.BON_DATE_FORMAT));

		// -- end date --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_report_enddate),
								DateUtils.getFormatedString(
										report.getEndDate(),
										Config.BON_DATE_FORMAT));

		// -- Total Price incl tax --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_price),
								report.getTotalPrice(),
								Config.CURRENCY_NAME);

		
		// Appends the gross sum for each tax rate; every entry ends in "\n", so the next line
		// needs no leading newline. If no rate has a non-zero gross sum, the lone "\n" here still
		// ends the previous line.
		zPartPaymentString = zPartPaymentString
				+ "\n"
				+ getSummsProTaxTypesAsString(report);

		
		
		// -- Total Price not incl tax --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								StringsUtil
										.getStringFromResource(
												activity,
												R.string.xpartpayment_total_price_without_tax),
								report.getTotalPriceWithoutTax(),
								Config.CURRENCY_NAME);

		// -- Total Tax --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_tax),
								report.getTotalTax());

		// Tax amount for each tax rate, one line per rate ending in "\n". The cash line below
		// starts with its own "\n", so a blank line always follows this block, whether it is empty
		// or not.
		zPartPaymentString = zPartPaymentString
				+ "\n"
				+ getTaxProTaxTypesAsString(report);
		
		
		
		// -- Payment in cash --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_price_cash),
								report.getTotalPriceCashPayment(),
								Config.CURRENCY_NAME);

		// Cash tax reuses R.string.xpartpayment_total_tax, the same format as the overall tax
		// line, with only the tax amount as its argument.
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_tax),
								report.getTotalTaxCashPayment());

		// -- Payment in EC-card --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_price_ec),
								report.getTotalPriceECPayment(),
								Config.CURRENCY_NAME);

		// EC tax uses that same format again, here with the currency name as an extra argument.
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_tax),
								report.getTotalTaxECPayment(),
								Config.CURRENCY_NAME);

		// -- storno price and tax --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_storno),
								report.getTotalPriceStorno(),
								Config.CURRENCY_NAME);
		
		// Storno tax line, with its own format resource and the currency name.
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_storno_tax),
								report.getTotalTaxPriceStorno(),
								Config.CURRENCY_NAME);
	
		// -- storno products count --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_storno_products_count),
								report.getTotalStornoProductsCount());
	
		// -- total invoices count --
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_invoices_count),
								report.getTotalInvoicesCount());
		
		// -- total sold products count --			
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_sold_products_count),
								report.getTotalSoldProductsCount());

		// -- total input money count --																		
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_input_money_count),
								report.getTotalInputMoneyCount());
		
		// -- total input money --		
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_input_money),
								report.getTotalInputMoney(),
								Config.CURRENCY_NAME);
	
		// -- total output money count --																		
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_output_money_count),
								report.getTotalOutputMoneyCount());
		
		// -- total output money --		
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_total_output_money),
								report.getTotalOutputMoney(),
								Config.CURRENCY_NAME);
	
		// *** start money in cash box ***
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_start_money_in_cash_box),
								report.getStartCashInCashBox(),
								Config.CURRENCY_NAME);
		
		// *** money in cash box ***
		zPartPaymentString = zPartPaymentString
				+ StringsUtil
						.formatString(
								"\n"
										+ StringsUtil
												.getStringFromResource(
														activity,
														R.string.xpartpayment_money_in_cash_box),
								report.getCashInCashBox(),
								Config.CURRENCY_NAME);
		
		return zPartPaymentString;

	}
	
	
	// Lists the gross total for each tax rate in the report's map, one line per rate, in the map's
	// iteration order. Entries that are null or whose gross total is exactly 0 are skipped, so an
	// empty or all-zero map gives "".
	private String getSummsProTaxTypesAsString(ZPartPayment report) {
		
		
		String oneCharFormat = StringsUtil.getStringFromResource(activity,
				R.string.xpartpayment_tax_format_1char);
		
		String twoCharFormat = StringsUtil.getStringFromResource(activity,
				R.string.xpartpayment_tax_format_2chars);
		
		String taxString = "";
	
		Map<Float, BonTaxProducts> bonTaxProductsList = report
				.getBonTaxProductsList();
		
		for (BonTaxProducts bonTaxProducts : bonTaxProductsList.values()) {

			if (bonTaxProducts != null
					&& bonTaxProducts.getTotalBrutto() != 0f) {
				
				String c = oneCharFormat;
				
				// Rates of 10 or more take the two-character format. For example, a rate of 7 uses
				// xpartpayment_tax_format_1char and 19 uses the 2chars format; either way
				// formatString gets the rate, the gross total and the currency name.
				if(bonTaxProducts.getTax() >= 10f) {
					c = twoCharFormat;
				}
				
				taxString += StringsUtil.formatString(
						c,
						bonTaxProducts.getTax(), 
						bonTaxProducts.getTotalBrutto(), 
						Config.CURRENCY_NAME);

				taxString += "\n";
			}

		}

		return taxString;
	}

	
	// Walks and filters the map like getSummsProTaxTypesAsString but prints getTotalAbsoluteTax.
	// Entries are still chosen by a non-zero gross total, so a rate with gross sales and zero tax
	// still gets a line.
	private String getTaxProTaxTypesAsString(ZPartPayment report) {		
			
		String oneCharFormat = StringsUtil.getStringFromResource(activity,
				R.string.xpartpayment_tax_format_1char);
		
		String twoCharFormat = StringsUtil.getStringFromResource(activity,
				R.string.xpartpayment_tax_format_2chars);
		
		String taxString = "";
	
		Map<Float, BonTaxProducts> bonTaxProductsList = report
				.getBonTaxProductsList();
		
		for (BonTaxProducts bonTaxProducts : bonTaxProductsList.values()) {

			if (bonTaxProducts != null
					&& bonTaxProducts.getTotalBrutto() != 0f) {		
				
				String c = oneCharFormat;
				
				if(bonTaxProducts.getTax() >= 10f) {
					c = twoCharFormat;
				}
				
				taxString += StringsUtil.formatString(
						c,
						bonTaxProducts.getTax(), 
						bonTaxProducts.getTotalAbsoluteTax(), 
						Config.CURRENCY_NAME);

				taxString += "\n";
			}

		}

		return taxString;
	}
	
	
}
