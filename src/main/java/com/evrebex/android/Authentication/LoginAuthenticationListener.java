/*
 * Callback for login: account id on success, status and message on failure.
 */
package com.evrebex.android.Authentication;

public interface LoginAuthenticationListener {

    void succeed(String id);

    void failure(int status, String message);
}
