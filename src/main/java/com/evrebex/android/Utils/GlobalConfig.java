/*
 * Holds one shared constant: the base HTTP address of the server.
 */
package com.evrebex.android.Utils;

public class GlobalConfig {
    public static final String SERVER_IP = "http://203.0.113.10";

}
