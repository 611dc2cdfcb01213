package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.adapter.ListAdapter;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.ProductOrderItemsSplitDialogFormValues;
import de.meltadex.mobilegastrolite.listener.OrderItemsSplitDialogControlButtonsListener;
import de.meltadex.mobilegastrolite.listener.OrderItemsSplitDialogSplitedListener;
import de.meltadex.mobilegastrolite.listener.OrderItemsSplitDialogToSplitListener;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.ArrayList;

/**
 * Splits the bill: lines are moved from the to-split list to the split list, one at a time or a
 * whole seat at a time, and back by undo. OK (OrderItemsSplitDialogControlButtonsListener) takes
 * the split lines to payment.
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class OrderItemsSplitDialog extends BaseDialog {

	private static final String LOG_TAG = "OrderItemsSplitDialog";

	public Spinner placesList;
	public ListView orderItemsListToSplitView;
	public ListView orderItemsListSplitedView;
	public View orderItemsSplitDialogForm;
	public ProductOrderItemsSplitDialogFormValues formValues;
	private MainActivity activity;

	@SuppressLint("ValidFragment")
	public OrderItemsSplitDialog(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		orderItemsSplitDialogForm = activity.getLayoutInflater().inflate(
				getLayoutResourceID(activity, R.layout.order_items_split_dialog), null);

		formValues = new ProductOrderItemsSplitDialogFormValues();

		// Only the lines that may be paid are offered: the saldo lines, or all lines with
		// ALLOW_NO_SALDO_ITEMS_PAYMENT (as the payment button does). A clone, so the table's own
		// list stays untouched until payment.
		formValues.orderItemsToSplitList = OrderItemsModul.getOnlySaldoOrderItemsFromOrderItems(
				activity.orderItemsList.clone());
		formValues.orderItemsSplitedList = new OrderItems();

		// 1. lines to split
		orderItemsListToSplitView = findListViewById(orderItemsSplitDialogForm,
				R.id.orderItemsSplitDialogForm_orderItemsListToSplitView);
		orderItemsListToSplitView.setOnItemClickListener(new OrderItemsSplitDialogToSplitListener(this));
		orderItemsListToSplitView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		showOrderItemsToSplitListView();

		// 2. lines split off
		orderItemsListSplitedView = findListViewById(orderItemsSplitDialogForm,
				R.id.orderItemsSplitDialogForm_orderItemsListSplitedView);
		orderItemsListSplitedView.setOnItemClickListener(new OrderItemsSplitDialogSplitedListener(this));
		orderItemsListSplitedView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		showOrderItemsSplitedListView();

		// 3. seats
		showPlacesList();

		// 4. buttons
		showControlButtons();

		builder.setView(orderItemsSplitDialogForm);
		return builder.create();
	}

	// Seat spinner as in SetAktivePlaceDialog: the whole table (parsed as place 0), then 1..50.
	public void showPlacesList() {
		placesList = findSpinnerById(orderItemsSplitDialogForm, R.id.orderItemsSplitDialogForm_placesList);

		String[] placeValues = new String[51];
		placeValues[0] = StringsUtil.getStringFromResource(activity, R.string.place_note_table_total);
		for (int i = 1; i < 51; i++) {
			placeValues[i] = "" + i;
		}

		int spinnerLayout = getLayoutResourceID(activity, R.layout.areas_spinner_dropdown_item);
		ArrayAdapter<String> placesAdapter = new ArrayAdapter<String>(
				activity.getApplicationContext(), spinnerLayout, placeValues);
		placesAdapter.setDropDownViewResource(spinnerLayout);
		placesList.setAdapter(placesAdapter);
	}

	// One listener per button; the tag tells it which action was pressed.
	public void showControlButtons() {

		setControlButton(R.id.orderItemsSplitDialogForm_OKButton, Constants.KEYBOARD_OK_BOTTON_TAG);
		setControlButton(R.id.orderItemsSplitDialogForm_NOButton, Constants.KEYBOARD_NO_BOTTON_TAG);

		setControlButton(R.id.orderItemsSplitDialogForm_toSplitedListButton,
				Constants.ORDER_ITEMS_SPLIT_BOTTON_TAG);
		setControlButton(R.id.orderItemsSplitDialogForm_allFromPlaceToSplitedListButton,
				Constants.ALL_ORDER_ITEMS_FROM_PLACE_SPLIT_BOTTON_TAG);
		setControlButton(R.id.orderItemsSplitDialogForm_undoSplitButton,
				Constants.ORDER_ITEMS_UNDO_SPLIT_BOTTON_TAG);

		// SCROLLING TOP/DOWN
		setControlButton(R.id.orderItemsSplitDialogForm_keyboardScrollToTopToSplitViewButton,
				Constants.KEYBOARD_SCROLL_TO_TOP_TO_SPLIT_BOTTON_TAG);
		setControlButton(R.id.orderItemsSplitDialogForm_keyboardScrollToDownToSplitViewButton,
				Constants.KEYBOARD_SCROLL_TO_DOWN_TO_SPLIT_BOTTON_TAG);
		setControlButton(R.id.orderItemsSplitDialogForm_keyboardScrollToTopSplitedViewButton,
				Constants.KEYBOARD_SCROLL_TO_TOP_SPLITED_BOTTON_TAG);
		setControlButton(R.id.orderItemsSplitDialogForm_keyboardScrollToDownSplitedViewButton,
				Constants.KEYBOARD_SCROLL_TO_DOWN_SPLITED_BOTTON_TAG);
	}

	private void setControlButton(int buttonId, String tag) {
		Button button = findButtonById(orderItemsSplitDialogForm, buttonId);
		button.setTag(tag);
		button.setOnTouchListener(new OrderItemsSplitDialogControlButtonsListener(activity, this));
	}

	/**
	 * Rebuilds the to-split rows from formValues.orderItemsToSplitList. One row per line, so a
	 * row position is the line's index in the list.
	 */
	public void showOrderItemsToSplitListView() {
		formValues.orderItemsToSplitViewArrayList = makeOrderItemsTextList(formValues.orderItemsToSplitList);
		orderItemsListToSplitView.setAdapter(new ListAdapter(activity,
				android.R.layout.simple_list_item_1,
				formValues.orderItemsToSplitViewArrayList));
	}

	/**
	 * Rebuilds the split rows from formValues.orderItemsSplitedList, index-aligned as above.
	 */
	public void showOrderItemsSplitedListView() {
		formValues.orderItemsSplitedViewArrayList = makeOrderItemsTextList(formValues.orderItemsSplitedList);
		orderItemsListSplitedView.setAdapter(new ListAdapter(activity,
				android.R.layout.simple_list_item_1,
				formValues.orderItemsSplitedViewArrayList));
	}

	private ArrayList<String> makeOrderItemsTextList(OrderItems orderItems) {
		ArrayList<String> orderItemsTexts = new ArrayList<String>();
		for (int i = 0; i < orderItems.size(); i++) {
			orderItemsTexts.add(OrderItemsModul.makeOrderItemText(activity, orderItems.getOrderItem(i)));
		}
		return orderItemsTexts;
	}

}
