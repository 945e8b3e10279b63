/*
 * Stand-in for the Baidu map SDK (its search is a server that can't be had): a city that has
 * results.
 */
package com.baidu.mapapi.search;

public class MKCityListInfo {
    public String city;
}
