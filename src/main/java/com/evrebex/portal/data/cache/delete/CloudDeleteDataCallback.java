/*
 * Retrofit callback for delete requests: on success it reads the status field from the JSON body
 * and reports it to each observer of the type.
 */
package com.evrebex.portal.data.cache.delete;

import com.evrebex.portal.data.cache.data.BaseCloudDataCallback;
import com.evrebex.portal.data.cache.data.DataObserver;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * @ClassName CloudDeleteDataCallback
 * @Description 描述从云服务器删除本地数据的回调
 */
public class CloudDeleteDataCallback extends BaseCloudDataCallback {

    public CloudDeleteDataCallback(Class type, HashMap<Class, List<DataObserver>> observerMap) {
        super(type, observerMap);
    }

    @Override
    public void success(Object o, Response response) {
        if (hasRegisterObserver){
            JSONObject jsonObject = (JSONObject)o;
            for (DataObserver observer : dataObserverList) {
                // optInt returns 0 when the body has no status field, so observers see 0 here
                // rather than the 200 that the get and patch callbacks assume.
                observer.onDelete(jsonObject.optInt(STATUS));
            }
        }
    }
}
