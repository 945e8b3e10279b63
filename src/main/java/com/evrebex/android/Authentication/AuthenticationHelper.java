/*
 * Process-wide entry point for login, registration, password reset and token refresh requests.
 * Each request builds an Authentication from its arguments and sends it through a shared
 * AuthenticationService. An AuthenticationCallback stores any returned tokens and notifies the
 * caller's listener. Token reads, clearing and observers go to TokenManager with the context
 * captured by the first getInstance call. The service host comes from the manifest unless the host
 * overload of getInstance has replaced the service.
 */
package com.evrebex.android.Authentication;

import android.content.Context;

import com.evrebex.android.Utils.ManifestMetadata;
import com.evrebex.portal.data.app.authentication.domain.Authentication;
import com.evrebex.portal.data.app.authentication.service.AuthenticationService;

public class AuthenticationHelper {

    /**
     * Created once; the context from that first call is kept, and contexts passed to later calls
     * are ignored.
     */
    private static AuthenticationHelper sAuthenticationHelper;

    /**
     * Static and separate from the helper, so the host overload can replace the service for every
     * user of the helper.
     */
    private static AuthenticationService sAuthenticationService;

    private final Context mContext;

    private AuthenticationHelper(Context context) {
        this.mContext = context;
    }

    public static AuthenticationHelper getInstance(Context context) {
        if (null == sAuthenticationHelper) {
            sAuthenticationHelper = new AuthenticationHelper(context);
            // Reached only on the first call; if the host overload has already set a service, the
            // manifest address is never read.
            if (null == sAuthenticationService) {
                sAuthenticationService = new AuthenticationService(ManifestMetadata.getServerIp(context));
            }
        }
        return sAuthenticationHelper;
    }

    public static AuthenticationHelper getInstance(Context context, String host) {
        // Replaces the service on every call, even when the helper already exists, so all later
        // requests go to this host.
        sAuthenticationService = new AuthenticationService(host);
        return getInstance(context);
    }

    /**
     * 登陆
     *
     * @param account               账号
     * @param password              密码
     * @param appKey                appKey
     * @param appSecret             appSecret
     * @param authenticationListener 登陆响应返回时触发的监听器
     */
    public void login(String account,
                      String password,
                      String appKey,
                      String appSecret,
                      LoginAuthenticationListener authenticationListener) {

        Authentication authentication = new Authentication.Builder()
                .setAccount(account)
                .setPassword(password)
                .setAppKey(appKey)
                .setAppSecret(appSecret).build();

        // Uses the login listener, so a success reports the account id rather than a status.
        sAuthenticationService.login(authentication, new AuthenticationCallback(mContext, authenticationListener));
    }

    /**
     * 注册
     *
     * @param account               账号
     * @param password              密码
     * @param appKey                appKey
     * @param appSecret             appSecret
     * @param authenticationListener 注册响应返回时触发的监听器
     */
    public void register(String account,
                         String password,
                         String appKey,
                         String appSecret,
                         AuthenticationListener authenticationListener) {

        Authentication authentication = new Authentication.Builder()
                .setAccount(account)
                .setPassword(password)
                .setAppKey(appKey)
                .setAppSecret(appSecret).build();

        sAuthenticationService.register(authentication, new AuthenticationCallback(mContext, authenticationListener));
    }

    /**
     * 获取重置密码验证码
     *
     * @param account               账号
     * @param appKey                appKey
     * @param appSecret             appSecret
     * @param authenticationListener 响应回调
     */
    public void getRestPasswordAuthCode(String account,
                                        String appKey,
                                        String appSecret,
                                        AuthenticationListener authenticationListener) {
        // No password is set; only the account and the app credentials are sent.
        Authentication authentication = new Authentication.Builder()
                .setAccount(account)
                .setAppKey(appKey)
                .setAppSecret(appSecret).build();

        sAuthenticationService.resetPasswordAuthentication(authentication,
                new AuthenticationCallback(mContext, authenticationListener));
    }

    /**
     * 重置密码
     *
     * @param account               用户名
     * @param password              密码
     * @param appKey                appKey
     * @param appSecret             appSecret
     * @param authCode              验证码
     * @param authenticationListener 监听器
     */
    public void resetPassword(String account,
                              String password,
                              String appKey,
                              String appSecret,
                              String authCode,
                              AuthenticationListener authenticationListener) {
        Authentication authentication = new Authentication.Builder()
                .setAccount(account)
                .setPassword(password)
                .setAppKey(appKey)
                .setAppSecret(appSecret)
                .setAuthCode(authCode).build();

        sAuthenticationService.resetPassword(authentication,
                new AuthenticationCallback(mContext, authenticationListener));
    }

    /**
     * 刷新token
     *
     * @param authenticationListener 监听器
     */
    public void refreshToken(AuthenticationListener authenticationListener) {
        // The request carries the currently stored tokens, which the callback overwrites on
        // success with any non-empty ones returned.
        Authentication authentication = new Authentication.Builder()
                .setAccessToken(getAccessToken())
                .setRefreshToken(getRefreshToken()).build();

        sAuthenticationService.refreshToken(authentication,
                new AuthenticationCallback(mContext, authenticationListener));
    }

    /**
     * 判断token是否可用
     *
     * @return true 可用，false 失效
     */
    public boolean checkTokenIsAvailable() {
        return TokenManager.checkIsTokenAvailable(mContext);
    }

    /**
     * 获取AccessToken
     *
     * @return AccessToken
     */
    public String getAccessToken() {
        return TokenManager.getAccessToken(mContext);
    }

    /**
     * 获取RefreshToken
     *
     * @return RefreshToken
     */
    public String getRefreshToken() {
        return TokenManager.getRefreshToken(mContext);
    }

    /**
     * 存储AccessToken
     *
     * @param accessToken AccessToken
     */
    private void setAccessToken(String accessToken) {
        TokenManager.savedAccessToken(mContext, accessToken);
    }

    /**
     * 清除token, 退出登录时调用
     */
    public void clearToken() {
        TokenManager.clear(mContext);
    }

    /**
     * 注册AccessToken观察者
     */
    public void registerTokenObserver(TokenObserver tokenObserver) {
        TokenManager.registerTokenObserver(tokenObserver);
    }

    public boolean needToRefresh() {
        // With the clock at 1000000, any stored expiry below 913600 makes this return true.
        return TokenManager.getExpireIn(mContext) < (System.currentTimeMillis() - 86400);
    }
}
