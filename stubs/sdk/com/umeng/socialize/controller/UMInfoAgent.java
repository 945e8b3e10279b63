/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had): whether a
 * platform is authorised on this device.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMInfoAgent {

    public static boolean isOauthed(Context context, SHARE_MEDIA platform) {
        return UMSocialService.oauthPreferences(context).contains(platform.name());
    }

    public static void removeOauth(Context context, SHARE_MEDIA platform) {
        UMSocialService.oauthPreferences(context).edit().remove(platform.name()).commit();
    }
}
