/*
 * Turns timestamps into display text: a relative "time ago" label, a clock-style duration, a
 * same-day check and two date formats. FormatForDownloadTime, generateTime and isToday take
 * milliseconds, while both longToStrTime methods take seconds and multiply them by 1000.
 */
package com.alletec.net.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    /**
     * 将时间戳转为相对当前时间的描述（如“3小时前”）
     */
    public static String FormatForDownloadTime(long time) {

        // A time in the future gives a negative total, which is below one minute, so it is shown
        // as 刚刚.
        long total = System.currentTimeMillis() - time;

        long minute = 1000 * 60;
        long hour = minute * 60;
        long day = hour * 24;
        // A month counts as 30 days and a year as 12 such months (360 days), so 400 days elapsed
        // gives 1年前, not 13月前.
        long month = day * 30;
        long year = month * 12;

        if (total < minute) {
            return "刚刚";
        } else if (total < hour) {
            // Integer division drops the remainder, so 119 seconds gives 1分钟前.
            return (total / minute) + "分钟前";
        } else if (total < day) {
            return (total / hour) + "小时前";
        } else if (total < month) {
            return (total / day) + "天前";
        } else if (total < year) {
            return (total / month) + "月前";
        } else {
            return (total / year) + "年前";
        }
    }

    public static String generateTime(long time) {
        // Example: 3,725,000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "01:02:05". Under
        // an hour, only "MM:SS" is printed.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    public static boolean isToday(long time) {
        // One Calendar in the device's default time zone is reused for both readings. "Today"
        // therefore means the same local year, month and day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);//年
        int month = calendar.get(Calendar.MONTH);//月
        int date = calendar.get(Calendar.DAY_OF_MONTH);//日


        calendar.setTimeInMillis(System.currentTimeMillis());
        int yearN = calendar.get(Calendar.YEAR);//年
        int monthN = calendar.get(Calendar.MONTH);//月
        int dateN = calendar.get(Calendar.DAY_OF_MONTH);//日

        return year == yearN && month == monthN && date == dateN;
    }

    public static String longToStrTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The formatter is built on each call and uses the default time zone. The input is
        // seconds, so 0 gives the epoch in local time.
        return formatter.format(time * 1000L);
    }

    public static String longToStrTimeYYYMM(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(time * 1000L);
    }
}
