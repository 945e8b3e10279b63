/*
 * Stand-in for the Baidu map SDK (its search is a server that can't be had): the map engine that
 * searches are started with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    /**
     * Always true, key unchecked.
     */
    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }
}
