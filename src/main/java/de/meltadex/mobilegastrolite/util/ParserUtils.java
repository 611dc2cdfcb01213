/*
 * Static helpers that turn strings into numbers and dates without throwing: a parse failure,
 * including null input, yields 0, false or null instead of an exception. The float helpers accept
 * a comma as the decimal separator. Rounding goes through BigDecimal with half-even rounding.
 */
package de.meltadex.mobilegastrolite.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ParserUtils {

	private static final String LOG_TAG = ParserUtils.class.getSimpleName();

	private static final boolean PRINT_LOG = false;

	public static float getFloatFromString(String inputStr){

		float retValue = 0;

		try{

			// The comma is turned into a dot first, so "3,5" gives 3.5. Null or unparsable input
			// gives 0, which cannot be told apart from a real "0".
			retValue = Float.parseFloat(inputStr.replace(",", "."));

		}catch(Exception ex){
			retValue = 0;
		}

		return retValue;
	}

	public static boolean isFloatString(String inputStr){

		boolean retValue = false;

		try{

			Float.parseFloat(inputStr.replace(",", "."));
			retValue = true;

		}catch(Exception ex){
			retValue = false;
		}

		return retValue;
	}

	/**
	 * No comma handling, and values outside -128..127 such as "300" fail, so both give 0.
	 */
	public static byte getByteFromString(String inputStr){

		byte retValue = 0;

		try{

			retValue = Byte.parseByte(inputStr);

		}catch(Exception ex){
			retValue = 0;
		}

		return retValue;
	}

	public static int getIntFromString(String inputStr){

		int retValue = 0;

		try{

			// Plain decimal integer only: "12,0" and "12.0" give 0, as does a value beyond int
			// range.
			retValue = Integer.parseInt(inputStr);

		}catch(Exception ex){
			retValue = 0;
		}

		return retValue;
	}

	public static long getLongFromString(String inputStr){

		long retValue = 0;

		try{

			// Same rules as getIntFromString, but with long range.
			retValue = Long.parseLong(inputStr);

		}catch(Exception ex){
			retValue = 0;
		}

		return retValue;
	}

	public static boolean isIntString(String inputStr){

		boolean retValue = false;

		try{

			// After the comma is replaced, "3,5" becomes "3.5", which still fails as an int; "12"
			// passes.
			Integer.parseInt(inputStr.replace(",", "."));
			retValue = true;

		}catch(Exception ex){
			retValue = false;
		}

		return retValue;
	}

	public static float roundFloat(float dblValue, int significant){

		// Going through Float.toString rounds the printed decimal digits, not the binary value.
		// Half-even sends ties to the even digit: 0.125 at scale 2 gives 0.12, while 0.135 gives
		// 0.14. A negative scale rounds to tens, hundreds and so on.
		BigDecimal dec = new BigDecimal(Float.toString(dblValue));
		dec = dec.setScale(significant, RoundingMode.HALF_EVEN);
		return dec.floatValue();
	}

	public static double roundDouble(double dblValue, int significant){

		// Same approach as roundFloat, with double precision.
		BigDecimal dec = new BigDecimal(Double.toString(dblValue));
		dec = dec.setScale(significant, RoundingMode.HALF_EVEN);
		return dec.doubleValue();
	}

	public static Calendar parseDateFromString(String dateStr, String formatStr){

	    // Returns null when the pattern or the date string is invalid or null. The default
	    // SimpleDateFormat is lenient, so out-of-range fields roll over instead of failing.
	    Calendar retValue = new GregorianCalendar();

	    try{
	    	SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
	    	retValue.setTime(sdf.parse(dateStr));
	    }catch(Exception ex){
	    	retValue = null;
	    }

	    return retValue;
	}

}
