/*
 * String padding, alignment, character escaping and conversion helpers, plus UI helpers that show
 * toast alerts and play an error sound. The alert methods that take a Context try it as an
 * Activity first and use the inflated toast layout; if that fails, they build a plain TextView
 * toast instead. The alert helpers finish by calling playErrorSound, which relies on
 * Constants.APPLICATION_CONTEXT, as does showMessageInThread, so that field must be set before
 * they run. showMessageInThread posts its toast to the UI thread so worker threads can call it.
 */
package de.meltadex.mobilegastrolite.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class StringsUtil {

	private final static String LOG_TAG = StringsUtil.class.getSimpleName();
	private final static boolean PRINT_LOG = false;

	/**
	 * Returns exactly length characters: the trimmed text is cut or padded with spaces, so " ab "
	 * with length 4 gives "ab  ". Null gives "".
	 */
	public static String cutString(String argStr, int length){

		if(argStr == null) return "";

		String retValue = argStr.trim();

		if(retValue.length() > length) retValue = retValue.substring(0, length);
		else if(retValue.length() < length)
			retValue = retValue + getCopyString(" ", length- retValue.length());

		return retValue;
	}

	/**
	 * Returns the text before the first occurrence of compareStr, e.g. "12:30" with ":" gives
	 * "12". A null argument, or indexOf returning Constants.NO_FIND_INDEX, leaves argStr
	 * unchanged.
	 */
	public static String leftSubStringToRightString(String argStr, String compareStr){

		String retValue = argStr;

		if(argStr != null && compareStr != null){
			try{
			int indexOf = argStr.indexOf(compareStr);
			if(indexOf != Constants.NO_FIND_INDEX) retValue = argStr.substring(0, indexOf );
			}catch(Exception ex){}
		}

		return retValue;
	}

	public static String replaceSpicialChars(String argStr){

		String retValue = argStr.
				replace("\\u00e4", "ä").
				replace("\\u00c4", "Ä").
				replace("\\u00f6", "ö").
				replace("\\u00d6", "Ö").
				replace("\\u00fc", "ü").
				replace("\\u00dc", "Ü").
				replace("\\u00df", "ß").

				replace("&auml;", "ä").
				replace("&Auml;", "Ä").
				replace("&ouml;", "ö").
				replace("&Ouml;", "Ö").
				replace("&uuml;", "ü").
				replace("&Uuml;", "Ü").
				replace("&szlig;", "ß").

				replace(Constants.TEMPLATE_LINE_END,
						    System.getProperty("line.separator"));

		return retValue;
	}

	/**
	 * The reverse of the entity part of replaceSpicialChars: umlauts and ß become HTML entity
	 * text.
	 */
	public static String setSpicialChars(String argStr){

		String retValue = argStr.
				replace("ä", "&auml;").
				replace("Ä", "&Auml;").
				replace("ö", "&ouml;").
				replace("Ö", "&Ouml;").
				replace("ü", "&uuml;").
				replace("Ü", "&Uuml;").
				replace("ß", "&szlig;");

		return retValue;
	}

	public static String setXMLSpicialChars(String argStr){

		// "a&b" becomes "a%amp;b".
		String retValue = argStr.replace("&", "%amp;");

		return retValue;
	}

	/**
	 * Strings shorter than Constants.MIN_STRING_COLOR_LENGTH get exactly one leading "#" after
	 * trimming and removing every "#", so " ff0000" gives "#ff0000". Longer strings and null pass
	 * through unchanged.
	 */
	public static String getNormirtColorString(String argStr){

		String retValue = argStr;

		if(argStr != null && argStr.length() < Constants.MIN_STRING_COLOR_LENGTH){
			retValue = "#"+argStr.trim().replace("#", "");
		}

		return retValue;
	}

	/**
	 * Copies the arguments into a five-slot array so format always receives five values; unused
	 * slots are null. More than five arguments make arraycopy throw, and a null array throws as
	 * well.
	 */
	public static String getFormatedStringFromResource(Activity activity, int resourceID, String[] paramArray){

		String[] paramStrArray = new String[5];

		System.arraycopy(paramArray, 0, paramStrArray, 0, paramArray.length);

		String retValue = String.format(activity.getResources().getString(resourceID),
				paramStrArray[0], paramStrArray[1], paramStrArray[2], paramStrArray[3], paramStrArray[4]);

		return  retValue;
	}

	/**
	 * These values match the switch cases 1, 2 and 3 in getTemplatedAllignedString.
	 */
	public static final int ALIGN_MODE_LEFT = 1;
	public static final int ALIGN_MODE_RIGHT = 2;
	public static final int ALIGN_MODE_CENTER = 3;

	/**
	 * Pads argStr up to length with repeats of copyStr; for centering, the extra fill goes right,
	 * so "ab" with length 7 and "-" gives "--ab---". Null gives null, and a string already at
	 * least length long is returned as is. A copyStr longer than one character makes the result
	 * exceed length.
	 */
	public static String getTemplatedAllignedString(String argStr, int length,
			int alignMode, String copyStr){

		String retValue = null;

		if(argStr == null) return retValue;
		if(length <= argStr.length()) return argStr;

		int fillChars = length - argStr.length();

		switch(alignMode){

			case (1):
				retValue= argStr+ getCopyString(copyStr, fillChars);
			break;

			case (2):
				retValue= getCopyString(copyStr, fillChars)+argStr;
			break;

			case (3):
				int fillLeftChars = fillChars/2;
				int fillRightChars = fillChars - fillLeftChars;

				retValue= getCopyString(copyStr, fillLeftChars)+
						argStr +
						getCopyString(copyStr, fillRightChars);

			break;

			default:
				retValue= argStr+ getCopyString(copyStr, fillChars);
			break;

		}

		return  retValue;
	}

	/**
	 * Null copyStr gives null; a count of zero or less gives "".
	 */
	public static String getCopyString(String copyStr, int count){

		String retValue = null;

		if(copyStr == null) return retValue;

		retValue = "";

		for(int i=0; i < count; i++){
			retValue = retValue + copyStr;
		}

		return retValue;
	}

	public static String getStringFromResource(Context context, int resourceID){

		String retValue = context.getResources().getString(resourceID);
		return retValue;
	}

	public static String getStringFromResource(Activity activity, int resourceID){

		String retValue = activity.getResources().getString(resourceID);
		return retValue;
	}

	/**
	 * If context is an Activity, the layout-based toast is used. A failed cast, or any exception
	 * inside that path, falls through to the plain red-on-gray toast.
	 */
	public static void showAlertMessage(Context context, String alertMessage) {

		try{

			Activity a = (Activity) context;
			StringsUtil.showAlertMessage(a, alertMessage);

			return;

		}catch(Exception exx){
		}

		Toast toast = new Toast(context);
		// Top-centered, 120 pixels down from the top edge.
		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 120);

		TextView tv = new TextView(context);
		tv.setText(alertMessage);
		tv.setTextSize(Constants.MESSAGE_TEXT_SIZE);
		tv.setBackgroundColor(Color.DKGRAY);
		tv.setTextColor(Color.RED);
		toast.setView(tv);

		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();

        StringsUtil.playErrorSound();
	}

	/**
	 * When context is an Activity, this delegates to showAlertMessage(Activity). The gravity,
	 * offset, size and color arguments then apply only in the plain-toast fallback.
	 */
	public static void showAlertMessageFlex(Context context, String alertMessage,
			int gravity, int x, int y, int textSize, int color, int textColor) {

		try{

			Activity a = (Activity) context;
			StringsUtil.showAlertMessage(a, alertMessage);

			return;

		}catch(Exception exx){
		}

		Toast toast = new Toast(context);
		toast.setGravity(gravity, x, y);

		TextView tv = new TextView(context);
		tv.setText(alertMessage);
		tv.setTextSize(textSize);
		tv.setBackgroundColor(color);
		tv.setTextColor(textColor);
		toast.setView(tv);

		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();

        playErrorSound();
	}

	public static void showAlertMessageFromResource(Context context, int resourceId){

		String text = context.getResources().getString(resourceId);
		StringsUtil.showAlertMessage(context, text);
	}

	/**
	 * The toast uses the application context but inflates R.layout.toast from the activity. The
	 * layout must contain R.id.toastLayoutContainer_messageText, or findViewById returns null and
	 * setText throws.
	 */
	public static void showAlertMessage(Activity activity, String alertMessage) {

		Context context = activity.getApplicationContext();
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 120);

		LayoutInflater inflater = activity.getLayoutInflater();
		View toastLayout = inflater.inflate(R.layout.toast,
		  (ViewGroup) activity.findViewById(R.id.toastLayoutContainer));

		TextView msgView = (TextView) toastLayout.findViewById(R.id.toastLayoutContainer_messageText);
		msgView.setText(alertMessage);

		msgView.setText(alertMessage);
		msgView.setTextSize(Constants.MESSAGE_TEXT_SIZE);

		toast.setView(toastLayout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();

		playErrorSound();
	}

	public static void showAlertMessageFromResource(Activity activity, int resourceId){
		String text = StringsUtil.getStringFromResource(activity, resourceId);
		StringsUtil.showAlertMessage(activity, text);
	}

	/**
	 * Returns the index of the first entry whose trimmed text equals the trimmed itemName,
	 * otherwise Constants.NO_FIND_INDEX. A null element in the array throws NullPointerException.
	 */
	public static int getIndexOfString(String[] stringItemArray, String itemName){

		int retValue = Constants.NO_FIND_INDEX;

		if(itemName == null || stringItemArray ==  null) return retValue;

		String find = itemName.trim();

		for(int i=0; i < stringItemArray.length; i++){

			if(stringItemArray[i].trim().equals(find)){
				retValue = i;
				break;
			}

		}//end for

		return retValue;
	}

	public static String[] getNumbersStringArray(int numberFrom, int numberTo){

		// The range is inclusive, so 3..5 gives {"3","4","5"}. numberTo equal to numberFrom-1
		// gives an empty array, and anything lower gives a negative size and an exception.
		int size = numberTo - numberFrom + 1;
		String[] retStringArray = new String[size];

		for(int i=0; i < retStringArray.length; i++){
			retStringArray[i] = "" + (numberFrom+i);
		}

		return retStringArray;
	}

	public static String getFormatedTimeNowString(){

		GregorianCalendar gc = new GregorianCalendar();
		// Formats the current local time with the database date-time pattern.
		SimpleDateFormat sdf = new SimpleDateFormat(Constants.DB_DATETIME_FORMAT);
		Date date = gc.getTime();
		String result = sdf.format(date);

		return result;
	}

	public static void playErrorSound(){

		try{
			// Each call creates a new player and releases it on completion. Failures, including a
			// null return from create, are swallowed so an alert never fails because of sound.
			MediaPlayer mpMessage = MediaPlayer.create(Constants.APPLICATION_CONTEXT, R.raw.error_sound);
	        mpMessage.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            public void onCompletion(MediaPlayer mp) {
	                mp.release();
	            }
	        });
	        mpMessage.start();
		}catch(Exception ex){
		}
	}

	/**
	 * Bytes are written as signed decimals, so {1,-2,3} with ";" gives "1;-2;3". Null gives "".
	 */
	public static String getCSVFromByteArray(byte[] arg, String separator){

		String result = "";

		if(arg == null) return result;

		for(int i=0; i < arg.length; i++){
			result = result + arg[i];
			if(i != arg.length - 1) result = result+separator;
		}

		return result;
	}

	/**
	 * An invalid format or a mismatched argument gives "" instead of throwing.
	 */
	public static String formatString(String format, Object ...params){
		String result = "";
		try{
		result = String.format(format, params);
		}catch(Exception ex){
		}
		return result;
	}

	public static String replaceUmlauts(String str){

		// Umlauts and their HTML entities become two-letter forms, so "Müller" gives "Mueller".
		// Null input throws.
		return str.replace("ä", "ae").
		replace("Ä", "Ae").
		replace("ö", "oe").
		replace("Ö", "Oe").
		replace("ü", "ue").
		replace("Ü", "Ue").
		replace("ß", "ss").
		replace("&auml;", "ae").
		replace("&Auml;", "Ae").
		replace("&ouml;", "oe").
		replace("&Ouml;", "Oe").
		replace("&uuml;", "ue").
		replace("&Uuml;", "Ue").
		replace("&szlig;", "ss");

	}

	/**
	 * Does nothing for a null activity. The toast itself is built from
	 * Constants.APPLICATION_CONTEXT on the UI thread, since the activity is used only to reach
	 * that thread.
	 */
	public static void showMessageInThread(Activity activity, final String message){

		 if (activity == null)
		    	return;

		 activity.runOnUiThread(new Runnable() {
			 @Override
			 public void run() {

			    	Toast toast = new Toast(Constants.APPLICATION_CONTEXT);
			 		toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 120);
			 		toast.setDuration(Toast.LENGTH_LONG);

			 		TextView tv = new TextView(Constants.APPLICATION_CONTEXT);
			 		tv.setText(message);
			 		tv.setTextSize(Constants.MESSAGE_TEXT_SIZE);
			 		tv.setBackgroundColor(Color.DKGRAY);
			 		tv.setTextColor(Color.RED);
			 		toast.setView(tv);

			 		toast.show();
			        playErrorSound();

			 }
		  });

	}

}
