package com.evrebex.portal.data.app.cloud.service;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Every method targets the base path plus the segments that the interceptor puts in {path}, and
 * returns its result asynchronously.
 */
public interface CloudRService<T> {
    public final String NEW_PREFIX = "/portal/api/cloud/v1/{path}";
    @GET(NEW_PREFIX)
    void get(@Path("callback")Callback<T> callback);
    @POST(NEW_PREFIX)
    void post(@Body Object body, @Path("callback")Callback<T> callback);
    /**
     * Sends its body with POST instead of PATCH. patch itself sends no body.
     */
    @POST(NEW_PREFIX)
    void patchCompatible(@Body Object body, @Path("callback")Callback<T> callback);
    @PATCH(NEW_PREFIX)
    void patch(@Path("callback")Callback<T> callback);
    @DELETE(NEW_PREFIX)
    void delete(@Path("callback")Callback<T> callback);
}
