/*
 * A configuration exception for a permission absent from the AndroidManifest. The message names
 * the permission when one is given and is a generic reminder otherwise.
 */
package com.evrebex.android.Exception;

/**
 * Exception indicate there is no permission in AndroidManifest
 */
public class PermissionDeniedException extends MissingManifestConfigException {

    public PermissionDeniedException(String permission) {
        super("Request Permission: make sure " + permission + " has request in AndroidManifest");
    }

    public PermissionDeniedException() {
        super("Request Permission: make sure permission has request in AndroidManifest");
    }
}
