/*
 * Static helpers on SimpleDateFormat: they reformat a date string from one pattern to another,
 * format a Date, and check whether a time string lies after now. Every call makes its own
 * formatter, so none is shared between calls or threads, and all of them use the default locale
 * and time zone.
 */
package cn.lorvotra.app.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * Date and time patterns with and without milliseconds.
	 */
	public static final String MONGODB_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String MONGODB_DATE_FORMAT2 = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Reformats a date string; falls back to the current time if it cannot be parsed.
	 * 
	 * @param parseFormatValue
	 * @param destFormatValue
	 * @param parseString
	 * @return
	 */
	public static String formatFromString(String parseFormatValue, String destFormatValue, String parseString) {
		SimpleDateFormat destFormat = new SimpleDateFormat(destFormatValue);
		SimpleDateFormat format = new SimpleDateFormat(parseFormatValue);
		Date result;
		try {
			result = format.parse(parseString);
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure yields the current time, so the method always returns a string
			// formatted with destFormatValue.
			result = new Date();
			Log.e("DateUtils", "getpanluserdate" + e.toString());
		}
		return destFormat.format(result.getTime());
	}

	public static String formatFromDate(String destFormatValue, Date date) {
		SimpleDateFormat destFormat = new SimpleDateFormat(destFormatValue);
		return destFormat.format(date);
	}

	public static boolean compareTime(String parseFormatValue, String planUserTime) {
		boolean flag = false;
		DateFormat df = new SimpleDateFormat(parseFormatValue);
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		// If parsing fails, c1 keeps the moment it was created, which is no later than c2's, so
		// the result is normally false.
		try {
			c1.setTime(df.parse(planUserTime));
			c2.setTime(new Date());
		} catch (ParseException e) {
		}
		int result = c1.compareTo(c2);

		// true only when the planned time lies strictly after now
		if (result != 0 && result >= 0) {
			return true;
		} else {
			return flag;
		}
	}
}
