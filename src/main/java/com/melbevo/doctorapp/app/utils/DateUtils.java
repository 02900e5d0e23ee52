package com.melbevo.doctorapp.app.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * Converts string date to java date class.<br/>
	 * <b>DateFormat rules</b><br/>
	 * y - Year<br/>
	 * M - Month<br/>
	 * w - week of Year<br/>
	 * d - day of month<br/>
	 * D - day of Year<br/>
	 * H - 24 hr representation format(Hour in day (0-23))<br/>
	 * h - 12 hr representation format(Hour in am/pm (1-12))<br/>
	 * m - Minute<br/>
	 * s - Second<br/>
	 * 
	 * @param date
	 *            date to convert
	 * @param format
	 *            format of date
	 * @return converted date
	 * @throws ParseException
	 */
	public static Date toDate(String date, String format) throws ParseException {
		Log.d("DATA", "converting " + date);
		// The pattern uses the default locale. ParseException is thrown when the start of date
		// does not match format.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.parse(date);
	}

	/**
	 * Converts a date class to string with format
	 * <b>DateFormat rules</b><br/>
	 * y - Year<br/>
	 * M - Month<br/>
	 * w - week of Year<br/>
	 * d - day of month<br/>
	 * D - day of Year<br/>
	 * H - 24 hr representation format(Hour in day (0-23))<br/>
	 * h - 12 hr representation format(Hour in am/pm (1-12))<br/>
	 * m - Minute<br/>
	 * s - Second<br/>
	 * 
	 * @param date
	 *            to convert to string
	 * @param format
	 *            required format
	 * @return converted date
	 */
	public static String toString(Date date, String format) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(date);
	}

	/**
	 * Converts date string to another format
	 * 
	 * @param date
	 *            date string with fromFormat
	 * @param fromFormat
	 *            , current format
	 * @param toformat
	 *            , format in which date will be displayed
	 * @return converted String
	 * @throws ParseException
	 */
	public static String convert(String date, String fromFormat, String toformat)
			throws ParseException {
		Date dateObject = toDate(date, fromFormat);
		return toString(dateObject, toformat);
	}

	/**
	 * Returns zero hour or minute in (01,03,07..) for 1,3,7 etc
	 * 
	 * @param time
	 *            hour or minute
	 */
	public static String getZeroFormatted(int time) {
		// For example, 7 gives "07" and 12 gives "12".
		if (time < 10)
			return "0" + time;
		return String.valueOf(time);
	}

	/**
	 * Return 12 hour format for a time
	 * 
	 * @param hour
	 * @param min
	 * @return formatted time
	 */
	public static String get12HourFormatted(int hour, int min) {
		String time = "";
		if (hour < 12) {
			time = getZeroFormatted(hour) + ":" + getZeroFormatted(min);
			time += " am";
		} else if (hour == 12) {
			time = "12:" + getZeroFormatted(min);
			time += " pm";
		} else if (hour > 12) {
			time = getZeroFormatted(hour - 12) + ":" + getZeroFormatted(min);
			time += " pm";
		}

		return time;
	}

	/**
	 * Keeps only the first 10 characters of the formatted time. For example, "dd/MM/yyyy HH:mm"
	 * keeps just the dd/MM/yyyy part. A format yielding fewer than 10 characters makes substring
	 * throw StringIndexOutOfBoundsException.
	 */
	public static String currentDate(String format) {
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		SimpleDateFormat df = new SimpleDateFormat(format);
		String formattedDate = df.format(c.getTime());

		return formattedDate.substring(0, 10);
	}

}
