/*
 * Handles the release of a touch on the X part-payment dialog's buttons. The cancel tag dismisses
 * the dialog. The print tag prints the dialog's zPartPaymentReport on the default printer driver
 * and shows an alert when printing reports failure.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.PrinterDriver;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.XPartPaymentDialog;
import de.meltadex.mobilegastrolite.modul.PrintModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class XPartPaymentDialog_ControlButtonsListener implements View.OnTouchListener {
	
	public MainActivity activity;
	public XPartPaymentDialog parentDialog;
	
 	private static final String LOG_TAG = "XPartPaymentDialogButtonsListener";
	
 	private static final boolean PRINT_LOG = false;
 	

	public XPartPaymentDialog_ControlButtonsListener(MainActivity activity, XPartPaymentDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
	
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			TextView textview = (TextView) view;

			// The two tag checks are separate ifs rather than an if-else chain; a tag matching
			// neither does nothing.
			if (textview.getTag().toString()
					.equals(Constants.CONTROL_CANCEL_BOTTON_TAG)) {
				
				parentDialog.dismiss();
				
			}
			if (textview.getTag().toString()
					.equals(Constants.CONTROL_PRINT_XPARTPAYMENT_BOTTON_TAG)) {
				
				if (	! doPrintXPartPayment() ){
					
					StringsUtil.showAlertMessageFromResource(activity,R.string.print_xpartpayment_error);	
				}
			}			
		}

		// The touch is never consumed, whatever the tag.
		return false;
	}

	
	/**
	 * Drucken des X-Teilzahlungsberichts.
	 * @return true, wenn der Druck erfolgreich war.
	 */
	private boolean doPrintXPartPayment(){
    	
		// The print button is disabled while printXPartPayment runs and enabled again afterwards;
		// the print call's boolean result is returned to the caller.
		parentDialog.printButton.setEnabled(false);
		
		PrinterDriver printerDriver	=	PrintModul.getDefaultPrinterDriver();
		
		boolean res =  PrintModul.printXPartPayment(parentDialog.zPartPaymentReport, printerDriver);
		
		parentDialog.printButton.setEnabled(true);
		
		return res;
    }	
}
