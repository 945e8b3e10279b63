/*
 * Retrofit interface for account operations. Each one posts an Authentication body to its own
 * endpoint and replies asynchronously through the callback.
 */
package com.evrebex.portal.data.app.authentication.service;

import com.evrebex.portal.data.app.authentication.domain.Authentication;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public interface AuthenticationRService {
    @POST("/portal/api/cloud/authentication.json")
    void login(@Body Authentication authentication, @Path("callback") Callback<Authentication> callback);
    @POST("/portal/api/cloud/accounts/register.json")
    void register(@Body Authentication authentication, @Path("callback") Callback<Authentication> callback);
    @POST("/portal/api/cloud/accounts/authcode.json")
    void getResetPasswordAuthCode(@Body Authentication authentication, @Path("callback") Callback<Authentication> callback);
    @POST("/portal/api/cloud/accounts/resetpassword.json")
    void resetPassword(@Body Authentication authentication, @Path("callback") Callback<Authentication> callback);
    /**
     * Same endpoint as login. AuthenticationService sets the grant type to token here and to
     * password for login, so the request bodies differ only by the values the caller supplies.
     */
    @POST("/portal/api/cloud/authentication.json")
    void refreshToken(@Body Authentication authentication, @Path("callback") Callback<Authentication> callback);
}
