/*
 * Retrofit declaration of one GET that puts appkey, version and hwsn into the path, e.g. "k", 3,
 * "s" gives /upgrade/v1/latest_app/k/3/s/url.
 */
package com.evrebex.portal.data.app.upgrade.service;

import com.evrebex.portal.data.app.upgrade.domain.LatestAppInfo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface LatestRService {
    
    @GET("/upgrade/v1/latest_app/{appkey}/{version}/{hwsn}/url")
    void getLatestAppUrl(@Path("appkey") String appkey,
                         @Path("version") Long version,
                         @Path("hwsn") String hwsn,
                         @Path("callback") Callback<LatestAppInfo> callback);
}
