/*
 * Stand-in for the Weibo SDK (Weibo's API can't be had): the parameters of an API request.
 */
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    private final Map<String, String> mParameters = new LinkedHashMap<String, String>();

    public void add(String key, String value) {
        mParameters.put(key, value);
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, long value) {
        add(key, String.valueOf(value));
    }

    public String getValue(String key) {
        return mParameters.get(key);
    }
}
