/*
 * Stand-in for the play SDK's time value (com.mm.Api.Time): a local date and time to the second,
 * month counted from 1, turned into and out of seconds since 1970 and Calendar.
 */
package com.mm.Api;

import java.util.Calendar;

public class Time {

	private final int mYear, mMonth, mDay, mHour, mMinute, mSecond;

	public Time(int year, int month, int day, int hour, int minute, int second) {
		mYear = year;
		mMonth = month;
		mDay = day;
		mHour = hour;
		mMinute = minute;
		mSecond = second;
	}

	public Time(Calendar cal) {
		this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
	}

	/** seconds since 1970-01-01 00:00:00 UTC, shown in the local time zone */
	public Time(long seconds) {
		this(calendar(seconds));
	}

	private static Calendar calendar(long seconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(seconds * 1000);
		return cal;
	}

	public int getHour() {
		return mHour;
	}

	public int getMinute() {
		return mMinute;
	}

	public int getSecond() {
		return mSecond;
	}

	/** a new local Calendar at this time, milliseconds 0 */
	public Calendar getCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(mYear, mMonth - 1, mDay, mHour, mMinute, mSecond);
		return cal;
	}

	public long toSeconds() {
		return getCalendar().getTimeInMillis() / 1000;
	}

	@Override
	public String toString() {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", mYear, mMonth, mDay, mHour, mMinute, mSecond);
	}
}
