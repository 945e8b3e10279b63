/*
 * Stand-in for the Baidu map SDK (its search is a server that can't be had): told of network and
 * key problems, which the stand-in has none of.
 */
package com.baidu.mapapi;

/**
 * Declares no methods, unlike the SDK's listener.
 */
public interface MKGeneralListener {
}
