/*
 * Stand-in for the JPush SDK (a push service, not rebuilt): setting the alias and tags keeps
 * nothing, and no push arrives. A pushed message would reach the app as the JPush broadcast
 * ACTION_MESSAGE_RECEIVED, with its title, message and extras, to the app's PushReceiver.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * Empty here, so the callback never runs; JPush reports through it.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
    }
}
