package com.evrebex.android.Authentication;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tokens and their expiry in SharedPreferences. Saving an access token tells every
 * registered TokenObserver at once.
 */
class TokenManager {

    private static final String PREFERENCES = "authentication_token";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String EXPIRE_IN = "expire_in";

    private static final List<TokenObserver> sTokenObservers = new ArrayList<TokenObserver>();

    static void savedAccessToken(Context context, String accessToken) {
        getSharedPreferences(context).edit().putString(ACCESS_TOKEN, accessToken).commit();
        for (TokenObserver tokenObserver : new ArrayList<TokenObserver>(sTokenObservers)) {
            tokenObserver.notifyAccessTokenChange(accessToken);
        }
    }

    static void savedRefreshToken(Context context, String refreshToken) {
        getSharedPreferences(context).edit().putString(REFRESH_TOKEN, refreshToken).commit();
    }

    /**
     * @param expireIn the time the access token expires, in ms since the epoch
     */
    static void savedExpireIn(Context context, long expireIn) {
        getSharedPreferences(context).edit().putLong(EXPIRE_IN, expireIn).commit();
    }

    static String getAccessToken(Context context) {
        return getSharedPreferences(context).getString(ACCESS_TOKEN, null);
    }

    static String getRefreshToken(Context context) {
        return getSharedPreferences(context).getString(REFRESH_TOKEN, null);
    }

    static long getExpireIn(Context context) {
        return getSharedPreferences(context).getLong(EXPIRE_IN, 0);
    }

    static boolean checkIsTokenAvailable(Context context) {
        return getAccessToken(context) != null && getExpireIn(context) > System.currentTimeMillis();
    }

    static void clear(Context context) {
        getSharedPreferences(context).edit().clear().commit();
    }

    static void registerTokenObserver(TokenObserver tokenObserver) {
        sTokenObservers.add(tokenObserver);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
