/*
 * Builds a Retrofit adapter for the given base URL with full logging and forwards splash requests
 * to the generated SplashRService.
 */
package com.evrebex.portal.data.app.ad.service;

import com.evrebex.portal.data.app.RetrofitCallback;
import com.evrebex.portal.data.app.ad.domain.Splash;
import com.evrebex.portal.data.utils.RetrofitLog;

import retrofit.RestAdapter;

public class SplashService {
    private final SplashRService mSplashRService;

    public SplashService(String sceneIconUrl) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLog(RetrofitLog.getInstance())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setServer(sceneIconUrl)
                .build();
        mSplashRService = restAdapter.create(SplashRService.class);
    }

    public void getSplash(String appkey, int width, int height, String device_name, Splash splash, RetrofitCallback retrofitCallback){
        // The caller gives appkey first and device_name last; the interface wants device_name
        // first, so the order changes here.
        mSplashRService.getSplash(device_name, appkey, width, height, splash, retrofitCallback);
    }
}
