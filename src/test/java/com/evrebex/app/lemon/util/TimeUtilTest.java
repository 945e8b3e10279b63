/*
 * Checks that TimeUtil shows a time less than a day old as hours, minutes or seconds elapsed.
 */
package com.evrebex.app.lemon.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class TimeUtilTest {

    @Test
    public void timeShownIsTheTimeElapsed() {
        // Just before midnight, less than a day ago however late in the month or year it is now.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // One millisecond before today's midnight is between a millisecond and a day ago: run at
        // 00:00:30 it is about 30 seconds ago, run at 23:00 about 23 hours ago. The string itself
        // is the failure message.
        String shown = TimeUtil.millisecondsToDate(midnight.getTimeInMillis() - 1);
        assertTrue(shown, shown.endsWith("小时") || shown.endsWith("分钟") || shown.endsWith("秒"));
    }
}
