/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had): Sina Weibo
 * single sign-on.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {

    @Override
    public int getRequestCode() {
        return 5650;
    }
}
