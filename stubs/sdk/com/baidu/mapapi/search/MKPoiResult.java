/*
 * Stand-in for the Baidu map SDK (its search is a server that can't be had): the points of
 * interest found, nearest first.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
    private final ArrayList<MKPoiInfo> mPois;

    MKPoiResult(ArrayList<MKPoiInfo> pois) {
        mPois = pois;
    }

    public int getCurrentNumPois() {
        return mPois.size();
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return mPois;
    }

    /** The stand-in searches one city, so no other city is offered. */
    public int getCityListNum() {
        return 0;
    }

    /**
     * Null for any index, since no city list is kept.
     */
    public MKCityListInfo getCityListInfo(int index) {
        return null;
    }
}
