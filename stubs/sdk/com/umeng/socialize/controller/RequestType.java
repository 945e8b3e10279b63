/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had).
 */
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL, ANALYTICS
}
