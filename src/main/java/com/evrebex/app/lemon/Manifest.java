/*
 * Holds the app's custom permission names as string constants, grouped in a nested class named
 * permission.
 */
package com.evrebex.app.lemon;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="com.evrebex.app.lemon.permission.JPUSH_MESSAGE";
    }
}
