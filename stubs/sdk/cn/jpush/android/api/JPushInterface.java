/*
 * Stand-in for the JPush SDK (a push service, not rebuilt): keeps the alias and tags that the app
 * gives; no push arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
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
