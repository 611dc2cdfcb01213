/*
 * Handles the main screen's keypad. C clears the input and selection, plus and minus change the
 * selected order item's count by one, and digit keys build the count used for new order items. The
 * typed count lives in the activity's newOrderItemsCount and is echoed in the info box. Whether
 * that box is empty tells the next digit to start a new number or append to the current one.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

public class KeyboardButtonsListener implements View.OnTouchListener
{
	private static final String LOG_TAG = KeyboardButtonsListener.class
			.getSimpleName();

	public MainActivity activity;

	public KeyboardButtonsListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e)
	{

		if (e.getAction() == MotionEvent.ACTION_UP)
		{
			boolean setKey = true;

			TextView textView = (TextView) v;

			// The index is read before the count changes, and that same row is checked again
			// afterwards so the list highlight stays on it.
			int tmpSelectedOrderItemIndex = activity.formValues.selectedOrderItemIndex;

			if (textView.getTag().equals(Constants.KEYBOARD_C_BOTTON_TAG))
			{
				Clear();
				setKey = false;
			}

			if (textView.getTag().equals(Constants.KEYBOARD_PLUS_BOTTON_TAG))
			{
				// A saldo item cannot be changed here; an alert is shown and the count is not
				// touched.
				if (activity.selectedOrderItem != null
						&& activity.selectedOrderItem.isSaldo())
				{
					StringsUtil.showAlertMessageFromResource(activity,
							R.string.saldo_no_change_item_possible);
					return false;
				}

				OrderItemsModul.changeSelectedOrderItemProductCount(activity,
						activity.formValues.selectedOrderItemIndex, +1);

				activity.orderListContentView.setItemChecked(
						tmpSelectedOrderItemIndex, true);
				return false;
			}
			if (textView.getTag().equals(Constants.KEYBOARD_MINUS_BOTTON_TAG))
			{
				if (activity.selectedOrderItem != null
						&& activity.selectedOrderItem.isSaldo())
				{
					StringsUtil.showAlertMessageFromResource(activity,
							R.string.saldo_no_change_item_possible);
					return false;
				}

				OrderItemsModul.changeSelectedOrderItemProductCount(activity,
						activity.formValues.selectedOrderItemIndex, -1);

				activity.orderListContentView.setItemChecked(
						tmpSelectedOrderItemIndex, true);
				return false;
			}

			// C clears setKey, and plus and minus return early, so only the remaining keys reach
			// the digit handling.
			if (setKey)
			{
				setNewAddOrderItemsCount(textView.getTag().toString());
			}
		}
		return false;
	}

	private void setNewAddOrderItemsCount(String key)
	{
		int newOrderItemsCountInt = activity.newOrderItemsCount;
		// Digits are appended to the decimal text of the current count. For example, a shown count
		// of 12 followed by key 3 gives "123", which is 123.
		String text = newOrderItemsCountInt + "";

		// the default count is replaced by the first digit, except for 0 and 00; a typed count
		// is shown in the info box, which is empty until then
		if (newOrderItemsCountInt == Constants.NEW_ORDER_ITEM_DEFAULT_COUNT
				&& activity.messageBoxInfoView.getText().length() == 0)
		{
			if (!key.equals(Constants.KEYBOARD_0_BOTTON_TAG)
					&& !key.equals(Constants.KEYBOARD_00_BOTTON_TAG))
			{
				text = "";
			}
		}

		String textAppend = "";

		// Each tag is mapped to its digit text; a tag matching none appends nothing, so the
		// current count is parsed again unchanged.
		textAppend = (key.equals(Constants.KEYBOARD_1_BOTTON_TAG)) ? "1"
				: textAppend;
		textAppend = (key.equals(Constants.KEYBOARD_2_BOTTON_TAG)) ? "2"
				: textAppend;
		textAppend = (key.equals(Constants.KEYBOARD_3_BOTTON_TAG)) ? "3"
				: textAppend;
		textAppend = (key.equals(Constants.KEYBOARD_4_BOTTON_TAG)) ? "4"
				: textAppend;
		textAppend = (key.equals(Constants.KEYBOARD_5_BOTTON_TAG)) ? "5"
				: textAppend;
		textAppend = (key.equals(Constants.KEYBOARD_6_BOTTON_TAG)) ? "6"
				: textAppend;
		textAppend = (key.equals(Constants.KEYBOARD_7_BOTTON_TAG)) ? "7"
				: textAppend;
		textAppend = (key.equals(Constants.KEYBOARD_8_BOTTON_TAG)) ? "8"
				: textAppend;
		textAppend = (key.equals(Constants.KEYBOARD_9_BOTTON_TAG)) ? "9"
				: textAppend;
		textAppend = (key.equals(Constants.KEYBOARD_0_BOTTON_TAG)) ? "0"
				: textAppend;
		textAppend = (key.equals(Constants.KEYBOARD_00_BOTTON_TAG)) ? "00"
				: textAppend;

		try
		{
			text = text + textAppend;
			// A number too large for an int makes parseInt throw, and the count falls back to the
			// default.
			activity.newOrderItemsCount = Integer.parseInt(text);
		}
		catch (Exception ex)
		{
			activity.newOrderItemsCount = Constants.NEW_ORDER_ITEM_DEFAULT_COUNT;
		}

		// A parsed count of zero or less is not kept; it is replaced by the default.
		if (activity.newOrderItemsCount <= 0)
		{
			activity.newOrderItemsCount = Constants.NEW_ORDER_ITEM_DEFAULT_COUNT;
		}

		String mesText = StringsUtil.getStringFromResource(activity,
				R.string.added_items_count);
		// Writing the count to the info box makes the box non-empty, so the next digit appends
		// instead of starting over.
		activity.messageBoxInfoView.setText(String.format(mesText,
				activity.newOrderItemsCount));
	}

	private void Clear()
	{
		activity.newOrderItemsCount = Constants.NEW_ORDER_ITEM_DEFAULT_COUNT;
		// C resets the count, the selected index, the place number and the selected item all
		// together. It also empties the info box so the next digit starts a new count.
		activity.formValues.selectedOrderItemIndex = Constants.ORDER_ITEM_UNSELECTED;
		activity.formValues.selectedPlaceNumber = 0;
		activity.selectedOrderItem = null;

		activity.messageBoxInfoView.setText("");

		int seletedItemIndex = activity.orderListContentView
				.getCheckedItemPosition();
		// The currently checked row is unchecked, and then the user info view is shown.
		activity.orderListContentView.setItemChecked(seletedItemIndex, false);
		activity.showBoxUserInfoView();
	}
}
