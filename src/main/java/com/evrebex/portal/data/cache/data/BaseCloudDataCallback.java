/*
 * Base for Retrofit callbacks that pass a request's outcome to the observers registered for one
 * data type. The constructor looks up that type's observer list once and decides whether any
 * observers exist. Subclasses implement success by reading the response JSON with the shared key
 * constants. failure, defined here, turns a RetrofitError's message into a CloudDataException and
 * delivers it to each observer.
 */
package com.evrebex.portal.data.cache.data;

import com.evrebex.portal.data.cache.Exception.CloudDataException;

import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * @ClassName BaseCloudDataCallback
 * @Description 描述基本的数据回调
 */
public abstract class BaseCloudDataCallback implements Callback {
    protected final CloudData data;
    protected final Class type;
    protected final List<DataObserver> dataObserverList;
    protected final boolean hasRegisterObserver;

    public static final String ID = "id";
    public static final String LIST = "list";
    public static final String STATUS = "status";

    public static final int STATUS_SUCCEED = 200;

    public BaseCloudDataCallback(CloudData data, Class type, HashMap<Class, List<DataObserver>> observerMap) {
        this.type = type;
        this.dataObserverList = observerMap != null ? observerMap.get(type) : null;
        this.data = data;
        // True only when the map is non-null, non-empty and holds a list for this type; an empty
        // list still counts as registered, and the loops then simply reach no observer.
        hasRegisterObserver = !(observerMap == null
                || observerMap.isEmpty()
                || observerMap.get(type) == null);
    }

    public BaseCloudDataCallback(Class type, HashMap<Class, List<DataObserver>> observerMap) {
        this(null, type, observerMap);
    }

    @Override
    public void failure(RetrofitError error) {
        if (hasRegisterObserver) {
            for (DataObserver observer : dataObserverList) {
                observer.onException(new CloudDataException(error.getMessage()));
            }
        }
    }
}
