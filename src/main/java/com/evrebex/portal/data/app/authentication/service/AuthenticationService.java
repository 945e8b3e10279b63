/*
 * Wraps the generated AuthenticationRService, built from a RestAdapterFactory adapter for the
 * server URL. Each method forwards the caller's Authentication and callback. login and
 * refreshToken first set a grant type on that same object.
 */
package com.evrebex.portal.data.app.authentication.service;

import com.evrebex.portal.data.RestAdapterFactory;
import com.evrebex.portal.data.app.RetrofitCallback;
import com.evrebex.portal.data.app.authentication.domain.Authentication;

import retrofit.RestAdapter;

public class AuthenticationService {
    private final AuthenticationRService mAuthenticationRService;
    private static final String PASSWORD = "password";
    private static final String TOKEN = "token";

    public AuthenticationService(String serverUrl) {
        // The adapter uses the factory's DEBUG_DEFAULT config.
        RestAdapter restAdapter = RestAdapterFactory.createRestAdapter(serverUrl, RestAdapterFactory.RestAdapterConfig.DEBUG_DEFAULT);
        mAuthenticationRService = restAdapter.create(AuthenticationRService.class);
    }

    public void login(Authentication authentication, RetrofitCallback<Authentication> callback){
        // This changes the caller's object, which still carries the password grant type after the
        // call.
        authentication.setGrantType(PASSWORD);
        mAuthenticationRService.login(authentication, callback);
    }

    public void register(Authentication authentication, RetrofitCallback<Authentication> callback){
        // The grant type is not touched here, so whatever the caller set is sent as is.
        mAuthenticationRService.register(authentication, callback);
    }
    public void resetPasswordAuthentication(Authentication authentication, RetrofitCallback<Authentication> callback){
        mAuthenticationRService.getResetPasswordAuthCode(authentication, callback);
    }
    public void resetPassword(Authentication authentication, RetrofitCallback<Authentication> callback){
        mAuthenticationRService.resetPassword(authentication, callback);
    }
    public void refreshToken(Authentication authentication, RetrofitCallback<Authentication> callback){
        // Both login and refreshToken post to the same endpoint. This grant type is what tells the
        // two requests apart.
        authentication.setGrantType(TOKEN);
        mAuthenticationRService.refreshToken(authentication, callback);
    }

}
