/*
 * Serves as both the request and the result of authentication. The Builder fills the account,
 * password, app key and secret, an auth code, or an access or refresh token, and setGrantType
 * picks the grant. The answer's accessToken, refreshToken, expiresIn and id are read through the
 * getters.
 */
package com.evrebex.portal.data.app.authentication.domain;

import com.evrebex.portal.data.BaseData;

/**
 * 认证请求与结果
 */
public class Authentication extends BaseData {
    private String account;
    private String password;
    private String appKey;
    private String appSecret;
    private String authCode;
    private String grantType;
    private String accessToken;
    private String refreshToken;
    private long expiresIn;
    private String id;

    /**
     * The grant type has no Builder step; it is set on the built object.
     */
    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * @return the time the access token expires, in ms since the epoch
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    public String getId() {
        return id;
    }

    /**
     * Fills one Authentication that the Builder creates; build returns that same object every
     * time, so setter calls made after build change an instance already handed out.
     */
    public static class Builder {
        private final Authentication mAuthentication = new Authentication();

        public Builder setAccount(String account) {
            mAuthentication.account = account;
            return this;
        }

        public Builder setPassword(String password) {
            mAuthentication.password = password;
            return this;
        }

        public Builder setAppKey(String appKey) {
            mAuthentication.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            mAuthentication.appSecret = appSecret;
            return this;
        }

        public Builder setAuthCode(String authCode) {
            mAuthentication.authCode = authCode;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            mAuthentication.accessToken = accessToken;
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            mAuthentication.refreshToken = refreshToken;
            return this;
        }

        public Authentication build() {
            return mAuthentication;
        }
    }
}
