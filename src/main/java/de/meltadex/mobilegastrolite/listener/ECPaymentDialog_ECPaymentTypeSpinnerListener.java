/*
 * Switches the EC payment dialog between two button layouts as the payment-type spinner changes.
 * Any position other than 0 hides the transaction start button, shows the OK button and shows the
 * ec_payment_dialog_name text. Position 0 does the reverse with the
 * ec_payment_dialog_with_zwt_name text, but only when Config.EC_CASH_SERVER_IP is non-empty;
 * otherwise the buttons and message keep their current state. Any exception, including from the
 * resource lookups, is ignored.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.dialogs.ECPaymentDialog;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class ECPaymentDialog_ECPaymentTypeSpinnerListener implements AdapterView.OnItemSelectedListener
{
	private static final String LOG_TAG = "ECPaymentDialog_ECPaymentTypeSpinnerListener";

	public ECPaymentDialog parentDialog;	
	
   public ECPaymentDialog_ECPaymentTypeSpinnerListener(final ECPaymentDialog _parentDialog)
   {
	   parentDialog = _parentDialog;  
   }

@Override
public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
{
	try
	{
		
		String withOutZVTString = StringsUtil.getStringFromResource(parentDialog.getActivity(), R.string.ec_payment_dialog_name);
		String withZVTString = StringsUtil.getStringFromResource(parentDialog.getActivity(), R.string.ec_payment_dialog_with_zwt_name);
		
		if(pos != 0)
		{
			
			parentDialog.startECTransactionButton.setVisibility(View.INVISIBLE);
			parentDialog.ecOKButton.setVisibility(View.VISIBLE);
			parentDialog.messageBox.setText(withOutZVTString);
			
		} else
		{
			//Prüfen, ob ein EC-Cash-Server in Config eingetragen ist
			if((Config.EC_CASH_SERVER_IP!=null) && (!Config.EC_CASH_SERVER_IP.isEmpty()))
			{
			   parentDialog.startECTransactionButton.setVisibility(View.VISIBLE);
			   parentDialog.ecOKButton.setVisibility(View.INVISIBLE);
			   
			   parentDialog.messageBox.setText(withZVTString);
			}  
		}
		
	} catch(Exception e)
	{
	}
	
}

@Override
public void onNothingSelected(AdapterView<?> parent)
{	
	
}
   
   
}
