/*
 * Retrofit interface that posts a SceneAds body with device name, app key and version as path
 * segments; the reply comes through the callback.
 */
package com.evrebex.portal.data.app.ad.service;

import com.evrebex.portal.data.app.ad.domain.SceneAds;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public interface SceneAdRService {
    @POST("/portal/api/ad/v1/scene_ad_icon/{device_name}/{appkey}/{version}")
    void getSceneAds(@Path("device_name")String device_name, @Path("appkey")String appkey, @Path("version")Long version, @Body SceneAds sceneAds, @Path("callback")Callback<SceneAds> callback);

}
