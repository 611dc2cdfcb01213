/*
 * Handles the control buttons of the order-split dialog: it moves order items between the dialog's
 * to-split and splitted lists, scrolls either list four rows at a time, and hands the splitted
 * items to the payment screen. Both lists live in parentDialog.formValues and are shared with the
 * two item-click listeners, which store the selected item and index that the single-item move and
 * undo read. Each move changes the lists, calls initTempValues, then redraws both list views. On
 * OK, a non-empty splitted list takes the customer of the to-split list, is cloned into the
 * activity session and PaymentActivity is started.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.OrderItemsSplitDialog;
import de.meltadex.mobilegastrolite.fiskal.tse.modul.TSETransactionModul;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

@SuppressLint("NewApi")
public class OrderItemsSplitDialogControlButtonsListener implements View.OnTouchListener {
    private static final String LOG_TAG = "OrderItemsSplitDialogControlButtonsListener";

    public MainActivity activity;
    public OrderItemsSplitDialog parentDialog;

    public OrderItemsSplitDialogControlButtonsListener(MainActivity controllerActivity,
                                                       OrderItemsSplitDialog controllerParentDialog) {
        this.activity = controllerActivity;
        this.parentDialog = controllerParentDialog;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Only the release of a touch acts; down and move events fall straight through to the
        // final return.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TextView button = (TextView) v;

            // Buttons are told apart by their view tag, compared as a string; a tag matching none
            // of the constants does nothing.
            if (button.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG)) {
                doClose();
                return false;
            }

            if (button.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG)) {
                doSplit();
                return false;
            }

            // This branch has no return, so control goes on through the remaining tag checks
            // before reaching the final return.
            if (button.getTag().toString().equals(Constants.ALL_ORDER_ITEMS_FROM_PLACE_SPLIT_BOTTON_TAG)) {
                moveAllOrderItemFromPlaceToSplittedList();
            }

            if (button.getTag().toString().equals(Constants.ORDER_ITEMS_SPLIT_BOTTON_TAG)) {
                moveOrderItemToSplittedList();
                return false;
            }

            if (button.getTag().toString().equals(Constants.ORDER_ITEMS_UNDO_SPLIT_BOTTON_TAG)) {
                undoSplitOrderItemList();
                return false;
            }

            if (button.getTag().equals(Constants.KEYBOARD_SCROLL_TO_TOP_TO_SPLIT_BOTTON_TAG)) {
                try {
                    int splitListCount = parentDialog.orderItemsListToSplitView.getCount();
                    // Scroll up four rows from the first visible one, clamped at the top: with row
                    // 2 first visible, 2 - 4 = -2 becomes 0.
                    int firstVisiblePosition = parentDialog.orderItemsListToSplitView
                            .getFirstVisiblePosition() - 4;
                    if (firstVisiblePosition < 0)
                        firstVisiblePosition = 0;
                    parentDialog.orderItemsListToSplitView.setSelection(firstVisiblePosition);
                } catch (Exception e) {
                }
                return false;

            }

            if (button.getTag().equals(Constants.KEYBOARD_SCROLL_TO_DOWN_TO_SPLIT_BOTTON_TAG)) {
                try {
                    int splitListCount = parentDialog.orderItemsListToSplitView.getCount();
                    // Scroll down four rows, e.g. from first visible row 10 to selection 14; no
                    // upper clamp is applied, and any exception is swallowed so the press does
                    // nothing more.
                    int firstVisiblePosition = parentDialog.orderItemsListToSplitView
                            .getFirstVisiblePosition() + 4;
                    parentDialog.orderItemsListToSplitView.setSelection(firstVisiblePosition);
                } catch (Exception e) {
                }
                return false;

            }

            // This branch and the next repeat the four-row scrolling for the splitted list,
            // clamped at 0 going up and unclamped going down.
            if (button.getTag().equals(Constants.KEYBOARD_SCROLL_TO_TOP_SPLITED_BOTTON_TAG)) {
                try {
                    int splittedListCount = parentDialog.orderItemsListSplitedView.getCount();
                    int firstVisiblePosition = parentDialog.orderItemsListSplitedView
                            .getFirstVisiblePosition()
                            - 4;
                    if (firstVisiblePosition < 0)
                        firstVisiblePosition = 0;
                    parentDialog.orderItemsListSplitedView.setSelection(firstVisiblePosition);
                } catch (Exception e) {
                }
                return false;

            }

            if (button.getTag().equals(Constants.KEYBOARD_SCROLL_TO_DOWN_SPLITED_BOTTON_TAG)) {
                try {
                    int splittedListCount = parentDialog.orderItemsListSplitedView.getCount();
                    int firstVisiblePosition = parentDialog.orderItemsListSplitedView
                            .getFirstVisiblePosition()
                            + 4;
                    parentDialog.orderItemsListSplitedView.setSelection(firstVisiblePosition);
                } catch (Exception e) {
                }

            }
        }
        return false;
    }

    // move all orderItems from place to splitted-list
    private void moveAllOrderItemFromPlaceToSplittedList() {
        int placeNumber = 0;
        String placeNumberString = parentDialog.placesList.getSelectedItem().toString();
        // The place list's selected entry text is turned into a place number by
        // ParserUtils.getIntFromString.
        placeNumber = ParserUtils.getIntFromString(placeNumberString);

        Vector<OrderItem> orderItemsFromPlace = parentDialog.formValues.orderItemsToSplitList.getOrderItemsByPlaceNumber(placeNumber);
        // Each non-null item of that place is appended to the splitted list and then removed from
        // the to-split list through removeItemsByOrderIdName with its order id name.
        for (int i = 0; i < orderItemsFromPlace.size(); i++) {
            OrderItem tempOrderItem = orderItemsFromPlace.get(i);
            if (tempOrderItem != null) {
                parentDialog.formValues.orderItemsSplitedList.addOrderItem(tempOrderItem);
                parentDialog.formValues.orderItemsToSplitList.removeItemsByOrderIdName(tempOrderItem.getOrderIdName());
            }
        }

        // With both lists changed, initTempValues runs before the two list views are rebuilt from
        // formValues.
        parentDialog.formValues.initTempValues();
        parentDialog.showOrderItemsToSplitListView();
        parentDialog.showOrderItemsSplitedListView();

    }

    // move orderItem from to-split to splited list
    private void moveOrderItemToSplittedList() {
        // Acts only after a row of the to-split list was clicked; the stored item is the clone
        // made by the to-split item listener.
        if (parentDialog.formValues.selectedToSplitOrderItem != null) {

            OrderItem selectedOrderItem = parentDialog.formValues.selectedToSplitOrderItem;

            parentDialog.formValues.orderItemsSplitedList.addOrderItem(selectedOrderItem);

            // The row removed is whatever now sits at the index saved when that row was clicked.
            int selectedOrderItemIndex = parentDialog.formValues.selectedToSplitIndex;
            parentDialog.formValues.orderItemsToSplitList
                    .removeOrderItems(selectedOrderItemIndex);

            parentDialog.formValues.initTempValues();
            parentDialog.showOrderItemsToSplitListView();
            parentDialog.showOrderItemsSplitedListView();
        }
    }

    // move orderItem from splited list back to to-split list
    private void undoSplitOrderItemList() {
        // Mirror of the move above: the item and index saved by the splitted-list listener send
        // one row back to the to-split list.
        if (parentDialog.formValues.selectedSplitedOrderItem != null) {
            OrderItem selectedOrderItem = parentDialog.formValues.selectedSplitedOrderItem;
            parentDialog.formValues.orderItemsToSplitList.addOrderItem(selectedOrderItem);

            int unselectedOrderItemIndex = parentDialog.formValues.selectedSplitedIndex;
            parentDialog.formValues.orderItemsSplitedList
                    .removeOrderItems(unselectedOrderItemIndex);

            parentDialog.formValues.initTempValues();
            parentDialog.showOrderItemsToSplitListView();
            parentDialog.showOrderItemsSplitedListView();
        }
    }

    // check items and move from to split to payment
    private boolean doSplit() {

        // a TSE failure is only reported, the split goes on
        if (Config.USE_TSE) {
            // With TSE enabled, the TSE is initialised at the configured server address and port
            // before the split is checked.
            boolean tseReadyStatus = TSETransactionModul.initTSE(Config.TSE_SERVER_IP, Config.TSE_SERVER_PORT);
            if (!tseReadyStatus) {
                StringsUtil.showAlertMessageFromResource(activity, R.string.payment_tse_false_status_error);
                // After the alert, a 500 ms pause through DevicesUtil.Sleep comes before the split
                // goes on.
                DevicesUtil.Sleep(500L);
            }
        }

        // The to-split list is cloned and the customer read from that clone; the list itself is
        // left as it is.
        OrderItems orderItemsToSplittedList = parentDialog.formValues.orderItemsToSplitList
                .clone();

        // check splitted Items
        if (parentDialog.formValues.orderItemsSplitedList == null
                || parentDialog.formValues.orderItemsSplitedList.size() == 0) {
            // An absent or empty splitted list stops here with an alert and no payment.
            StringsUtil.showAlertMessageFromResource(activity,
                    R.string.orders_split_no_splitted_items_error);
            return false;
        }

        Customer tempCustomer = orderItemsToSplittedList.getCustomer();

        // The splitted list takes over the customer of the to-split list before it is passed on.
        parentDialog.formValues.orderItemsSplitedList.setCustomer(tempCustomer);

        toPayment();

        return true;
    }

    // put splitted items to activity session and switch to payment-activity
    private void toPayment() {
        // A clone of the splitted list is stored in the activity session under the key
        // "TO_PAYMENT_ORDER_ITEMS", which must match wherever that session value is read; the
        // dialog is not dismissed here.
        OrderItems tempOrderItems = parentDialog.formValues.orderItemsSplitedList.clone();
        activity.activitysSession.addSessionValue(
                "TO_PAYMENT_ORDER_ITEMS", tempOrderItems);
        // PaymentActivity is started only once the session value is in place.
        activity.startOtherActivity(PaymentActivity.class);
    }

    // close split dialog
    private void doClose() {
        parentDialog.dismiss();
    }

}
