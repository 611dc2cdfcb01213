/*
 * Builds the dialog shown for a selected bon entry in SearchBonActivity. onCreateDialog inflates
 * the form, then wires its repeat-product and cancel buttons to separate
 * SelectedBonItemDialogButtonsListener instances, each given the activity and this dialog. The
 * buttons are told apart only by the tag constants set on them, which a listener can read from the
 * touched view.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.SearchBonActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.SelectedBonItemDialogButtonsListener;

@SuppressLint({"ValidFragment", "NewApi"})
public class SelectedBonItemDialog extends BaseDialog
{
    private static final String LOG_TAG = "SelectedOrderItemDialog";
 
    // Kept from the constructor and used as builder context, layout inflater source and listener
    // argument.
    private SearchBonActivity activity;
    View selectedBonItemDialogForm;
   
    Button cancelNoButton;
    public Button controlRepeatProductButton;
    
    @SuppressLint("ValidFragment")
    public SelectedBonItemDialog(SearchBonActivity activity) 
    {
  	    this.activity = activity;
    }  

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);    
      // The form must be inflated before showFunctionsDialogControlButtons runs, because every
      // button is looked up inside it.
      selectedBonItemDialogForm = activity.getLayoutInflater().inflate(getLayoutResourceID(activity,R.layout.selected_bon_item_dialog), null);
      

      showFunctionsDialogControlButtons();
      builder.setView(selectedBonItemDialogForm);  
      return builder.create();
    }   

    private void showFunctionsDialogControlButtons()
    {
      
      controlRepeatProductButton = (Button) selectedBonItemDialogForm.findViewById(R.id.selectedBonItemForm_controlRepeatProductButton);
      // The tag is the only per-button value set here; both buttons otherwise get identical
      // listener setups.
      controlRepeatProductButton.setTag(Constants.CONTROL_REPEAT_PRODUCT_BOTTON_TAG);
      controlRepeatProductButton.setOnTouchListener(new SelectedBonItemDialogButtonsListener(activity,this));      

      cancelNoButton = (Button) selectedBonItemDialogForm.findViewById(R.id.selectedBonItemForm_cancelNoButton);
      cancelNoButton.setTag(Constants.CONTROL_CANCEL_BOTTON_TAG);
      cancelNoButton.setOnTouchListener(new SelectedBonItemDialogButtonsListener(activity,this));      
 
      setControllButtonsVisibility();
      

       
    }

    private void setControllButtonsVisibility() 
    {
         activity.activitysSession.getLoggedUser();
    }
    
}
