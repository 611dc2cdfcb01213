/*
 * Shows a modal message with up to two buttons whose texts come from the constructor. It appends
 * the message, and then the text of whichever button is released, to a log file under the app
 * config directory. A null okText or noText makes that button INVISIBLE, which keeps its place in
 * the layout but stops it from getting touches. Back and outside taps are ignored, so a button is
 * the only way out; the No button also closes the activity when closeApp is true.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.BaseActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;

import java.io.File;

// ConfirmDialog.
@SuppressLint({"ValidFragment", "NewApi"})
public class ConfirmDialog extends BaseDialog {

	private static final String LOG_TAG = "ConfirmDialog";
	// =======================================================================
	
	// Log.
	private static final boolean PRINT_LOG = false;
	// Built once at class load from the config directory name, the logs directory and a separator,
	// so every instance appends to the same file.
	private static String logFilePath = Constants.APP_CONFIG_DIR_NAME + Constants.LOGS_DIR + File.separator + "ConfirmDialog.log";

	// Activity.
	public BaseActivity activity;

	// MessageText.
	public String messageText;
	
	// OKText.
	public String okText;
		
	// NoText.
	public String noText;
	
	// IsAppClosed.
	public boolean closeApp;
	
	// messageText is read only when onCreateDialog builds the view, while okText, noText and
	// closeApp are read again inside the touch handlers when a button is released.
	@SuppressLint("ValidFragment")
	public ConfirmDialog(BaseActivity activity, String messageText, String okText, String noText, boolean closeApp) {
		this.activity = activity;
		this.messageText = messageText;
		this.okText = okText;
		this.noText = noText;
		this.closeApp = closeApp;
	}

	/**
	 * onCreateDialog.
	 */
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Ignore cancel. 
		builder.setCancelable(false);
		// Inflate.
		LayoutInflater inflater = activity.getLayoutInflater();
		// Confirm dialog form.
		View confirmDialogForm = inflater.inflate(getLayoutResourceID(activity, R.layout.confirm_dialog), null);

        // Show message.
        TextView messageBox = findTextViewById(confirmDialogForm, R.id.confirmDialogForm_messageBox);
        // Set before logging, so the text is on screen even if the log append is slow.
        messageBox.setText(messageText);
        // Log to file.
        CommunicateModul.appendToLog(messageText, logFilePath);
        
        // Show OK button.
        Button okButton = findButtonById(confirmDialogForm, R.id.confirmDialogForm_OKButton);

        // Set button tag.
        okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
        // The listener is attached even when okText is null; the button is then INVISIBLE and gets
        // no touches, so the handler never fires.
        okButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                	// The logged line is the button's own text, so the log shows which answer was
                	// chosen.
                	CommunicateModul.appendToLog(okText, logFilePath);
                	  dismiss();
                }
                // Returning false leaves the event unconsumed, so the button's pressed state and
                // click handling still run.
                return false;
            }
        });
        // Set OK button text.
        if (okText == null) {
        	okButton.setVisibility(Button.INVISIBLE);
        }
        else {
        	okButton.setText(okText);
        }
        
        // Show NO button.
        Button noButton = findButtonById(confirmDialogForm, R.id.confirmDialogForm_NoButton);
        // Set button tag.
        noButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
        // Set NO button text.
        if (noText == null) {
        	// A hidden No button also means closeApp can never trigger, because only this handler
        	// calls Close.
        	noButton.setVisibility(Button.INVISIBLE);
        }
        else {
        	noButton.setText(noText);
        }
        noButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// Action UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                	// Log to file.
                	CommunicateModul.appendToLog(noText, logFilePath);
                	dismiss();
                	// The dialog is dismissed first, so it is already gone when activity.Close()
                	// runs.
                	if (closeApp) {
                		activity.Close();
                	}
                }
                return false;
            }
        });
		
		// Set view.
		builder.setView(confirmDialogForm);
		return builder.create();

	}
}
