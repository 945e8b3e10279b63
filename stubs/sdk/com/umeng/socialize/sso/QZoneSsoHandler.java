/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had): QZone single
 * sign-on.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.controller.UMSsoHandler;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity) {
    }

    @Override
    public int getRequestCode() {
        return 5657;
    }
}
