/*
 * Shows a confirmation form from the cancel_dialog layout. Releasing OK clears all order items and
 * closes the dialog, while releasing No only closes it. Both handlers act on ACTION_UP and return
 * false, so the touch is not consumed and the button keeps its normal press handling.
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

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.listener.ControlButtonsListener;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;

// CancelDialog.
@SuppressLint({"ValidFragment", "NewApi"})
public class CancelDialog extends BaseDialog {

	private static final String LOG_TAG = "CancelDialog";
    // ====================================================================
	
    // Activity.
    private MainActivity activity;

	// BottonListener.
	ControlButtonsListener bottonListener;

    // The ValidFragment suppression is needed because this fragment gets its activity through a
    // constructor with an argument instead of the default one.
    @SuppressLint("ValidFragment")
	public CancelDialog(MainActivity activity) {
        this.activity = activity;
        this.bottonListener = bottonListener;
    }

    /**
     * onCreateDialog.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {

    	// The builder and the inflater both come from the stored activity, so the constructor must
    	// have received a non-null activity before the dialog is created.
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    	// Inflate.
        LayoutInflater inflater = activity.getLayoutInflater();
        // Dialog form.
        View cancelDialogForm = inflater.inflate(getLayoutResourceID(activity, R.layout.cancel_dialog), null);

        // Control buttons.
        Button cancelOkButton = (Button) cancelDialogForm.findViewById(R.id.cancelDialogForm_cancelOKButton);
        Button cancelNoButton = (Button) cancelDialogForm.findViewById(R.id.cancelDialogForm_cancelNoButton);

        // Button listener.
		
		// Cancel NoButton.
		cancelNoButton.setOnTouchListener( new View.OnTouchListener() {
		  	@Override
		  	public boolean onTouch(View v, MotionEvent event) {
        		// Action UP.
		  		if (event.getAction() == MotionEvent.ACTION_UP) {
		  			// Only a release closes the dialog; ACTION_DOWN and ACTION_MOVE pass through
		  			// with no effect.
		  			dismiss();
		  		}
		  		return false;
		  	}
		});

        // Cancel OKButton.
		
		cancelOkButton.setOnTouchListener( new View.OnTouchListener() {
		  	@Override
		  	public boolean onTouch(View v, MotionEvent event) {
        		// Action UP.
		  		if (event.getAction() == MotionEvent.ACTION_UP) {
		  			// Items are removed before dismiss, so the order list is already empty when
		  			// the dialog closes.
		  			doCancel();
		  			dismiss();
		  		}
		  		return false;
		  	}
		});

        // Set view.
        builder.setView(cancelDialogForm);
        return builder.create();
    }

    // Delegates the clearing to OrderItemsModul and passes the activity the dialog was built with.
    private void doCancel() {
    	OrderItemsModul.removeAllOrderItems(activity);
	}
       
}
