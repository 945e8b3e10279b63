/*
 * An unchecked SDK exception for a required configuration attribute that was not set, with a
 * default or custom message.
 */
package com.evrebex.android.Exception;

/**
 * Exception indicate missing in some configurationxml
 */
public class MissingAttributeException extends SDKRuntimeException {

    public MissingAttributeException() {
        super("attribute must be set");
    }

    public MissingAttributeException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
