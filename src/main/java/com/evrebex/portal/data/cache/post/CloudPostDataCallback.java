/*
 * Handles a successful POST reply by reading a status and an id from the JSON, converting the
 * whole reply with Gson into the configured type, setting the id on that object and passing status
 * and object to every observer's onPost in turn.
 */
package com.evrebex.portal.data.cache.post;

import com.evrebex.portal.data.cache.data.BaseCloudDataCallback;
import com.evrebex.portal.data.cache.data.CloudData;
import com.evrebex.portal.data.cache.data.DataObserver;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Response;

public class CloudPostDataCallback extends BaseCloudDataCallback {

    public CloudPostDataCallback(Class type,HashMap<Class, List<DataObserver>> dataObserverList) {

        super(type,dataObserverList);
    }

    @Override
    public void success(Object o, Response response) {
        // With no registered observer there is nobody to receive the result, so parsing is
        // skipped.
        if (!hasRegisterObserver) {
            return;
        }
        JSONObject jsonObject = (JSONObject)o;
        // A reply without a status field counts as succeeded.
        int status = jsonObject.optInt(STATUS, STATUS_SUCCEED);
        String id = jsonObject.optString(ID);
        // The configured type must map to a CloudData, or the cast below throws
        // ClassCastException.
        Object t = new Gson().fromJson(jsonObject.toString(),type);
        ((CloudData)t).setId(id);
        Iterator iterator = dataObserverList.iterator();
        while (iterator.hasNext()) {
            ((DataObserver<CloudData>)iterator.next()).onPost(status,(CloudData)t);
        }
    }
}
