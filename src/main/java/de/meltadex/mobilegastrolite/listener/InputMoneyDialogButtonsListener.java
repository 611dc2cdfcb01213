/*
 * Handles the two buttons of the money-in dialog: one closes it, the other books the entered
 * amount. Booking checks the amount and creates an input-money bon for the logged-in user. It then
 * reads that bon back from the last paid orders, opens the cash box, prints the bon and closes the
 * dialog.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.InputMoneyDialog;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.PrintModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class InputMoneyDialogButtonsListener implements View.OnTouchListener
{
	private static final String LOG_TAG = InputMoneyDialogButtonsListener.class
			.getSimpleName();
	private static final boolean PRINT_LOG = false;

	public MainActivity activity;
	public InputMoneyDialog parentDialog;

	// ===================================================================================
	public InputMoneyDialogButtonsListener(MainActivity activity,
			InputMoneyDialog parentDialog)
	{
		this.activity = activity;
		this.parentDialog = parentDialog;
	}

	// ===================================================================================
	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_UP)
		{
			TextView textView = (TextView) v;

			if (textView.getTag().toString()
					.equals(Constants.KEYBOARD_NO_BOTTON_TAG))
			{
				parentDialog.dismiss();
			}

			if (textView.getTag().toString()
					.equals(Constants.KEYBOARD_OK_BOTTON_TAG))
			{
				doInputMoney();
			}
		}
		// False leaves the touch unconsumed, so the button keeps its normal handling.
		return false;
	}

	// ===================================================================================
	private boolean checkInputMoneyFormValues()
	{
		// CHECK VALUE:
		String cashMoneyString = parentDialog.inputCashMoney.getEditableText()
				.toString();

		float value = ParserUtils.getFloatFromString(cashMoneyString);

		// Written as a negated test, this rejects NaN as well as zero and negatives, because NaN >
		// 0 is false. For example, "0" and "-5" both fail.
		if (!(value > 0f))
		{
			return false;
		}

		return true;
	}

	// ===================================================================================
	private void doInputMoney()
	{
		if (!checkInputMoneyFormValues())
		{
			StringsUtil.showAlertMessageFromResource(activity,
					R.string.input_money_false_value);

			// After a rejected amount the dialog stays open so the value can be corrected.
			return;
		}

		String cashMoneyString = parentDialog.inputCashMoney.getEditableText()
				.toString();
		// The text is parsed again here because the check above only returns a boolean.
		float value = ParserUtils.getFloatFromString(cashMoneyString);

		String comment = parentDialog.inputCashComment.getEditableText()
				.toString();

		boolean resultInpitCashCorrect = PaymentModul.createNewInputMoneyBon(
				value, comment, activity.activitysSession.getLoggedUser());

		if (resultInpitCashCorrect)
		{
			// The saved bon is not returned by the create call, so it is read back from the most
			// recent paid orders.
			Bon savedBon = PaymentModul.getBonFromPaidOrders(PaymentModul
					.getLastPaidOrders());

			// Print Bon:
			PrintModul.openCashBox();
			PrintModul.printInputMoneyBon(savedBon);

			// The dialog is closed only after a successful booking; if booking fails it stays open
			// without a message.
			parentDialog.dismiss();
		}
	}

}
