/*
 * Shows why the app could not start. On creation it reads the properties and sets the start
 * layout. When StartActivity.START_LOG_ERROR holds an error code, it maps that code to a localized
 * resource message, writes the code to the start log and shows the message in an alert. The shared
 * static is then cleared, so the same error is reported only once.
 */
package de.meltadex.mobilegastrolite;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint("NewApi")
public class StartErrorActivity extends BaseActivity {

	private static final String LOG_TAG = "StartActivity";

	private static final boolean PRINT_LOG = false;

	public Bundle bundleSavedInstanceState;

	public View formView;

	public TextView messageBoxView;

	private ProgressDialog progressDialog;

	public static String START_LOG_ERROR = "";


	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Properties auslesen:
		Constants.readProperties(Constants.APPLICATION_CONTEXT);

		// Main Layout initialisieren:
		setContentView(R.layout.start);

		formView = findViewById(R.id.startForm);
		messageBoxView = (TextView) findViewById(R.id.startForm_messageBox);

		//message box:
		if(!StartActivity.START_LOG_ERROR.equals("")){

			// Keeps its initial value when the code matches none of the four checks below, yet the
			// code is still logged and an alert is still shown.
			String errorText = "";
			if(StartActivity.START_LOG_ERROR.equals("Check sec.key file false")){
				errorText = StringsUtil.getStringFromResource(StartErrorActivity.this, R.string.ERROR_CHECK_SEC_KEY);
			}
			if(StartActivity.START_LOG_ERROR.equals(StartActivity.ERROR_CHECK_DATABASE)){
				errorText = StringsUtil.getStringFromResource(StartErrorActivity.this, R.string.ERROR_CHECK_DATABASE);
			}
			if(StartActivity.START_LOG_ERROR.equals(StartActivity.ERROR_SYSTEMDATE)){
				errorText = StringsUtil.getStringFromResource(StartErrorActivity.this, R.string.ERROR_SYSTEMDATE);
			}
			if(StartActivity.START_LOG_ERROR.equals(StartActivity.ERROR_DEFAULT_TAXES_NOT_SETTED_IN_DB)){
				errorText = StringsUtil.getStringFromResource(StartErrorActivity.this, R.string.ERROR_NO_DEFEAULT_TAXES_SETTED_IN_DB);
			}

			CommunicateModul.saveToStartLog(StartActivity.START_LOG_ERROR);
			StringsUtil.showAlertMessage(Constants.APPLICATION_CONTEXT, errorText);
		}
		// Cleared even when no error was set, so a later creation of this screen does not log or
		// show the same error again.
		StartActivity.START_LOG_ERROR = "";
	}
	
	
}
