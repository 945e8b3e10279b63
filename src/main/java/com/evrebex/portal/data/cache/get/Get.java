/*
 * Builds and sends a GET request whose results are converted into a target class. The target comes
 * from get(Class, ...) or from expect, and expect takes priority whichever order they are called
 * in. Path, "json" query and header calls return the same builder for chaining. execute requires a
 * target type, then attaches a CloudGetDataCallback using either the shared observer map or a
 * single caller-supplied observer before the base class runs.
 */
package com.evrebex.portal.data.cache.get;

import com.evrebex.portal.data.cache.BaseCloudDataMethodImp;
import com.evrebex.portal.data.cache.CloudDataMethod;
import com.evrebex.portal.data.cache.CloudDataQueryMethod;
import com.evrebex.portal.data.cache.Exception.CloudDataIllegalOperationException;
import com.evrebex.portal.data.cache.data.CloudData;
import com.evrebex.portal.data.cache.data.DataObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * @ClassName Get
 * @Description 获取指定记录
 */
public class Get extends BaseCloudDataMethodImp implements GetMethod {
    private final HashMap<Class, List<DataObserver>> mObserverMap;
    private Class mType;
    /**
     * Once expect has run, later get(Class, ...) calls still extend the path but no longer replace
     * mType.
     */
    private boolean mHasExpect;

    public Get(String serviceHost, HashMap<Class, List<DataObserver>> observerMap) {
        super(serviceHost, RESTMethod.GET);
        mObserverMap = observerMap;
    }

    @Override
    public GetMethod get(Class type, String id) {
        if (!mHasExpect) {
            mType = type;
        }
        // For get(Note.class, "7") the path gets segment "note" and id "7"; get(Class) passes a
        // null id instead.
        addPath(type.getSimpleName().toLowerCase(), id);
        return this;
    }

    @Override
    public GetMethod get(String collection, String id) {
        addPath(collection, id);
        return this;
    }

    @Override
    public GetMethod get(Class type) {
        return get(type, null);
    }

    @Override
    public CloudDataQueryMethod where(JSONObject json) {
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
        mHasExpect = true;
        mType = type;
        return this;
    }

    @Override
    public void execute() {
        // Checked before any callback is created, so a missing type fails here and super.execute
        // is never reached.
        if (mType == null) {
            throw new CloudDataIllegalOperationException("expect convert type");
        }
        setDataCallback(new CloudGetDataCallback(mType, mObserverMap));
        super.execute();
    }

    @Override
    public <T extends CloudData> void execute(DataObserver<T> t) {
        if (mType == null) {
            throw new CloudDataIllegalOperationException("expect convert type");
        }
        // The one observer is keyed by mType, matching the key the callback uses to find it.
        HashMap<Class, List<DataObserver>> observerMap = new HashMap<Class, List<DataObserver>>();
        List<DataObserver> list = new ArrayList<>();
        list.add(t);
        observerMap.put(mType, list);
        setDataCallback(new CloudGetDataCallback(mType, observerMap));
        super.execute();
    }
}
