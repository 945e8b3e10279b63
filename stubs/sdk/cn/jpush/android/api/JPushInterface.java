/*
 * Stand-in for the JPush SDK (a push service, not rebuilt): keeps the alias and tags that the app
 * gives; no push arrives. A custom message reaches the app's receiver as the broadcast
 * ACTION_MESSAGE_RECEIVED with its title, message and extras.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static String sAlias;
    private static Set<String> sTags;

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        sAlias = alias;
        sTags = tags;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
