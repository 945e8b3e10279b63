/*
 * Stand-in for the WeChat SDK (WeChat itself can't be had): registering and sending requests are
 * accepted.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return req.transaction != null && req.message != null;
            }
        };
    }
}
