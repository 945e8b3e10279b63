/*
 * Stand-in for the WeChat SDK (WeChat itself can't be had): the app's link to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
