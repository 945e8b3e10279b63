/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had): the SSO
 * handlers of a service, by request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private final Map<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();

    public void setSsoHandler(UMSsoHandler handler) {
        mSsoHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return mSsoHandlers.get(requestCode);
    }
}
