/*
 * Sends named click events to the Umeng analytics agent; the string constants are the event ids
 * passed as eventName.
 */
package com.evrebex.app.lemon.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsUtil {
    public static final String DOUBLE_FAVOUR = "double_favour";
    public static final String SINGLE_FAVOUR = "single_favour";
    public static final String PHOTOWALL_SEARCH = "photowall_search";
    public static final String PHOTOWALL_REFRESH = "photowall_refresh";
    public static final String CAMERA = "camera";
    public static final String GALLERY = "gallery";
    public static final String MORE_SEARCH = "more_search";

    /**
     * Forwards straight to MobclickAgent.onEvent with no check on the id.
     */
    public static void onClickEvent(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
    }
}
