package com.zalmedor.HangshangSchool.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the server writes them, "yyyy-MM-dd HH:mm:ss". Parsing also takes unpadded fields,
 * e.g. "2026-3-5 9:05:59".
 */
public class DateUtil {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getDateTime() {
		return new SimpleDateFormat(FORMAT).format(new Date());
	}

	/**
	 * Milliseconds since 1970 of a date in FORMAT; 0 when it cannot be read.
	 */
	public static long getTime1970(String date) {
		try {
			return new SimpleDateFormat(FORMAT).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * True when date1 is not before date2.
	 */
	public static boolean DateCompare(String date1, String date2) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(FORMAT);
		return !format.parse(date1).before(format.parse(date2));
	}
}
