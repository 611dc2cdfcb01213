/*
 * Touch listener for two buttons that page through the main screen's order list. On finger-up the
 * top button moves the selection four rows above the first visible row, stopping at 0. The down
 * button moves it four rows below the first visible row. Exceptions are swallowed, and every path
 * returns false.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.config.Constants;

public class OrderItemsListScrollButtonsListener implements View.OnTouchListener {

	public MainActivity activity;

	// ===========================================================
	// Konstants
	// ===========================================================
	private final static boolean PRINT_LOG = false;

	private static final String LOG_TAG = "OrderItemsListScrollButtonsListener";
		
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public OrderItemsListScrollButtonsListener(MainActivity activity){
		this.activity = activity;
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			TextView clickedKbBtn = (TextView) v;

			// Scroll to Top OrderItemsList
			if (clickedKbBtn.getTag().equals(Constants.KEYBOARD_SCROLL_TO_TOP_BOTTON_TAG)) {
				// go to Top
				try{
					activity.orderListContentView.getCount();
					int stepValue = 4;
					// Example: with row 2 first visible, 2 - 4 = -2, which is raised to 0. With
					// row 10 first visible, the jump goes to 6.
					int jumpToIndex = activity.orderListContentView.getFirstVisiblePosition() - stepValue;
					if (jumpToIndex<0) {
						jumpToIndex=0;
					}
					activity.orderListContentView.setSelection(jumpToIndex);
				} catch(Exception e){
				}
				// The early return skips the down-button check for this touch.
				return false;
			}
			
			// Scroll to Down OrderItemsList
			if (clickedKbBtn.getTag().equals(Constants.KEYBOARD_SCROLL_TO_DOWN_BOTTON_TAG)) {
				// go to Down
				try{
					activity.orderListContentView.getCount();
					// Moves four rows forward from the first visible row, for example 10 becomes
					// 14. This method applies no clamp.
					int jumpToIndex = activity.orderListContentView.getFirstVisiblePosition() + 4;
					activity.orderListContentView.setSelection(jumpToIndex);
				} catch(Exception e){
				}
			}	
			
		}	
		
		return false;
	}

}
