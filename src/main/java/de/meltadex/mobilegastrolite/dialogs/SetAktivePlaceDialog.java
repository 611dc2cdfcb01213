/*
 * Lets the user pick the active place number from a spinner and stores it on MainActivity.
 * onCreateDialog inflates the form, fills the spinner through initInputElements, then wires the OK
 * and cancel buttons in showControlButtons; that order matters because the OK listener reads the
 * spinner field. OK converts the chosen entry to a number, writes it to
 * activity.formValues.selectedPlaceNumber, calls showBoxUserInfoView and closes the dialog; cancel
 * only closes it.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint({"ValidFragment", "NewApi"})
public class SetAktivePlaceDialog extends BaseDialog
{
    private static final String LOG_TAG = "PlaceDialog";
 
    private MainActivity activity;
    View setAktivePlaceDialogForm;
    public Spinner orderItemPlace;
    public Button okButton,cancelButton;
     
    @SuppressLint("ValidFragment")
    public SetAktivePlaceDialog(MainActivity activity) 
    {
  	    this.activity = activity;
  	    
    }  
   
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);    
      setAktivePlaceDialogForm = activity.getLayoutInflater().inflate(getLayoutResourceID(activity,R.layout.set_aktive_place_dialog), null);
    
      initInputElements();
      showControlButtons();
      builder.setView(setAktivePlaceDialogForm);  
      return builder.create();
    }   

    public void initInputElements()
    {
      
      orderItemPlace = findSpinnerById(setAktivePlaceDialogForm ,R.id.setAktivePlaceDialogForm_orderItemPlace);
      
      // first entry is the whole table, then places 1..50
      String[] placeValues = new String[51];
      // The label comes from a string resource so the OK handler can compare against the same text
      // later.
      placeValues[0] = StringsUtil.getStringFromResource(activity, R.string.place_note_table_total);
      for (int i=1; i<51; i++) 
      {
        // Entries are the plain decimal strings "1" to "50", so index i of the array holds place
        // i.
        placeValues[i] = ""+i;
      }// for
        
      int spinnerLayout = 
          getLayoutResourceID(activity,R.layout.areas_spinner_dropdown_item);
          
      ArrayAdapter<String> orderItemPlaceAdapter = new ArrayAdapter<String>( activity.getApplicationContext(), 
                spinnerLayout, 
                placeValues );      
      
      // Reusing the layout for the drop-down rows makes the open list look like the closed
      // spinner.
      orderItemPlaceAdapter.setDropDownViewResource(spinnerLayout);
      orderItemPlace.setAdapter(orderItemPlaceAdapter); 
      
       
    }
  
    public void showControlButtons()
    {
      okButton = findButtonById( setAktivePlaceDialogForm, R.id.setAktivePlaceDialogForm_controlOKButton );
      okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
      okButton.setOnTouchListener
      (
          new View.OnTouchListener()
          {
            public boolean onTouch(View v, MotionEvent event)
            {
              if ( event.getAction() == MotionEvent.ACTION_UP ) 
              {
                // Read at release time, so the value is whatever the spinner shows when the finger
                // lifts.
                String place = orderItemPlace.getSelectedItem().toString(); 
                String plTotalNote = StringsUtil.getStringFromResource(activity, R.string.place_note_table_total);
                int placeValue = ParserUtils.getIntFromString(place);
                
                // The table-total label and any negative parse result both map to 0. Example:
                // selecting "7" gives 7; selecting the table-total entry gives 0.
                if ( place.equals(plTotalNote) || placeValue < 0 ) 
                {
                  placeValue = 0;
                }// if
                
                if ( placeValue >= 0 )
                {
                  // The number is stored on the activity, so it stays available after this dialog
                  // is dismissed.
                  activity.formValues.selectedPlaceNumber = placeValue;
                
                  activity.showBoxUserInfoView();
                  dismiss();
                }// if for place
                
                
              }// if
              // Returning false leaves the event unconsumed, so the button still gets its normal
              // press handling.
              return false;
            }
          }
      );

      
      cancelButton = findButtonById( setAktivePlaceDialogForm, R.id.setAktivePlaceDialogForm_controlNOButton );
      cancelButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
      cancelButton.setOnTouchListener
      (
          new View.OnTouchListener()
          {
            public boolean onTouch(View v, MotionEvent event)
            {
              // Cancel acts only on release and leaves selectedPlaceNumber unchanged.
              if ( event.getAction() == MotionEvent.ACTION_UP ) 
              {
                dismiss();
              }// if
              return false;
            }
          }
      );
         
    }
 
}// end class
