/*
 * Stand-in for the Weibo SDK (Weibo's API can't be had): an error answer of the API.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    private final int mStatusCode;

    public WeiboException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
