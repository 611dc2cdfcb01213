/*
 * Builds the cash-withdrawal dialog: an AlertDialog whose inflated form holds an amount field, a
 * comment field and a message box. The OK and NO buttons each get their own
 * OutputMoneyDialogButtonsListener, which receives both the activity and this dialog. The form and
 * input views are public fields so that code holding the dialog can reach them. onCreateDialog
 * inflates the form before showControlButtons runs, because the button lookups search inside that
 * form.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.OutputMoneyDialogButtonsListener;

@SuppressLint({"ValidFragment","NewApi"})
public class OutputMoneyDialog extends BaseDialog {
    private static final String LOG_TAG = OutputMoneyDialog.class.getSimpleName();
    private static final boolean PRINT_LOG = false;

    public View outputMoneyDialogForm;

    public TextView messageBox;

    Button cancelOKButton;
    Button cancelNOButton;

    public EditText outputCashMoney;
    public EditText outputCashComment;

    // Kept from the constructor and used to build, inflate and resolve the layout, to reach the
    // input service and to construct the button listeners.
    private MainActivity activity;

    @SuppressLint("ValidFragment")
    public OutputMoneyDialog(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        int resourceId = getLayoutResourceID(activity,R.layout.outputmoney_dialog);
        // Inflated with a null parent because setView on the builder places the form inside the
        // dialog.
        outputMoneyDialogForm = activity.getLayoutInflater().inflate(resourceId, null);

        outputCashMoney   = findEditTextById(outputMoneyDialogForm,R.id.outputmoneyDialogForm_outputCash);
        outputCashComment = findEditTextById(outputMoneyDialogForm,R.id.outputmoneyDialogForm_outputCashComment);
        messageBox        = findTextViewById(outputMoneyDialogForm,R.id.outputmoneyDialogForm_messageBox);

        showControlButtons();

        // Tapping the message box hides the soft keyboard; it is made focusable so it can take
        // focus away from the two edit fields.
        messageBox.setFocusable(true);
        messageBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failures such as a missing input service or window token are swallowed, so a tap
                // on the box can never end the dialog with an exception.
                try {
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(messageBox.getWindowToken(), 0);
                } catch (Exception e) {
                    // ignore
                }
            }
        });

        builder.setView(outputMoneyDialogForm);
        return builder.create();
    }

    // Relies on outputMoneyDialogForm already being inflated, since both lookups search inside it.
    // The two buttons use the same listener class and differ only in their tag constant.
    public void showControlButtons() {

        cancelOKButton = findButtonById(outputMoneyDialogForm, R.id.outputmoneyDialogForm_keyboardOKButton);
        cancelOKButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
        cancelOKButton.setOnTouchListener(new OutputMoneyDialogButtonsListener(activity, OutputMoneyDialog.this));

        cancelNOButton = findButtonById(outputMoneyDialogForm, R.id.outputmoneyDialogForm_keyboardNOButton);
        cancelNOButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
        cancelNOButton.setOnTouchListener(new OutputMoneyDialogButtonsListener(activity, OutputMoneyDialog.this));
    }

}
