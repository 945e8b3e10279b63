package com.evrebex.android.Exception;

import com.evrebex.android.Utils.Log;

/**
 * Base exception of the sdk, indicate missing in some configuration
 */
public abstract class SDKRuntimeException extends RuntimeException {

    public SDKRuntimeException() {
        super("missing some configuration");
    }

    public SDKRuntimeException(String exception) {
        super(exception);
    }

    /**
     * Writes the concrete subclass name and the message to the error log. It does not throw.
     */
    public void printToLog() {
        Log.e(this.getClass().getName() + ":\t" + getMessage());
    }
}
