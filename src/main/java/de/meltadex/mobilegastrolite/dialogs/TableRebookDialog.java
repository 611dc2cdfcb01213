/*
 * Builds the dialog that moves order items from the current table to another table. The upper list
 * is filled from the activity's order items, filtered by
 * OrderItemsModul.getOnlySaldoOrderItemsFromOrderItems. The lower list starts empty and collects
 * the items moved over, and two spinners pick the target level and table. Lists and spinners keep
 * their data in the shared formValues container; the item-click and button listeners receive this
 * dialog so they can change that data and call the show and refresh methods to redraw.
 * onCreateDialog must run first, since every other instance method reads the form view and
 * formValues it sets up.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.adapter.ListAdapter;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.ProductAddition;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.TableRebookDialogFormValues;
import de.meltadex.mobilegastrolite.listener.OrderItemsRebookDialogRebookedListener;
import de.meltadex.mobilegastrolite.listener.OrderItemsRebookDialogToRebookListener;
import de.meltadex.mobilegastrolite.listener.TablesRebookDialogControlButtonsListener;
import de.meltadex.mobilegastrolite.listener.TablesRebookDialogLevelListListener;
import de.meltadex.mobilegastrolite.listener.TablesRebookDialogLevelsTableListListener;
import de.meltadex.mobilegastrolite.modul.LevelsModul;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.ArrayList;
import java.util.Vector;

@SuppressLint({ "ValidFragment", "NewApi" })
public class TableRebookDialog
        extends BaseDialog {

    private static final String LOG_TAG = "TableRebookDialog";

    // These views are public so that listeners built with this dialog can read and update them.
    // They are null until onCreateDialog has inflated the form.
    public  TextView     messageBox;
    public  Spinner      tablesList;
    public  ListView     orderItemsListToRebookView;
    public  ListView     orderItemsListRebookedView;
    public  Spinner      levelsList;
    public  View         tableRebookDialogForm;
    // Holds both item lists, their display strings and the selected level and table. It is created
    // anew on each onCreateDialog call, so nothing from an earlier showing of the dialog carries
    // over.
    public  TableRebookDialogFormValues formValues;
    // Source of the order items and of the inflater, resources and context used by every view
    // built here.
    private MainActivity activity;

    // Only stores the activity; no view exists until onCreateDialog runs.
    @SuppressLint("ValidFragment")
    public TableRebookDialog(MainActivity activity) {
        super();
        this.activity = activity;


    }

    // Steps run in a fixed order. formValues must exist before either list is filled. The
    // to-rebook list must be assigned before it is shown. The level spinner is built before the
    // table spinner, which reads the level-dependent table list from formValues.
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // 1. Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();

        formValues = new TableRebookDialogFormValues(activity);

        tableRebookDialogForm = inflater.inflate(
                getLayoutResourceID(activity, R.layout.table_rebook_dialog),
                null
        );

        messageBox = (TextView) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_messageBox);

        // 1. Liste OrderItems Cвод должена показать OrderItems с statusOrder=Constants.ORDER_ITEM_SALDO
        orderItemsListToRebookView = (ListView) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_orderItemsListToRebookView);

        // The filter receives activity.orderItemsList.clone(), not the activity's list object
        // itself.
        formValues.orderItemsToRebookList = OrderItemsModul.getOnlySaldoOrderItemsFromOrderItems(
                activity.orderItemsList.clone()
        );

        orderItemsListToRebookView.setOnItemClickListener(
                new OrderItemsRebookDialogToRebookListener(this)
        );

        // Rows are stacked from the bottom and the list scrolls to its end when its data changes,
        // so the most recently added rows are the ones in view.
        orderItemsListToRebookView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        orderItemsListToRebookView.setStackFromBottom(true);

        // Подсвечивать выбранный элемент
        orderItemsListToRebookView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Runs only after orderItemsToRebookList is assigned above, because it reads that list to
        // build the rows.
        showOrderItemsToRebookListView();

        // 2. ListView OrderItems перепроведения
        orderItemsListRebookedView = (ListView) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_orderItemsListRebookedView);

        // The rebooked side starts empty on each creation and is filled later through the
        // listeners that receive this dialog.
        formValues.orderItemsRebookedList = new OrderItems();

        orderItemsListRebookedView.setOnItemClickListener(
                new OrderItemsRebookDialogRebookedListener(this)
        );

        orderItemsListRebookedView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        orderItemsListRebookedView.setStackFromBottom(true);

        // Подсвечивать выбранный элемент
        orderItemsListRebookedView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        showOrderItemsRebookedListView();

        // 3. Список залов
        showLevelsList();

        // 4. Список столов выбранного зала
        showLevelsTablesList();

        // 5. Buttons
        showControlButtons();

        builder.setView(tableRebookDialogForm);
        // Create the AlertDialog object and return it
        return builder.create();
    }



    // Fills the level spinner with the names of all levels. It then preselects the entry whose
    // name equals formValues.selectedLevel's name. The index comes from searching the same array
    // the adapter shows, so it maps directly to a spinner position. formValues.selectedLevel must
    // be non-null when this runs.
    public void showLevelsList() {
        levelsList = (Spinner) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_LevelsList);

        final String[] levelNames = LevelsModul.getLevelNamesArrayFromLevels(
        		LevelsModul.getAllLevels()
        );

        // The same layout is used for the closed spinner and for its drop-down rows.
        final int layoutUsed = getLayoutResourceID(activity, R.layout.spinner_dropdown_item_rebook_levels);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
        		activity.getApplicationContext(),
                layoutUsed,
                levelNames
        );

        adapter.setDropDownViewResource(layoutUsed);

        levelsList.setAdapter(adapter);

        levelsList.setOnItemSelectedListener(new TablesRebookDialogLevelListListener(activity, this));


        String levelName = formValues.selectedLevel.getLevelName();

        ArrayAdapter<String> myAdap = (ArrayAdapter<String>) levelsList.getAdapter();

        int spinnerPosition = StringsUtil.getIndexOfString(levelNames, levelName);

        //set the default according to value
        levelsList.setSelection(spinnerPosition);
    }


    /**
     * After levels list creation...
     */
    public void showLevelsTablesList() {

        // Reads formValues.selectedLevelTablesList for the choices and
        // formValues.selectedLevelsTable for the preselected name, so both must be set and the
        // table must be non-null. Each call looks up the spinner again and replaces its adapter,
        // so calling it after those values change redraws the table choices.
        tablesList = (Spinner) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_TablesList);

        final String[] levelsDetailsNames = LevelsModul.getLevelDetailNamesArrayFromLevelDetails(
        		formValues.selectedLevelTablesList
        );

        final int layoutUsed = getLayoutResourceID(activity, R.layout.spinner_dropdown_item_rebook_tables);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
        		activity.getApplicationContext(),
        		layoutUsed,
                levelsDetailsNames
        );

        adapter.setDropDownViewResource(layoutUsed);

        tablesList.setAdapter(adapter);

        tablesList.setOnItemSelectedListener(new TablesRebookDialogLevelsTableListListener(activity, this));

        String levelsTableName = formValues.selectedLevelsTable.getLevelDetailName();

        ArrayAdapter<String> myAdap = (ArrayAdapter<String>) levelsList.getAdapter();

        int spinnerPosition = StringsUtil.getIndexOfString(levelsDetailsNames, levelsTableName);

        //set the default according to value
        tablesList.setSelection(spinnerPosition);
    }

    // Wires nine buttons, each with its own TablesRebookDialogControlButtonsListener of the same
    // class. The tag set from Constants is the only thing that tells the buttons apart for that
    // listener. Actions are bound with setOnTouchListener rather than click listeners.
    public void showControlButtons() {

        Button keyboardOKButton = (Button) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_OKButton);
        keyboardOKButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
        keyboardOKButton.setOnTouchListener(
                new TablesRebookDialogControlButtonsListener(activity, this)
        );

        Button keyboardNOButton = (Button) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_NOButton);
        keyboardNOButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
        keyboardNOButton.setOnTouchListener(
                new TablesRebookDialogControlButtonsListener(activity, this)
        );


        Button allToRebookedButton = (Button) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_allToRebookedListButton);
        allToRebookedButton.setTag(Constants.ORDER_ITEMS_TABLE_REBOOK_ALL_BOTTON_TAG);
        allToRebookedButton.setOnTouchListener(
                new TablesRebookDialogControlButtonsListener(activity, this)
        );

        Button toRebookedButton = (Button) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_toRebookedListButton);
        toRebookedButton.setTag(Constants.ORDER_ITEMS_TABLE_REBOOK_BOTTON_TAG);
        toRebookedButton.setOnTouchListener(
                new TablesRebookDialogControlButtonsListener(activity, this)
        );

        Button undoRebookButton = (Button) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_undoRebookButton);
        undoRebookButton.setTag(Constants.ORDER_ITEMS_UNDO_TABLE_REBOOK_BOTTON_TAG);
        undoRebookButton.setOnTouchListener(
                new TablesRebookDialogControlButtonsListener(activity, this)
        );

        // SCROLLING TOP/DOWN

        Button scrollTopToRebookButton = (Button) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_keyboardScrollToTopToRebookViewButton);
        scrollTopToRebookButton.setTag(Constants.KEYBOARD_SCROLL_TO_TOP_TO_REBOOK_BOTTON_TAG);
        scrollTopToRebookButton.setOnTouchListener(
                new TablesRebookDialogControlButtonsListener(activity, this)
        );

        Button scrollDownToRebookButton = (Button) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_keyboardScrollToDownToRebookViewButton);
        scrollDownToRebookButton.setTag(Constants.KEYBOARD_SCROLL_TO_DOWN_TO_REBOOK_BOTTON_TAG);
        scrollDownToRebookButton.setOnTouchListener(
                new TablesRebookDialogControlButtonsListener(activity, this)
        );

        Button scrollTopRebookedButton = (Button) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_keyboardScrollToTopRebookedViewButton);
        scrollTopRebookedButton.setTag(Constants.KEYBOARD_SCROLL_TO_TOP_REBOOKED_BOTTON_TAG);
        scrollTopRebookedButton.setOnTouchListener(
                new TablesRebookDialogControlButtonsListener(activity, this)
        );

        Button scrollDownRebookedButton = (Button) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_keyboardScrollToDownRebookedViewButton);
        scrollDownRebookedButton.setTag(Constants.KEYBOARD_SCROLL_TO_DOWN_REBOOKED_BOTTON_TAG);
        scrollDownRebookedButton.setOnTouchListener(
                new TablesRebookDialogControlButtonsListener(activity, this)
        );
    }

    /**
     * Show ListView (OrdersListView), move orders into ArrayList for scrolling...
     */
    public void showOrderItemsToRebookListView()
    {
        // A new string list is created on each call, so the rows are rebuilt from
        // orderItemsToRebookList rather than appended to an earlier set.
        formValues.orderItemsToRebookViewArrayList = new ArrayList<String>();

        Vector<OrderItem> orders = formValues.orderItemsToRebookList.getOrderItems();

        // With no items the loop below adds nothing, and the view would still be bound to the
        // previous string list. So it is re-bound here to the new, empty one.
        if(orders == null || orders.size() == 0) {
            refreshOrdersListToSplitView();
        }

        // When the to-rebook side is empty, the rebooked view is also re-bound to its current
        // string list.
        if(orders != null && orders.size() == 0) {
            refreshOrdersListRebookedView();
        }

        // Each non-null item goes through the add method, which sets a fresh adapter per item. For
        // 5 items the adapter is replaced 5 times, and the last one holds all 5 rows. Null entries
        // are skipped without a row.
        for(int i=0; i<orders.size(); i++) {
            OrderItem orderItem = orders.get(i);
            if (orderItem != null) {
                refreshOrdersListToRebookViewByAdd(activity, orderItem);
            }
        }

        orderItemsListToRebookView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }


    /**
     * Add order line to top ListView (allowed orders) ArrayList and orders list...
     */
    public void refreshOrdersListToRebookViewByAdd(
            MainActivity activity,
            OrderItem orderItem) {

        String orderItemText = makeOrderItemText(
                activity,
                orderItem
        );
        formValues.orderItemsToRebookViewArrayList.add(orderItemText);

        // Rebinding after each added string makes the new row appear without relying on the
        // adapter noticing a change to its backing list.
        refreshOrdersListToSplitView();
    }

    // Looks up the to-rebook ListView again by id. It binds it to a new ListAdapter over
    // formValues.orderItemsToRebookViewArrayList, using the platform's simple_list_item_1 row
    // layout.
    public void refreshOrdersListToSplitView() {

        orderItemsListToRebookView = (ListView) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_orderItemsListToRebookView);

        ListAdapter adapter = new ListAdapter(
        		activity,
                android.R.layout.simple_list_item_1,
                formValues.orderItemsToRebookViewArrayList
        );

        orderItemsListToRebookView.setAdapter(adapter);
    }

    /**
     * Show ListView of re-booked order items...
     */
    public void showOrderItemsRebookedListView()
    {
        // Same rebuild as the to-rebook side: a fresh string list filled from
        // formValues.orderItemsRebookedList.
        formValues.orderItemsRebookedViewArrayList = new ArrayList<String>();

        Vector<OrderItem> orders = formValues.orderItemsRebookedList.getOrderItems();

        // Without this, an empty rebooked list would leave the view bound to the string list from
        // the previous call.
        if(orders == null || orders.size() == 0) {
            refreshOrdersListRebookedView();
        }

        // Null entries are skipped; every other item is formatted and the view is re-bound once
        // per item.
        for(int i=0; i<orders.size(); i++) {
            OrderItem orderItem = orders.get(i);
            if (orderItem != null) {
                refreshOrdersListRebookedViewByAdd(activity, orderItem);
            }
        }

        orderItemsListRebookedView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Add order line into re-booked ListView
     */
    public void refreshOrdersListRebookedViewByAdd(
            MainActivity activity,
            OrderItem orderItem) {

        String orderItemText = makeOrderItemText(
                activity,
                orderItem
        );

        formValues.orderItemsRebookedViewArrayList.add(orderItemText);

        refreshOrdersListRebookedView();
    }

    // Looks up the rebooked ListView by id and binds it to a new adapter over
    // formValues.orderItemsRebookedViewArrayList.
    public void refreshOrdersListRebookedView() {
        orderItemsListRebookedView = (ListView) tableRebookDialogForm.findViewById(
                R.id.tableRebookDialogForm_orderItemsListRebookedView);

        ListAdapter adapter = new ListAdapter(activity,
                android.R.layout.simple_list_item_1,
                formValues.orderItemsRebookedViewArrayList
        );

        orderItemsListRebookedView.setAdapter(adapter);
    }

    // Builds the display line for one item. It chooses a note, picks a template by whether a
    // supplement name exists, formats nine values into it, and then appends one formatted line per
    // addition.
    public static String makeOrderItemText(MainActivity activity, OrderItem orderItem) {

        String notesText = "";

        if (orderItem.isHappyHour()){
            notesText = StringsUtil.getStringFromResource(activity, R.string.order_list_item_note_happy_hour);
        }

        // A discount replaces the happy-hour note rather than extending it. An item that is both
        // happy hour and discounted shows only the discount note.
        if(orderItem.getProductDiscount() > 0){
            notesText = StringsUtil.getStringFromResource(activity, R.string.order_list_item_note_discount);
        }

        // Saldo items get Constants.HACK_MARK appended after whichever note was chosen, or on its
        // own when no note applies.
        if(orderItem.isSaldo()){
            notesText = notesText + Constants.HACK_MARK;
        }


        String orderItemText = StringsUtil.getStringFromResource(activity, R.string.order_list_item);

        // A supplement name that is blank after trimming counts as absent and keeps the plain
        // template.
        if (orderItem.getProductSupplementName() != null && ! orderItem.getProductSupplementName().trim().equals("")) {
            orderItemText = StringsUtil.getStringFromResource(activity, R.string.order_list_item_with_supplement);
        }

        String buffTableNumber = "" + orderItem.getPlaceNumber();

        // Place number 0 shows the table-total text instead of a number; place 3 shows "3".
        if (orderItem.getPlaceNumber() == 0) {
            buffTableNumber = StringsUtil.getStringFromResource(activity, R.string.order_list_place_note_table_total);
        }

        // All nine values are passed in this order every time. String.format ignores arguments the
        // chosen template does not reference, so the plain template can leave out the supplement
        // name.
        orderItemText = String.format(
                orderItemText
                , buffTableNumber
                , OrderItemsModul.getOrderItemGangString(orderItem.getGangNumber())
                , orderItem.getPLU()
                , orderItem.getProductCount()
                , orderItem.getProductPriceWithAll()
                , Config.CURRENCY_NAME
                , notesText
                , orderItem.getProductName()
                , orderItem.getProductSupplementName()
        );

        // Additions are appended only when the list exists; an empty list contributes "".
        if (orderItem.getProductAdditionsList() != null) {
            orderItemText = orderItemText + makeOrderItemAdditionsText(
                    activity,
                    orderItem
            );
        }

        return orderItemText;
    }

    // Returns "" for a null item or a null additions list. Otherwise it concatenates one formatted
    // line per non-null addition.
    public static String makeOrderItemAdditionsText(MainActivity activity, OrderItem orderItem) {

        String productAdditionsText = "";

        if (orderItem != null && orderItem.getProductAdditionsList() != null) {

            // Iterates over a shallow clone of the Vector, so adding or removing entries in the
            // item's own list does not change this loop.
            Vector<ProductAddition> productAddons =
                    (Vector<ProductAddition>) orderItem.getProductAdditionsList().clone();

            ProductAddition productAddon = null;

            for(int j=0; j<productAddons.size(); j++){

                productAddon = productAddons.get(j);

                if (productAddon != null){

                    String additionalItemBullet = StringsUtil.getStringFromResource(activity, R.string.order_list_addition_item_bullet);

                    // The without and extra checks are independent, so an addition flagged as both
                    // gets both texts after the bullet.
                    if (productAddon.isProductSelectedAdditionWithout()){
                        additionalItemBullet = additionalItemBullet + StringsUtil.getStringFromResource(activity, R.string.order_list_addition_without_item_name);
                    }

                    if (productAddon.isProductSelectedAdditionExtra()){
                        additionalItemBullet = additionalItemBullet + StringsUtil.getStringFromResource(activity, R.string.order_list_addition_extra_item_name);
                    }


                    String additionalItemName = productAddon.getProductAdditionName();

                    String additionalItemText = StringsUtil.getStringFromResource(activity, R.string.order_list_item_addition);

                    // Lines are joined with no separator added here, so any line break between
                    // additions has to come from the order_list_item_addition template.
                    productAdditionsText = productAdditionsText + String.format(
                            additionalItemText
                            ,	additionalItemBullet
                            ,	additionalItemName
                            ,	productAddon.getProductSelectedAdditionPrice()
                            ,	Config.CURRENCY_NAME
                    );
                }
            } // for products addons list...
        }

        return productAdditionsText;
    }

}
