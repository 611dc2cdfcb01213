/*
 * Thin wrappers over Date, Calendar and SimpleDateFormat, using the default locale and time zone.
 */
package de.meltadex.mobilegastrolite.util;

import de.meltadex.mobilegastrolite.config.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static Date getNowDate() {
		return new Date();
	}

	// milliseconds since 1970
	public static long getNowTimeStamp() {
		return System.currentTimeMillis();
	}

	public static String getFormatedString(Date date, String format) {
		// A new formatter on each call, so no formatter instance is shared between threads.
		return new SimpleDateFormat(format).format(date);
	}

	// month counts from 1 (January)
	public static Date createDate(int day, int month, int year, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		// Zeroes the milliseconds, so equal arguments give equal dates.
		calendar.clear();
		// Calendar counts months from 0, so month 12 becomes 11, which is December.
		calendar.set(year, month - 1, day, hour, minute, second);
		return calendar.getTime();
	}

	public static String getDayString(Date date) {
		return getFormatedString(date, Config.DATE_FORMAT);
	}
}
