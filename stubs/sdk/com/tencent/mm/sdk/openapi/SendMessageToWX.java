/*
 * Stand-in for the WeChat SDK (WeChat itself can't be had): a request to send a message.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        /** 0 a chat, 1 the timeline */
        public int scene;
    }
}
