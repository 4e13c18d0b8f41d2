/*
 * Converts between clock times, a fraction of a day from 0 to 1, the library Time type and
 * Calendar, reads a timestamp out of a file name, and shifts times by the default time zone's
 * daylight-saving offset. Progress conversions count whole seconds of a 86400-second day and
 * ignore the date. The daylight helpers come in pairs: fitDaylightTime and fitDaylightTime2Long
 * add the offset, while fitDaylightTimeWhenQuery and fitDaylightTimeBySeek subtract it, each only
 * when the moment falls in daylight time.
 */
package com.mm.dss.util;

import android.util.Log;

import com.mm.Api.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils
{

	public static final int TOTAL_SECONDS = 86400;

	private static SimpleDateFormat FORMAT_SAVE = new SimpleDateFormat("yyyyMMddHHmmss");
	private static SimpleDateFormat FORMAT_DISPLAY = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static String FORMAT = "yyyy-MM-dd  HH:mm:ss";

	public static String getDateFromPath(String path)
	{
		String s = "";
		try
		{
			int length = path.length();
			// Takes the 14 characters just before a four-character extension such as ".mp4", read
			// as yyyyMMddHHmmss. Any failure, including a path shorter than 18 characters, returns
			// "".
			String str = path.substring(length - 18, length - 4);
			
			s = FORMAT_DISPLAY.format(FORMAT_SAVE.parse(str));
		}
		catch (Exception ignore)
		{
		}
		return s;
	}

	public static float Calendar2Progress(Calendar time)
	{
		int h = time.get(Calendar.HOUR_OF_DAY);
		int m = time.get(Calendar.MINUTE);
		int s = time.get(Calendar.SECOND);

		// For example, 12:00:00 gives 43200 seconds, and 43200 / 86400 = 0.5.
		int seconds = h * 3600 + m * 60 + s;

		return (float) seconds / (float) TOTAL_SECONDS;
	}

	public static Calendar Progress2Calendar(float progress)
	{
		// The cast truncates: 0.5 gives 43200 seconds, which splits into 12 h, 0 m, 0 s.
		int seconds = (int)(progress * (float) TOTAL_SECONDS);

		int h = seconds / 3600;
		int m = (seconds / 60) % 60;
		int s = seconds % 60;

		Calendar time = Calendar.getInstance();
		// Year, month and day are set to 0, so only the time of day carries meaning; set leaves
		// the millisecond field at its current value.
		time.set(0, 0, 0, h, m, s);

		return time;
	}

	public static Calendar Time2Calendar(Time time)
	{
		Calendar c = Calendar.getInstance();
		c.set(0, 0, 0, time.getHour(), time.getMinute(), time.getSecond());

		return c;
	}

	public static Time Progress2Time(float progress)
	{
		Calendar c = Progress2Calendar(progress);
		// The Time is built from the calendar's clock fields with its date parts set to 0.
		return new Time(0, 0, 0, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
	}

	/**
	 * Returns true when the given date, at the current time of day, lies after now; the month
	 * counts from zero as in Calendar.
	 */
	public static boolean compareDate(int yearOne, int monthOne, int dayOne)
	{
		Calendar calendar = Calendar.getInstance();
		long timeOne = calendar.getTimeInMillis();
		calendar.set(yearOne, monthOne, dayOne);
		long timeTwo = calendar.getTimeInMillis();
		Date date1 = new Date(timeOne);
		Date date2 = new Date(timeTwo);
		return date2.after(date1);
	}

	/**
	 * After parsing, the time of day is reset to midnight; a parse failure returns null.
	 */
	public static Date String2DateEx(String dateStr, String formatStr)
	{
		DateFormat format = new SimpleDateFormat(formatStr);
		Date date = null;
		try
		{
			date = format.parse(dateStr);
			date.setHours(0);
			date.setSeconds(0);
			date.setMinutes(0);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}

	public static Calendar fitDaylightTime(Calendar cal)
	{
		TimeZone userTimeZone = TimeZone.getDefault();
		boolean isInDayLight = userTimeZone.inDaylightTime(cal.getTime());
		// getDSTSavings is in milliseconds, for example 3600000 for a one-hour shift.
		int dayLightTime = userTimeZone.getDSTSavings();
		if (isInDayLight)
		{
			Log.i("isInDayLight", "fitDaylightTime");
			cal.add(Calendar.MILLISECOND, dayLightTime);
		}

		return cal;
	}

	public static long fitDaylightTimeWhenQuery(long timeSecond)
	{
		// Zero is returned unchanged, as no time set.
		if (timeSecond == 0)
			return 0;

		// The input is in seconds, so it is scaled to milliseconds before the zone check.
		Calendar cal = Millis2Calendar(timeSecond * 1000);

		TimeZone userTimeZone = TimeZone.getDefault();
		boolean isInDayLight = userTimeZone.inDaylightTime(cal.getTime());
		int dayLightTime = userTimeZone.getDSTSavings();
		if (isInDayLight)
		{
			Log.i("isInDayLight", "fitDaylightTimeWhenQuery");
			cal.add(Calendar.MILLISECOND, -dayLightTime);
		}

		// The shifted calendar is turned back into seconds through the library Time type.
		return new Time(cal).toSeconds();
	}

	public static Calendar fitDaylightTimeBySeek(Calendar cal)
	{
		TimeZone userTimeZone = TimeZone.getDefault();
		boolean isInDayLight = userTimeZone.inDaylightTime(cal.getTime());
		int dayLightTime = userTimeZone.getDSTSavings();
		if (isInDayLight)
		{
			cal.add(Calendar.MILLISECOND, -dayLightTime);
		}
		return cal;
	}

	public static long fitDaylightTime2Long(Time time)
	{
		if (time == null)
		{
			return 0;
		}
		// The calendar is taken from the given Time, and the daylight shift is checked and applied
		// to it as in fitDaylightTime.
		Calendar cal = time.getCalendar();

		TimeZone userTimeZone = TimeZone.getDefault();
		boolean isInDayLight = userTimeZone.inDaylightTime(cal.getTime());
		int dayLightTime = userTimeZone.getDSTSavings();
		if (isInDayLight)
		{
			cal.add(Calendar.MILLISECOND, dayLightTime);
		}

		return new Time(cal).toSeconds();
	}

	public static Calendar Millis2Calendar(long millis)
	{
		Calendar caledar = Calendar.getInstance();
		caledar.setTimeInMillis(millis);
		return caledar;
	}
}
