package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.ProductVariantsDialog;

/*
 ***********************************************************************
 * 
 * listener of the control buttons in the product variants dialog
 * 
 ***********************************************************************
*/


@SuppressLint("NewApi")
public class ProductVariantsControlButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "ProductVariantsControlButtonsListener"; 


	private static final boolean PRINT_LOG = false;



	public MainActivity activity;
	
	public ProductVariantsDialog parentDialog;
   	

    
	public ProductVariantsControlButtonsListener(MainActivity activity, ProductVariantsDialog parentDialog) { 

		this.activity = activity;
		
		this.parentDialog = parentDialog;
		
  }

	
    /**
     * Only the cancel tag is handled; other tags do nothing here. Clearing the comment and the
     * supplement drops what the supplement and variants dialogs collected for the cancelled line,
     * so it does not carry over to the next item.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
        
          case MotionEvent.ACTION_UP: {

            TextView doneBtn = (TextView) v;
            
            if (doneBtn.getTag().toString().equals(Constants.CONTROL_CANCEL_BOTTON_TAG)) {
            	
              if(activity.newTemporaryOrderItem != null ) {
                  activity.newTemporaryOrderItem.setComment("");
                  activity.newTemporaryOrderItem.setProductSupplementName("");
              }
              
              doClose();
              
            }


          }

        }
        
		return false;
    }

    
	
    private void doClose() {

        parentDialog.dismiss();
        
	}
	
	
}
