/*
 * Builds a Retrofit client for the given upgrade server address and forwards latest-app queries to
 * LatestRService. The callback is handed straight to Retrofit, so results arrive asynchronously
 * and no value is returned.
 */
package com.evrebex.portal.data.app.upgrade.service;

import com.evrebex.portal.data.RestAdapterFactory;
import com.evrebex.portal.data.app.RetrofitCallback;

import retrofit.RestAdapter;

public class LatestAppService {

    private final LatestRService mLatestRService;

    public LatestAppService(String address) {

        RestAdapter restAdapter = RestAdapterFactory.createRestAdapter(address,
                RestAdapterFactory.RestAdapterConfig.DEBUG_DEFAULT);

        mLatestRService = restAdapter.create(LatestRService.class);
    }

    /**
     * 获取最新应用信息
     *
     */
    public void getLatestAppInfo(String appKey, Long version, String hwsn, RetrofitCallback retrofitCallback) {
        mLatestRService.getLatestAppUrl(appKey, version, hwsn, retrofitCallback);
    }

}
