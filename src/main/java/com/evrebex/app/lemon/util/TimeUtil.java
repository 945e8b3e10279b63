package com.evrebex.app.lemon.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 时间相关的工具类
 */
public class TimeUtil {

    /**人性化时间
     */
    public static String millisecondsToDate(long msTime) {
        /**
         * 以不同的精度表示时间
         */
        GregorianCalendar gtime = new GregorianCalendar();
        gtime.setTimeInMillis(msTime);
        GregorianCalendar gnowTime = new GregorianCalendar();
        gnowTime.setTimeInMillis(System.currentTimeMillis());

        // Each calendar field is subtracted separately rather than computing elapsed time. An
        // event in the last month of one year, viewed on the first day of the next, yields "1年".
        int iYear = gnowTime.get(Calendar.YEAR) - gtime.get(Calendar.YEAR);
        int iMonth = gnowTime.get(Calendar.MONTH) - gtime.get(Calendar.MONTH);
        int iDay = gnowTime.get(Calendar.DATE) - gtime.get(Calendar.DATE);
        int iHour = gnowTime.get(Calendar.HOUR_OF_DAY) - gtime.get(Calendar.HOUR_OF_DAY);
        int iMinute = gnowTime.get(Calendar.MINUTE) - gtime.get(Calendar.MINUTE);
        int iSecond = gnowTime.get(Calendar.SECOND) - gtime.get(Calendar.SECOND);

        String returnTime;
        // A negative difference in a larger field falls through to the next smaller one. For
        // example, iMonth -11 moves on to the day check.
        if (iYear > 0) {
            returnTime = iYear + "年";
        } else if (iMonth > 0) {
            returnTime = iMonth + "月";
        } else if (iDay > 0) {
            returnTime = iDay + "天";
        } else if (iHour > 0) {
            returnTime = iHour + "小时";
        } else if (iMinute > 0) {
            returnTime = iMinute + "分钟";
        } else {
            // Future timestamps reach this branch and are clamped to "0秒".
            if (iSecond < 0) iSecond = 0;
            returnTime = iSecond + "秒";
        }
        return returnTime;
    }
}
