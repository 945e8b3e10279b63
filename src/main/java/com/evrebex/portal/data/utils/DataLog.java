/*
 * Sends log output to Android's Log under the tag "portal" when the configuration says Android,
 * and otherwise to the standard streams.
 */
package com.evrebex.portal.data.utils;

import android.util.Log;

public class DataLog {

    private static Boolean isAndroid() {
        return DataUtils.getConfig().getAndroid();
    }

    /**
     * Prints only when debug is on; on Android each message goes to both Log and System.out.
     */
    public static void debug(final String message) {
        if (DataUtils.getConfig().getDebug()) {
            if (isAndroid()) {
                Log.d("portal", "[debug]" + message);
            }
            System.out.println("[debug]" + message);
        }
    }

    public static void error(final String message) {
        if (isAndroid()) {
            Log.e("portal", "[error]" + message);
        } else {
            System.err.println("[error]" + message);
        }
    }

    /**
     * Logs the full stack trace, not just the message.
     */
    public static void error(final Exception e) {
        if (isAndroid()) {
            Log.e("portal", "[error]", e);
        } else {
            System.err.println("[error]");
            e.printStackTrace(System.err);
        }
    }

}
