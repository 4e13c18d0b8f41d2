/*
 * Static helpers that turn times into display strings and back. Clock-based methods build a fresh
 * SimpleDateFormat on each call, using the default locale and time zone, so no state is shared
 * between calls; getTimeHM, getTimeHMS, getHourBySecond and getMinuteBySecond treat their input as
 * a duration in seconds and use plain arithmetic with no time zone. getTimeStamp and
 * getTimeStampHMS return -1 when parsing fails, and getTimeStampHM returns 0 when the text does
 * not have three colon-separated parts. displayEventTime labels a time relative to local midnight
 * of the current day, and the day-bound methods change the Calendar they are given.
 */
package com.mm.dss.pos.priview;

import android.util.Log;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeDataHelper {


    public static String getDateCN() {
        // Two spaces separate the date and the time in this pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
        String date = formatter.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getDateEN() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getDateEN(long time) {
        // The millisecond value is shown as wall-clock time in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        String dateString = formatter.format(date);
        return dateString;
    }
    
    public static String getDateHMS(long time) {
        // Shows only the time of day in the default zone, so 0 gives "08:00:00" on a device set to
        // UTC+8 rather than a zero duration.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(time);
        String dateString = formatter.format(date);
        return dateString;
    }

    public static String getTime(long time) {
        // Gives the same output as getDateHMS for any input.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(time);
        String dateString = formatter.format(date);

        return dateString;
    }
    /**
     * 将进入一个秒值转换成常见的时间模式
     * @param time
     * @return
     */
    public static String getTimeHM(long time) {
        // Input is a duration in seconds, not a clock value, and the seconds field is always
        // printed as 00. Example: 3725 gives h 1, m 2 and "01:02:00". Hours are not wrapped at 24,
        // so 90000 gives "25:00:00".
        int h = (int) (time / 60 / 60);
        int m = (int) (time / 60 % 60);
        String st = "";
        if (h == 0)
            st += "00:";
        else if (h < 10)
            st = st + "0" + h + ":";
        else
            st += h + ":";
        if (m == 0)
            st += "00";
        else if (m < 10)
            st = st + "0" + m;
        else if (m < 60)
            st += m;
        st += ":00";
        return st;
    }
    public static String getTimeHMS(long time) {
        int h = (int) (time / 60 / 60);
        int m = (int) (time / 60 % 60);
        // Seconds are what remains after removing whole hours and minutes, so 3725 gives 5 and the
        // result "01:02:05".
        int s = (int) (time - h * 60 * 60 - m * 60);
        String st = "";
        
        if (h == 0) {
            st += "00:";
        } else if (h < 10) {
            st = st + "0" + h + ":";
        } else {
            st += h + ":";
        }
        
        if (m == 0) {
            st += "00:";
        } else if (m < 10) {
            st = st + "0" + m + ":";
        } else if (m < 60) {
            st += m + ":";
        }
        
        if (s == 0) {
            st += "00";
        } else if (s < 10) {
            st = st + "0" + s;
        } else if (s < 60) {
            st += s;
        }
        return st;
    }
    public static String getDate() {
        // Current local time as hours and minutes only.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String date = formatter.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static long getTimeStamp(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // A ParseException is printed and swallowed, leaving date null so that -1 is returned.
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null)
            return -1;
        else
            return date.getTime();
    }
    public static long getTimeStampHMS(String time) {
        // With no date in the pattern, the parsed time falls on 1 January 1970 in the default
        // zone, so the result depends on the zone: "00:00:00" gives -28800000 under UTC+8.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null)
            return -1;
        else
            return date.getTime();
    }
    public static long getTimeStampHM(String time) {
        // Expects hours, minutes and seconds separated by colons but ignores the seconds part:
        // "01:30:45" gives (1*60+30)*60 = 5400. Any other part count gives 0, and a non-numeric
        // hour or minute throws NumberFormatException.
        String[] parts = time.split(":");
        long seconds;
        if (parts.length != 3) {
            seconds = 0;
        } else {
            int h = Integer.parseInt(parts[0]);
            Log.e("h", h + "");
            long i = (Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 60;
            Log.e("i", i + "");
            seconds = i;
        }
        return seconds;
    }
    /**
     * 返回事件时间的显示格式
     * @param timestamp
     * @return
     */
    public static String displayEventTime(long timestamp) {
        SimpleDateFormat formatter_y = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatter_y_mmddhhmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatter_mmddhhmm = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat formatter_hhmm = new SimpleDateFormat("HH:mm");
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
        // Builds local midnight of today from the current year, month and day, with month and day
        // padded to two digits to fit the format Timestamp.valueOf expects.
        long todayStartTime = Timestamp.valueOf(year + "-" + month + "-" + day + " 00:00:00").getTime();
        /** 通过传递参数毫秒数与今天零点做差判断事件所属时间单位*/
        long timeGap;

        // Whole seconds from the event back to today's midnight; events at or after midnight,
        // future ones included, give a gap of 0 or less.
        timeGap = (todayStartTime - timestamp) / 1000;
        String times = null;
        int yearNow = Integer.parseInt(formatter_y.format(currentMillis));// 现在的年
        int yearOfTime = Integer.parseInt(formatter_y.format(timestamp));// 事件所在的年

        // Example: an event at 23:10 yesterday gives a gap of 3000 s and "昨天 23:10"; an event two
        // days back in the same year falls through to "MM-dd HH:mm".
        if (timeGap <= 0) {
            // 今天04:35
            times = "今天 " + formatter_hhmm.format(timestamp);
        } else if (timeGap > 0 && timeGap <= 24 * 60 *60) {
            // 昨天04:35
            times = "昨天 " + formatter_hhmm.format(timestamp);
        }  else if (yearNow == yearOfTime) {
            // 09-18 15:35
            times = formatter_mmddhhmm.format(timestamp);
        } else {
            // 1999-09-18 15:35
            times = formatter_y_mmddhhmm.format(timestamp);
        }

        return times;
    }
    /**
     * 根据传入的日期获取当天的开始时间(00:00:00.000)
     *
     * @return
     */
    public static long getStartTimeByDay(Calendar calendar) {
        // Mutates the caller's Calendar, which afterwards also holds midnight of that day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 根据传入的日期获取当天的结束时间(23:59:59.999)
     *
     * @return
     */
    public static long getEndTimeByDay(Calendar calendar) {
        // Also mutates the passed Calendar, leaving it at the last millisecond of the day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }
    /**
     * 从毫秒数中得到小时数
     * @param millSecond
     * @return
     */
    public static int getHourByMillSecond(long millSecond) {
        // Whole hours, truncated: 5400000 ms gives 1.
        int hour = (int) (millSecond/(1000 * 60 * 60));
        return hour;
    }
    /**
     * 从毫秒数中得到分钟数
     * @param millSecond
     * @return
     */
    public static int getMinuteByMillSecond(long millSecond) {
        // Subtracts the whole hours and divides the rest by one minute: 5400000 ms gives 1 hour,
        // leaving 1800000 ms, so the result is 30.
        int minute = (int) ((millSecond - getHourByMillSecond(millSecond) * 60 * 60 * 1000) / (60 * 1000));
        return minute;
    }
    /**
     * 从秒数中得到小时数
     * @param second
     * @return
     */
    public static int getHourBySecond(long second) {
        // Whole hours from seconds, truncated: 3725 gives 1.
        int hour = (int) (second / 60 / 60 );
        return hour;
    }
    /**
     * 从秒数中得到分钟数
     * @param second
     * @return
     */
    public static int getMinuteBySecond(long second) {
        // Minutes left after whole hours are removed: 3725 gives 2.
        int minute = (int) (second / 60 % 60);
        return minute;
    }
}
