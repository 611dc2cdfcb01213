/*
 * Builds the action dialog for the order item currently selected in MainActivity. onCreateDialog
 * inflates the form and makes the cancel button close the dialog on release. It then looks up the
 * delete, place, addition and repeat buttons, tags each with its own constant and attaches a
 * separate ControlButtonsListener that receives the activity and this dialog. Finally the delete
 * button is disabled according to the logged-in user's settings and whether the selected item is a
 * saldo entry.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.ControlButtonsListener;

@SuppressLint({"ValidFragment", "NewApi"})
public class SelectedOrderItemDialog extends BaseDialog
{
    private static final String LOG_TAG = "SelectedOrderItemDialog";
 
    private MainActivity activity;
    View selectedOrderItemDialogForm;
   
    Button cancelNoButton;
    public Button controlDeleteButton,controlPlaceButton,productAdditionButton,controlRepeatProductButton;
    
    @SuppressLint("ValidFragment")
    public SelectedOrderItemDialog(MainActivity activity) 
    {
  	    this.activity = activity;
    }  

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);    
      selectedOrderItemDialogForm = activity.getLayoutInflater().inflate(getLayoutResourceID(activity,R.layout.selected_order_item_dialog), null);
      
      // Cancel needs no shared listener: it only dismisses once the finger is lifted, and
      // returning false leaves the event to the button's default handling.
      cancelNoButton = (Button) selectedOrderItemDialogForm.findViewById(R.id.selectedOrderItemForm_cancelNoButton);
      cancelNoButton.setOnTouchListener(new View.OnTouchListener()
      {
          @Override
          public boolean onTouch(View v, MotionEvent event) 
          {
            
            if ( event.getAction() == MotionEvent.ACTION_UP ) 
            {
              dismiss();
            }// if
            return false;
          }
       });
      

      showFunctionsDialogControlButtons();
      builder.setView(selectedOrderItemDialogForm);  
      return builder.create();
    }   

    private void showFunctionsDialogControlButtons()
    {
      controlDeleteButton = (Button) selectedOrderItemDialogForm.findViewById(R.id.selectedOrderItemForm_controlDeleteButton);
      controlPlaceButton = (Button) selectedOrderItemDialogForm.findViewById(R.id.selectedOrderItemForm_controlPlaceButton);
      productAdditionButton = (Button) selectedOrderItemDialogForm.findViewById(R.id.selectedOrderItemForm_productAdditionButton);
      controlRepeatProductButton = (Button) selectedOrderItemDialogForm.findViewById(R.id.selectedOrderItemForm_controlRepeatProductButton);
      
      
      controlDeleteButton.setTag(Constants.CONTROL_PRODUCTDELETE_BOTTON_TAG);
      controlPlaceButton.setTag(Constants.CONTROL_PLACE_BOTTON_TAG);
      productAdditionButton.setTag(Constants.CONTROL_PRODUCT_ADDITION_BOTTON_TAG);
      controlRepeatProductButton.setTag(Constants.CONTROL_REPEAT_PRODUCT_BOTTON_TAG);
      
      controlDeleteButton.setOnTouchListener(new ControlButtonsListener(activity,this));      
      controlPlaceButton.setOnTouchListener(new ControlButtonsListener(activity,this));      
      productAdditionButton.setOnTouchListener(new ControlButtonsListener(activity,this));      
      controlRepeatProductButton.setOnTouchListener(new ControlButtonsListener(activity,this));      
       
      // Must run after the listeners are attached, because it clears the delete button's listener;
      // running it first would let the setOnTouchListener calls above attach it again.
      setControllButtonsVisibility();
      

       
    }

    private void setControllButtonsVisibility() 
    {
         User user = activity.activitysSession.getLoggedUser();
         OrderItem selectedOrderItem = activity.selectedOrderItem;
         
         // If either the user or the selected item is null, no check runs and the delete button
         // stays enabled.
         if ( user != null && selectedOrderItem != null) 
         {
           // Non-saldo items need the setting at USER_SETTINGS_ARRAY_SOFORT_STORNO_INDEX. Example:
           // a regular item and a user whose setting at that index is false, so the listener is
           // removed and the button disabled.
           if ( !selectedOrderItem.isSaldo() && !user.getUserSetting(Constants.USER_SETTINGS_ARRAY_SOFORT_STORNO_INDEX)  ) 
           {
             // Removing the listener as well as disabling means ControlButtonsListener no longer
             // receives touches from this button.
             controlDeleteButton.setOnTouchListener(null);
             controlDeleteButton.setEnabled(false);
           }// if
         }// if
         
         if ( user != null && selectedOrderItem != null) 
         {
           // Saldo items are checked against USER_SETTINGS_ARRAY_STORNO_INDEX instead; since
           // isSaldo() selects exactly one of the two branches, each item is tested against one
           // setting.
           if ( selectedOrderItem.isSaldo() && !user.getUserSetting(Constants.USER_SETTINGS_ARRAY_STORNO_INDEX)  ) 
           {
             controlDeleteButton.setOnTouchListener(null);
             controlDeleteButton.setEnabled(false);
           }// if
         }// if
            
         
    }
    
}
