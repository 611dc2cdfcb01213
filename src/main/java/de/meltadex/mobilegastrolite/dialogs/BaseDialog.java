/*
 * Shared helpers for the dialog fragments: a layout lookup that prefers a variant resource, window
 * positioning, and typed view lookups. Each find method swallows any lookup or cast failure and
 * returns a new detached widget of the requested type instead of null. Callers can therefore
 * configure the result without null checks, but changes made to a substitute never appear on
 * screen.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.config.Constants;

@SuppressLint({ "ValidFragment", "NewApi" })
public class BaseDialog extends DialogFragment{
	
	private static final String LOG_TAG = BaseDialog.class.getSimpleName();
	
	// Appends Constants.LAYOUT_PREFIX to the resource entry name and looks up a layout with that
	// name in the app package. For example, if the entry name is "bon_storno_dialog", it searches
	// for "bon_storno_dialog" plus that constant. getIdentifier returns 0 when no such layout
	// exists, and then the given id is returned unchanged.
	public int getLayoutResourceID(Activity activity, int folderResourceID) {
		
		String fileNameWithoutExt=activity.getApplicationContext().getResources().getResourceEntryName(folderResourceID);
		String aboutFileName = fileNameWithoutExt + Constants.LAYOUT_PREFIX;
		int aboutResID=activity.getApplicationContext().getResources().getIdentifier(aboutFileName, "layout", activity.getPackageName());
		
		if(aboutResID!=0){
			return aboutResID;
		}
		else{
			return folderResourceID;
		}
	}
	
	// Sets the window's x and y layout offsets and returns the same dialog. The dialog must
	// already be created so getWindow has a window.
	public static AlertDialog setDialogPosition(AlertDialog popUpDialog, int xPosition, int yPosition){
		
		Window window = popUpDialog.getWindow();
	    // The attributes are changed and then passed back through setAttributes, which is the call
	    // that applies them to the window.
	    WindowManager.LayoutParams wlp = popUpDialog.getWindow().getAttributes();
	    wlp.x = xPosition;
	    wlp.y = yPosition;
	    window.setAttributes(wlp);
	    
		return popUpDialog;
	}
	
	
	
	
	
	public EditText findEditTextById(View form, int id) {
		
		EditText em=null;
		// A ClassCastException, raised when the id belongs to a view of another type, is swallowed
		// here too, giving the same substitute as a missing id.
		try{
			em = (EditText) form.findViewById(id);
		}catch(Exception ex){
		}		
		if(em==null){
			em = new EditText(form.getContext());		
		}
		// Applied to both found and substitute fields, so every EditText from this helper shows
		// the Done action on the keyboard.
		em.setImeOptions(EditorInfo.IME_ACTION_DONE);
		return em;
	}
	
	// Resolves the id from its name at runtime. An unknown name resolves to 0, finds no view, and
	// yields a new detached TextView.
	public TextView findTextViewByName(Activity activity, View form, String textViewName) {
		
		TextView em=null;
		try{		
			em = (TextView) form.findViewById(activity.getResources().getIdentifier(textViewName,"id", activity.getPackageName()));
		}catch(Exception ex){
		}		
		if(em==null){
			return	new TextView(form.getContext());		
		}
		return em;
	}
	
	public TextView findTextViewById(View form, int id) {
		
		TextView em=null;
		try{
			em = (TextView) form.findViewById(id);
		}catch(Exception ex){
		}		
		if(em==null){
			return	new TextView(form.getContext());		
		}
		return em;
	}
	
	// Same name-based resolution as findTextViewByName; an unknown name or a non-Button view
	// yields a new detached Button.
	public Button findButtonByName(Activity activity, View form, String buttonName) {
		
		Button em=null;
		try{
		em = (Button) form.findViewById(activity.getResources().getIdentifier(buttonName,"id", activity.getPackageName()));
		}catch(Exception ex){
		}
		if(em==null){
			return	new Button(form.getContext());		
		}
		
		return em;
	}
	
	public Button findButtonById(View form, int id) {
		
		Button em=null;
		try{
			em = (Button) form.findViewById(id);
		}catch(Exception ex){
		}			
		if(em==null){
			return	new Button(form.getContext());		
		}
		return em;
	}
	
	public Spinner findSpinnerById(View form, int id) {		
		Spinner em=null;
		try{
			em = (Spinner) form.findViewById(id);
		}catch(Exception ex){
		}			
		if(em==null){
			return	new Spinner(form.getContext());		
		}
		return em;
	}
	
	
	
	
	public ListView findListViewById(View form, int id) {		
		ListView em=null;
		try{
			em = (ListView) form.findViewById(id);
		}catch(Exception ex){
		}			
		if(em==null){
			return	new ListView(form.getContext());		
		}
		return em;
	}
	
	public CheckBox findCheckBoxById(View form, int id) {		
		CheckBox em=null;
		try{
			em = (CheckBox) form.findViewById(id);
		}catch(Exception ex){
		}			
		if(em==null){
			return	new CheckBox(form.getContext());		
		}
		return em;
	}
	

}
