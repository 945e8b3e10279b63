package com.evrebex.app.lemon.util;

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
        // Each unit counts the whole time elapsed (a month is 30 days, a year 365), so an event
        // late on the last day of a month, seen minutes later, yields minutes.
        long elapsed = System.currentTimeMillis() - msTime;
        int iYear = (int) (elapsed / (365 * 24 * 3600000L));
        int iMonth = (int) (elapsed / (30 * 24 * 3600000L));
        int iDay = (int) (elapsed / (24 * 3600000L));
        int iHour = (int) (elapsed / 3600000L);
        int iMinute = (int) (elapsed / 60000L);
        int iSecond = (int) (elapsed / 1000L);

        String returnTime;
        // The largest whole unit is shown.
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
