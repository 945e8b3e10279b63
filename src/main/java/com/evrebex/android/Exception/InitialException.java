package com.evrebex.android.Exception;

/**
 * Exception indicate sdk did't initialization or initialization error
 */
public class InitialException extends SDKRuntimeException {

    /**
     * Default message for when no detail about the initialization failure is given.
     */
    public InitialException() {
        super("Initial Error");
    }

    public InitialException(String errorMsg) {
        super(errorMsg);
    }
}
