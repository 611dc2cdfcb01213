/*
 * Shows a scrollable system report and two buttons on top of MainActivity. onCreateDialog inflates
 * the form, fills the report text from getSystemInfoText, which joins DevicesUtil's environment
 * parameters with a formatted build-version line, then wires the buttons. The close button
 * dismisses, and the local-settings button replaces this dialog with a LocalSettingsDialog.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint({"ValidFragment", "NewApi"})
public class SystemInfoDialog extends BaseDialog
{
    private static final boolean PRINT_LOG = false;
    private static final String LOG_TAG = "SystemInfoDialog";
    
    private MainActivity activity;
    
    public View systeminfoDialogForm;
    
    public TextView messageBox;
    public TextView systemInfoReport;
    
    public Button noButton,localSettingsButton;

    @SuppressLint("ValidFragment")
    public SystemInfoDialog(MainActivity activity) 
    {
        this.activity = activity;
    }  
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);    
  	    
        systeminfoDialogForm = activity.getLayoutInflater().inflate(getLayoutResourceID(activity,R.layout.systeminfo_dialog), null);
        
        messageBox = 
        findTextViewById(systeminfoDialogForm, R.id.systeminfoDialogForm_messageBox);
        
        
        
        
        systemInfoReport = findTextViewById(systeminfoDialogForm, R.id.systeminfoDialogForm_SystemInfoReport);
        // Without a movement method a TextView does not scroll, so a report longer than the view
        // would be cut off.
        systemInfoReport.setMovementMethod(new ScrollingMovementMethod());
        systemInfoReport.setText(
            getSystemInfoText()
        );
       
        // Called after the form is inflated, since both buttons are looked up inside
        // systeminfoDialogForm.
        showControllButtons();
        builder.setView(systeminfoDialogForm);
 
        return builder.create();
    }   

    private String getSystemInfoText()
    {
      String result = "";
      
      // The report starts with the environment parameters, followed by one newline and the build
      // line.
      result = DevicesUtil.getEnvironmentParams(activity);

      result = 
      result 
      + "\n" 
      + 
      StringsUtil.formatString( 
          StringsUtil.getStringFromResource(activity,R.string.app_software_build_version), 
          Constants.SOFTWARE_BUILD_NUMBER
      );
       
      
      return result;
    }// getSystemInfoText
    
    public void showControllButtons()
    {
        noButton = findButtonById( systeminfoDialogForm, R.id.systeminfoDialogForm_keyboardNOButton );
        noButton.setOnTouchListener
        (
            new View.OnTouchListener()
            {
              public boolean onTouch(View v, MotionEvent event)
              {
                    // There is no ACTION_UP check here, so the first touch event, the press
                    // itself, closes the dialog.
                    dismiss();
                    
                return false;
              }
            }
        );
 
        localSettingsButton = findButtonById( systeminfoDialogForm ,R.id.systeminfoDialogForm_localSettingsButton );
        localSettingsButton.setOnTouchListener
        (
            new View.OnTouchListener()
            {
              // Fires on release only. This dialog is dismissed first so only the
              // settings dialog remains; the activity's fragment manager is used because this
              // dialog is leaving.
              public boolean onTouch(View v, MotionEvent event)
              {
                  if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();

                    LocalSettingsDialog localSettingsDialog = new LocalSettingsDialog(activity);
                    localSettingsDialog.show(activity.getFragmentManager(), "LocalSettingsDialog");
                  }

                  // Returning false leaves the touch unconsumed for the button's own handling.
                  return false;
              }
            }
        );

        
    }// showControllButtons
    
}// class
