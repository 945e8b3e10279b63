/*
 * Retrofit callback for get requests that converts the JSON response into CloudData objects of the
 * requested type with Gson. It delivers those objects, together with the status, to each observer.
 * Parsing is skipped entirely when no observer is registered.
 */
package com.evrebex.portal.data.cache.get;

import com.evrebex.portal.data.cache.data.BaseCloudDataCallback;
import com.evrebex.portal.data.cache.data.CloudData;
import com.evrebex.portal.data.cache.data.DataObserver;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.client.Response;

/**
 * @ClassName CloudGetDataCallback
 * @Description 描述将云服务器中的数据转换为本地类型的回调
 */
public class CloudGetDataCallback extends BaseCloudDataCallback {

    public CloudGetDataCallback(Class type, HashMap<Class, List<DataObserver>> observerMap) {
        super(type, observerMap);
    }

    @Override
    public void success(Object o, Response response) {
        if (hasRegisterObserver){
            Gson gson = new Gson();
            JSONObject jsonObject = (JSONObject)o;
            String id;
            List<CloudData> dataList = new ArrayList<>();
            // A missing status counts as 200; any other status skips parsing, and observers
            // receive that status with an empty list.
            int status = jsonObject.optInt(STATUS, STATUS_SUCCEED);
            if (status == STATUS_SUCCEED){
                JSONArray jsonArray = jsonObject.optJSONArray(LIST);
                // A "list" array such as {"list":[{"id":"a"},{"id":"b"}]} yields two objects;
                // otherwise the whole body is parsed as one object.
                if (jsonArray != null){ //返回为数组数据
                    for (int i = 0;i < jsonArray.length();i++){
                        id = jsonArray.optJSONObject(i).optString(ID);
                        // Gson fills the fields of type from the element's JSON, and setId then
                        // applies the element's "id" value separately.
                        CloudData data = (CloudData) gson.fromJson(jsonArray.optJSONObject(i).toString(), type);
                        data.setId(id);
                        dataList.add(data);
                    }
                }else { //返回为单个数据
                    // The null default gives setId null when the body carries no id.
                    id = jsonObject.optString(ID, null);
                    CloudData data = (CloudData) gson.fromJson(jsonObject.toString(), type);
                    data.setId(id);
                    dataList.add(data);
                }
            }
            for (DataObserver observer : dataObserverList) {
                observer.onGet(status, dataList);
            }
        }
    }

}
