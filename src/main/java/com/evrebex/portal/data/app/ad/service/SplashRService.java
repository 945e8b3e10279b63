/*
 * Retrofit interface that posts a Splash body with device name, app key, and screen width and
 * height as path segments; the reply comes through the callback.
 */
package com.evrebex.portal.data.app.ad.service;

import com.evrebex.portal.data.app.ad.domain.Splash;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public interface SplashRService {
    @POST("/portal/api/ad/v1/splash/{device_name}/{appkey}/{resolution_width}/{resolution_height}")
    void getSplash(@Path("device_name")String device_name, @Path("appkey")String appkey, @Path("resolution_width")int width, @Path("resolution_height")int height, @Body Splash splash, @Path("callback")Callback<Splash> callback);
}
