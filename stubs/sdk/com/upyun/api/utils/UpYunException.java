/*
 * Stand-in for the Upyun SDK's exception (the SDK can't be had): an upload or policy failure.
 */
package com.upyun.api.utils;

public class UpYunException extends Exception {
    public final int code;

    public UpYunException(int code, String message) {
        super(message);
        this.code = code;
    }
}
