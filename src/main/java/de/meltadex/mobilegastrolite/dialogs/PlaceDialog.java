/*
 * Edits the place number, course (gang) number and comment of an order item. The fields are
 * prefilled from the activity's newTemporaryOrderItem and then from the item chosen as source:
 * selectedOrderItem, or newTemporaryOrderItem when useTempOrderItemFlag is set. Three quick
 * buttons (appetizer, main course, dessert) write a course number into the gang field when the
 * finger lifts; in temp mode they also store it on newTemporaryOrderItem, creating that item if it
 * is still null. OK and NO go to PlaceButtonsListener, which receives this dialog and its public
 * fields.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.PlaceButtonsListener;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint({"ValidFragment","NewApi"})
public class PlaceDialog extends BaseDialog {
    private static final String LOG_TAG = PlaceDialog.class.getSimpleName();

    // False (the default of the one-argument constructor) means selectedOrderItem is the source
    // and the course buttons only change the gang field; true switches both to the activity's
    // newTemporaryOrderItem.
    public boolean useTempOrderItemFlag = false;

    public Button okButton;
    public Button cancelButton;
    public EditText  orderItemPlace;
    public EditText  orderItemGang;
    public EditText  orderItemComment;
    View placeDialogForm;
    public Button selectProductSGKAppetizer;
    public Button selectProductSGKDessert;
    public Button selectProductSGKMaincourse;

    private MainActivity activity;

    @SuppressLint("ValidFragment")
    public PlaceDialog(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressLint("ValidFragment")
    public PlaceDialog(MainActivity activity, boolean useTempOrderItemFlag) {
        super();
        this.activity = activity;
        this.useTempOrderItemFlag = useTempOrderItemFlag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        int resourceId = getLayoutResourceID(activity,R.layout.place_dialog);
        placeDialogForm = activity.getLayoutInflater().inflate(resourceId, null);

        initInputElements();
        showControlButtons();

        builder.setView(placeDialogForm);
        return builder.create();
    }

    // Runs before showControlButtons because setGangAndComment writes into orderItemGang. Values
    // are layered: the temporary item's gang and comment go in first, then the source item
    // overrides them. Example with flag false: temp gang 2, comment "a"; selected place 4, gang 0,
    // comment "b" ends as place "4", gang "2" (unless 0 is GANG_APPETIZER), comment "b".
    public void initInputElements() {
        orderItemPlace   = findEditTextById(placeDialogForm,R.id.placeDialogForm_orderItemPlace);
        orderItemPlace.setFocusable(true);
        orderItemGang    = findEditTextById(placeDialogForm,R.id.placeDialogForm_orderItemGang);
        if(activity.newTemporaryOrderItem!=null) {
            orderItemGang.setText("" + activity.newTemporaryOrderItem.getGangNumber());
        }
        orderItemComment    = findEditTextById(placeDialogForm,R.id.placeDialogForm_orderItemComment);
        if(activity.newTemporaryOrderItem!=null) {
            orderItemComment.setText(activity.newTemporaryOrderItem.getComment());
        }

        // restore pre set params:
        OrderItem selectedOrderItem = activity.selectedOrderItem;
        if(useTempOrderItemFlag) {
            // In temp mode the same item supplies both layers, so the second pass rewrites the
            // values of the first and adds the place number.
            selectedOrderItem = activity.newTemporaryOrderItem;
        }
        if(selectedOrderItem!=null) {
            // A place of zero or less leaves the place field as it is, here empty.
            if(selectedOrderItem.getPlaceNumber()>0) {
                orderItemPlace.setText("" + selectedOrderItem.getPlaceNumber());
            }
            if(selectedOrderItem.getGangNumber()>0) {
                orderItemGang.setText("" + selectedOrderItem.getGangNumber());
            }
            // Lets the appetizer course be shown even when its number does not pass the check
            // above; when it does, both lines write the same text.
            if (selectedOrderItem.getGangNumber()==Config.GANG_APPETIZER) {
                orderItemGang.setText("" + selectedOrderItem.getGangNumber());
            }

            // The comment is always replaced when a source item exists, even by a null or empty
            // comment.
            orderItemComment.setText(selectedOrderItem.getComment());
        }
    }

    public void showControlButtons() {
        selectProductSGKAppetizer = findButtonById(placeDialogForm,R.id.placeDialogForm_selectProductSGKAppetizer);
        // The resource string is read on every touch event, but only ACTION_UP acts on it; down,
        // move and cancel do nothing.
        selectProductSGKAppetizer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                String appetizer = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_appetizer);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        setGangAndComment(Config.GANG_APPETIZER, appetizer);
                        break;

                    default:
                } // switch
                // Returning false hands each event on to the button's own onTouchEvent; as a
                // clickable view it claims the gesture on ACTION_DOWN, so the later ACTION_UP
                // still reaches this listener.
                return false;
            }
        });

        selectProductSGKMaincourse = findButtonById(placeDialogForm,R.id.placeDialogForm_selectProductSGKMaincourse);
        selectProductSGKMaincourse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                String maincourse = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_maincourse);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        setGangAndComment(Config.GANG_MAINCOURSE, maincourse);
                        break;

                    default:
                } // switch
                return false;
            }
        });

        selectProductSGKDessert = findButtonById(placeDialogForm,R.id.placeDialogForm_selectProductSGKDessert);
        selectProductSGKDessert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                String dessert = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_dessert);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        setGangAndComment(Config.GANG_DESSERT, dessert);
                        break;

                    default:
                } // switch
                return false;
            }
        });

        okButton = findButtonById(placeDialogForm, R.id.placeDialogForm_controlOKButton);
        okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
        // OK and NO get separate PlaceButtonsListener instances that differ only in the tag set
        // just before.
        okButton.setOnTouchListener(new PlaceButtonsListener(activity, PlaceDialog.this));

        cancelButton = findButtonById(placeDialogForm, R.id.placeDialogForm_controlNOButton);
        cancelButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
        cancelButton.setOnTouchListener(new PlaceButtonsListener(activity, PlaceDialog.this));

    }

    // With useTempOrderItemFlag set, a missing temporary item is created first so setGangNumber
    // cannot hit null; without the flag no order item is touched.
    private void setGangAndComment(int gangNumber, String comment) {

        // init newTemporaryOrderItem, if needed:
        if(useTempOrderItemFlag == true && activity.newTemporaryOrderItem==null) {
            activity.newTemporaryOrderItem = new OrderItem();
        }
        // set gang to orderitem
        if(useTempOrderItemFlag == true) {
            activity.newTemporaryOrderItem.setGangNumber(gangNumber);
        }

        // set gang to dialog:
        orderItemGang.setText(""+gangNumber);
    }

}
