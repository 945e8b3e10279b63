package com.evrebex.android.Exception;

/**
 * Exception indicate missing in some configuration of AndroidManifest
 */
public class MissingManifestConfigException extends SDKRuntimeException {

    public MissingManifestConfigException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
