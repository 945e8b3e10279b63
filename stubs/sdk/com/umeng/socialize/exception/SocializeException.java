/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had).
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
