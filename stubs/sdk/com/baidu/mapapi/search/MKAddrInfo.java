/*
 * Stand-in for the Baidu map SDK (its search is a server that can't be had): the address of a
 * point and the points of interest near it.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKAddrInfo {
    public String strAddr;
    public ArrayList<MKPoiInfo> poiList;
}
