/*
 * Stand-in for the Upyun SDK's exception (the SDK can't be had): an upload or policy failure.
 */
package com.upyun.api.utils;

public class UpYunException extends Exception {

    public UpYunException(String message) {
        super(message);
    }
}
