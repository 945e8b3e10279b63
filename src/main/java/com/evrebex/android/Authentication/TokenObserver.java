/*
 * Observer registered with TokenManager to receive a changed access token.
 */
package com.evrebex.android.Authentication;

public interface TokenObserver {
    void notifyAccessTokenChange(String accessToken);
}
