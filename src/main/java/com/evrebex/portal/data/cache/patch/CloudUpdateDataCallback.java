/*
 * Retrofit callback for patch requests: on success it reports the status from the JSON body to
 * each observer of the type.
 */
package com.evrebex.portal.data.cache.patch;

import com.evrebex.portal.data.cache.data.BaseCloudDataCallback;
import com.evrebex.portal.data.cache.data.DataObserver;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * @ClassName CloudUpdateDataCallback
 * @Description 描述将更新后的本地数据推送到云服务器中的回调
 */
public class CloudUpdateDataCallback extends BaseCloudDataCallback {

    public CloudUpdateDataCallback(Class type, HashMap<Class, List<DataObserver>> observerMap) {
        super(type, observerMap);
    }

    @Override
    public void success(Object o, Response response) {
        if (hasRegisterObserver){
            JSONObject jsonObject = (JSONObject)o;
            for (DataObserver observer : dataObserverList) {
                // A body without a status field is reported as 200, unlike the delete callback,
                // which reports 0.
                observer.onPatch(jsonObject.optInt(STATUS, STATUS_SUCCEED));
            }
        }
    }
}
