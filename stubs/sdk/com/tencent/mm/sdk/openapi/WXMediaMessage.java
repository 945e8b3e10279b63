/*
 * Stand-in for the WeChat SDK (WeChat itself can't be had): a message with a web page.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public final WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
