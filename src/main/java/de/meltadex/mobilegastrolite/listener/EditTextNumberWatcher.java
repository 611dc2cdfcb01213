/*
 * Keeps an EditText formatted as a two-decimal amount while the user types, treating all typed
 * digits as a count of hundredths. Leading zeros and separators are stripped, the remaining
 * separators removed, and the number divided by 100 is written back. For example, starting from
 * "0.00", typing 1, 2 and 5 gives "0.01", "0.12" and then "1.25".
 */
package de.meltadex.mobilegastrolite.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextNumberWatcher implements TextWatcher
{
    private EditText et;
 
    private static final String TAG = "EditTextNumberWatcher";
    private static final String START_TEXT = "0.00";
 
    public EditTextNumberWatcher(EditText et)
    {
        this.et = et;
    }
    
	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // The watcher is detached before setText and reattached at the end, because setText would
        // otherwise call afterTextChanged again and recurse.
        et.removeTextChangedListener(this);
        String str = editable.toString();
        
        while(str.startsWith("0") || str.startsWith(",") || str.startsWith("."))
        {
        	str = str.substring(1);
        }
        
        str = str.replace(",","");
        str = str.replace(".","");
        try
        {
        	// An empty result, e.g. after deleting every non-zero digit, resets the field to
        	// START_TEXT.
        	if(str.equals("") || (str.length() < 1))
        	{
        		et.setText(START_TEXT);
            } else
        	{
        	      double number = Double.parseDouble(str);
        	      double value = number/100;
        	      // String.format uses the default locale, so the separator may be a comma; the
        	      // next pass strips either kind.
        	      et.setText(String.format("%.2f", value));
            }
        	// The cursor is put at the end so the next digit is appended on the right.
        	et.setSelection(et.length());
            
        } catch(Exception e)
        {
        }
        
        // These steps are outside the try, so the watcher is reattached even if parsing or setting
        // text failed.
        et.requestFocus();
        et.addTextChangedListener(this);
    }
    

}
