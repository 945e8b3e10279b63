/*
 * Callback for non-login requests: status on success, status and message on failure.
 */
package com.evrebex.android.Authentication;

public interface AuthenticationListener {

    void succeed(int status);

    void failure(int status, String message);
}
