/*
 * Stand-in for the Weibo SDK (Weibo's API can't be had): an error answer of the API.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }
}
