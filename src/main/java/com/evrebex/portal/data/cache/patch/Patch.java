/*
 * Builds and sends a PATCH request that changes documents selected by type or collection name and
 * an optional id. update passes the change JSON to addQuery under the key "json", and header calls
 * add extra headers. Each builder method returns the same object. execute attaches a
 * CloudUpdateDataCallback for the shared observer map or a single observer, then calls the base
 * class.
 */
package com.evrebex.portal.data.cache.patch;

import com.evrebex.portal.data.cache.BaseCloudDataMethodImp;
import com.evrebex.portal.data.cache.CloudDataMethod;
import com.evrebex.portal.data.cache.data.CloudData;
import com.evrebex.portal.data.cache.data.DataObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * @ClassName Patch
 * @Description 部分更新文档内容
 */
public class Patch extends BaseCloudDataMethodImp implements PatchMethod {
    private final HashMap<Class, List<DataObserver>> mObserverMap;
    /**
     * Set only by patch(Class, String) and used as the observer lookup key; expect does not change
     * it.
     */
    private Class mType;

    public Patch(String serverPath, HashMap<Class, List<DataObserver>> observerMap){
        super(serverPath, RESTMethod.PATCH);
        mObserverMap = observerMap;
    }

    @Override
    public PatchMethod patch(Class type, String id) {
        mType = type;
        // The path segment is the lowercase simple class name followed by the id.
        addPath(type.getSimpleName().toLowerCase(), id);
        return this;
    }

    @Override
    public PatchMethod patch(String collection, String id) {
        // Leaves mType unchanged, so observers are looked up under any earlier type, or null.
        addPath(collection, id);
        return this;
    }

    @Override
    public PatchMethod update(JSONObject json) {
        addQuery("json", json.toString());
        return this;
    }

    @Override
    public CloudDataMethod heads(List<NameValuePair> extraHeads) {
        for (NameValuePair nameValuePair : extraHeads) {
            addHeader(nameValuePair.getName(), nameValuePair.getValue());
        }
        return this;
    }

    @Override
    public CloudDataMethod expect(Class type) {
        //该方法不做操作
        return this;
    }

    @Override
    public void execute() {
        setDataCallback(new CloudUpdateDataCallback(mType, mObserverMap));
        super.execute();
    }

    @Override
    public <T extends CloudData> void execute(DataObserver<T> t) {
        // A fresh single-entry map keyed by mType lets the callback reach only this observer,
        // bypassing the shared map.
        HashMap<Class, List<DataObserver>> observerMap = new HashMap<Class, List<DataObserver>>();
        List<DataObserver> list = new ArrayList<>();
        list.add(t);
        observerMap.put(mType, list);
        setDataCallback(new CloudUpdateDataCallback(mType, observerMap));
        super.execute();
    }
}
