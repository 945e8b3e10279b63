/*
 * Stand-in for the WeChat SDK (WeChat itself can't be had): a web page to send.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
