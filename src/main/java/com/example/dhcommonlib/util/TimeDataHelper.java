/*
 * Formats and parses times for display. It turns the current time or a millisecond timestamp into
 * date or time strings in the default zone, turns second counts into clock-style strings, and
 * parses strings back into milliseconds or seconds. The formatting methods build a new
 * SimpleDateFormat on each call, so no formatter is shared between threads. The date parsers
 * return -1 when parsing fails. displayEventTime labels a timestamp as today, yesterday, same year
 * or full date, relative to local midnight.
 */
package com.example.dhcommonlib.util;

import android.util.Log;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeDataHelper {
	/**
	 * 获取当前的时间 年-月-日 24时-分-秒
	 */
	public static String getDateCN() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
		String date = formatter.format(new Date(System.currentTimeMillis()));
		return date;
	}

	public static String getDateEN() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dateStr = formatter.format(new Date(System.currentTimeMillis()));
		return dateStr;
	}

	/**
	 * 对时间格式 进行 英语化
	 * 
	 * @param time
	 *            毫秒数
	 */
	public static String getDateEN(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		String dateStr = formatter.format(date);
		return dateStr;
	}

	/**
	 * Pattern Z yields an offset like "+0800"; splitting before the last two characters turns it
	 * into "+08:00".
	 */
	public static String getDateZoneEN(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZ");
		Date date = new Date(time);
		String dateStr = formatter.format(date);
		// 修正尾部时区格式：+0800 -> +08:00
		dateStr = dateStr.substring(0, dateStr.length() - 2) + ":"
				+ dateStr.substring(dateStr.length() - 2);
		return dateStr;
	}

	/**
	 * 对时间格式 进行 英语化
	 * 
	 * @param time
	 *            毫秒数
	 */
	public static String getDateHMS(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"HH:mm:ss");
		Date date = new Date(time);
		String dateStr = formatter.format(date);
		return dateStr;
	}

	/**
	 * 将时间格式化为 时:分:秒
	 * 
	 * @param time
	 *            传过来的时间参数是 毫秒数的
	 */
	public static String getTime(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date(time);
		String dateStr = formatter.format(date);
		return dateStr;
	}

	/**
	 * time is in seconds; e.g. 5400 gives hour 1 and min 30, so "01:30:00". Seconds are dropped
	 * and ":00" appended, and hours of 24 or more add no hour part.
	 */
	public static String getTimeHM(long time) {
		String s = "";
		int hour = (int) (time / 60 / 60);
		int min = (int) ((time / 60) % 60);
		if (hour == 0) {
			s += "00:";
		} else if (hour < 10) {
			s += "0" + hour + ":";
		} else if (hour < 24) {
			s += hour + ":";
		}

		if (min == 0) {
			s += "00";
		} else if (min < 10) {
			s += "0" + min;
		} else if (min < 60) {
			s += min;
		}
		s += ":00";
		return s;
	}

	public static String getTimeHMS(long time) {
		String s = "";
		int hour = (int) (time / 60 / 60);
		int min = (int) ((time / 60) % 60);
		// se is the leftover seconds; e.g. 3725 gives 1, 2 and 5, so "01:02:05". Hours of 10 or
		// more are printed in full.
		int se = (int) (time - hour * 60 * 60 - min * 60);
		if (hour == 0) {
			s += "00:";
		} else if (hour < 10) {
			s += "0" + hour + ":";
		} else {
			s += hour + ":";
		}

		if (min == 0) {
			s += "00:";
		} else if (min < 10) {
			s += "0" + min + ":";
		} else if (min < 60) {
			s += min + ":";
		}

		if (se == 0) {
			s += "00";
		} else if (se < 10) {
			s += "0" + se;
		} else if (se < 60) {
			s += se;
		}
		return s;
	}

	public static String getDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String date = formatter.format(new Date(System.currentTimeMillis()));
		return date;
	}

	public static long getTimeStamp(String sd) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = formatter.parse(sd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (null == d ? -1 : d.getTime());
	}

	public static long getTimeStampHMS(String sd) {
		// Parsing only a time of day fills the date as 1 January 1970 in the default zone, so the
		// result includes that zone's offset.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date d = null;
		try {
			d = formatter.parse(sd);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (null == d ? -1 : d.getTime());
	}

	public static long getTimeStampHM(String sd) {
		long i=0;
		// Only a three-part "HH:mm:ss" string is converted, and its seconds are ignored; e.g.
		// "01:30:45" gives (60+30)*60 = 5400. Any other shape returns 0, and non-numeric parts
		// throw NumberFormatException.
		String[] ss = sd.split(":");
		if (ss.length == 3) {
			int h =Integer.parseInt(ss[0]);
			Log.e("h", h+"");
			 i=(Integer.parseInt(ss[0])*60+Integer.parseInt(ss[1]))*60;
			Log.e("i", i+"");
		}
		
		return i;
	}

	/**
	 * 生成事件时间的显示文本：今天、昨天、同年显示月-日，否则显示完整日期
	 * 
	 * @param timestamp
	 *            毫秒数
	 */
	public static String displayEventTime(long timestamp) {
		SimpleDateFormat my = new SimpleDateFormat("yyyy");
		SimpleDateFormat mh = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat mm = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		long currentMillis = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (day.length() == 1) {
			day = "0" + day;
		}

		// Builds today's midnight as text, which Timestamp.valueOf reads in the default zone; the
		// gap is positive for timestamps before midnight.
		long timeGap = ((Timestamp.valueOf(year + "-" + month + "-"
				+ day + " 00:00:00").getTime() - timestamp) / 1000);// 与今天零点相差秒数

		String timeStr = null;
		int yearNow = Integer.parseInt(my.format(currentMillis));
		int yearOfTime = Integer.parseInt(my.format(timestamp));
		// A gap of 0 or less, including future times, counts as today. Up to 86400 seconds before
		// midnight counts as yesterday; e.g. two hours before midnight gives 7200.
		if (timeGap <= 0) {// 今天
			timeStr = "今天 " + hm.format(timestamp);
		} else if (timeGap > 0 && timeGap <= 24 * 60 * 60) { // 昨天
			timeStr = "昨天 " + hm.format(timestamp);
		} else if (yearNow == yearOfTime) { // 同一年
			timeStr = mm.format(timestamp);
		} else {
			timeStr = mh.format(timestamp);
		}
		return timeStr;
	}

	/**
	 * 获取某天的开始时间,时间控制到毫秒
	 * */
	public static long getStartTimeByDay(Calendar c) {
		// Mutates the passed Calendar and returns its millisecond value at 00:00:00.000.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 获取某天的结束时间,时间控制到毫秒
	 * */
	public static long getEndTimeByDay(Calendar c) {
		// Also mutates the passed Calendar, setting it to 23:59:59.999 of the same day.
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		c.set(Calendar.MILLISECOND, 999);
		return c.getTimeInMillis();
	}

	public static int getHourByMillSecond(long millSecond) {
		int hour = (int) (millSecond / (60 * 60 * 1000));
		return hour;
	}

	public static int getMinuteByMillSecond(long millSecond) {
		// Minutes past the whole hours; e.g. 5,400,000 ms gives hour 1, then (5,400,000 -
		// 3,600,000) / 60,000 = 30.
		int minute = (int) ((millSecond - getHourByMillSecond(millSecond) * 60
				* 60 * 1000) / (60 * 1000));
		return minute;
	}

	public static int getHourBySecond(long second) {
		return (int) (second / 60 / 60);
	}

	public static int getMinuteBySecond(long second) {
		// e.g. 5400 seconds gives 90 minutes, and 90 % 60 = 30.
		return (int) (second / 60 % 60);
	}
}
