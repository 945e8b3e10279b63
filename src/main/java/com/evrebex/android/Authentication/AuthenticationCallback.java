/*
 * Turns an authentication response into stored tokens and a call on whichever listener the
 * callback was built with. On success it saves the access token, the refresh token and the expiry
 * when they are present. It then reports the id to a login listener or the status to a general
 * listener. Server errors and exceptions both go to that listener's failure method.
 */
package com.evrebex.android.Authentication;

import android.content.Context;

import com.evrebex.portal.data.app.RetrofitCallback;
import com.evrebex.portal.data.app.authentication.domain.Authentication;

class AuthenticationCallback extends RetrofitCallback<Authentication> {

    private Context mContext;

    private LoginAuthenticationListener mLoginAuthenticationListener;

    private AuthenticationListener mAuthenticationListener;

    /**
     * Each constructor sets exactly one listener and leaves the other null; the methods below
     * check the login listener first.
     */
    public AuthenticationCallback(Context context, LoginAuthenticationListener mLoginAuthenticationListener) {
        this.mContext = context;
        this.mLoginAuthenticationListener = mLoginAuthenticationListener;
    }

    public AuthenticationCallback(Context context, AuthenticationListener mAuthenticationListener) {
        this.mContext = context;
        this.mAuthenticationListener = mAuthenticationListener;
    }

    @Override
    public void success(Authentication result) {
        String accessToken = result.getAccessToken();
        String refreshToken = result.getRefreshToken();
        long expireIn = result.getExpiresIn();

        if (null != accessToken) {
            TokenManager.savedAccessToken(mContext, accessToken);
        }

        if (null != refreshToken) {
            TokenManager.savedRefreshToken(mContext, refreshToken);
        }

        // A zero expiry is treated as absent, so the previously stored expiry is kept.
        if (0 != expireIn) {
            TokenManager.savedExpireIn(mContext, expireIn);
        }

        if (null != mLoginAuthenticationListener) {
            mLoginAuthenticationListener.succeed(result.getId());
        } else if (null != mAuthenticationListener) {
            mAuthenticationListener.succeed(result.getStatus());
        }
    }

    @Override
    public void error(Authentication result) {
        setFailure(result.getStatus(), result.getError());
    }

    @Override
    public void exception(String message) {
        // 600 lies outside the HTTP status range, so a local exception can be told apart from a
        // server reply.
        int status = 600;
        setFailure(status, message);
    }

    private void setFailure(int status, String message) {
        if (null != mLoginAuthenticationListener) {
            mLoginAuthenticationListener.failure(status, message);
        } else if (null != mAuthenticationListener) {
            mAuthenticationListener.failure(status, message);
        }
    }
}
