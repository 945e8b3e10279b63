/*
 * Builds a Retrofit adapter for the given base URL with full logging through RetrofitLog, then
 * forwards scene-ad requests to the generated SceneAdRService.
 */
package com.evrebex.portal.data.app.ad.service;

import com.evrebex.portal.data.app.RetrofitCallback;
import com.evrebex.portal.data.app.ad.domain.SceneAds;
import com.evrebex.portal.data.utils.RetrofitLog;

import retrofit.RestAdapter;

public class SceneAdService {

    private final SceneAdRService mIconRService;


    public SceneAdService(String sceneIconUrl) {
        RestAdapter.Builder builder = new RestAdapter.Builder();
        RestAdapter restAdapter = builder.setServer(sceneIconUrl)
                .setLog(RetrofitLog.getInstance())
                .setLogLevel(RestAdapter.LogLevel.FULL).build();
        mIconRService = restAdapter.create(SceneAdRService.class);
    }

    public void getSceneAds(String appKey, Long version, String deviceName, SceneAds sceneAds, RetrofitCallback retrofitCallback) {
        // Callers pass appKey first, but the interface takes the device name first, so the
        // arguments are reordered here.
        mIconRService.getSceneAds(deviceName, appKey, version, sceneAds, retrofitCallback);
    }
}
