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
     * Only the cancel tag is handled; other tags do nothing here. Clearing the comment drops the
     * variant lines collected so far, so they do not carry over to the next item.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
        
          case MotionEvent.ACTION_UP: {

            TextView doneBtn = (TextView) v;
            
            if (doneBtn.getTag().toString().equals(Constants.CONTROL_CANCEL_BOTTON_TAG)) {
            	
              // The temporary item is still null if no variant was picked yet.
              if(activity.newTemporaryOrderItem != null )	
                  activity.newTemporaryOrderItem.setComment("");
              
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
