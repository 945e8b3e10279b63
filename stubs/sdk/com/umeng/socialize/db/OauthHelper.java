/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had).
 */
package com.umeng.socialize.db;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMInfoAgent;

public class OauthHelper {

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return UMInfoAgent.isOauthed(context, platform);
    }
}
