/*
 * Shared constants: a default server address and connect and read timeouts.
 */
package com.evrebex.portal.data;

public class DefaultConfig {
    public static final String ServerIp = "http://203.0.113.10";
    public static final int CONNECT_TIMEOUT = 5*1000;
    public static final int READ_TIMEOUT = 15*1000;
}
