/*
 * Builds and sends a DELETE request whose target is a type or collection name plus an optional id.
 * Builder calls add path parts, a "json" query and headers, and each returns the same object for
 * chaining. execute attaches a CloudDeleteDataCallback bound either to the shared observer map or
 * to one caller-supplied observer, then hands off to the base class.
 */
package com.evrebex.portal.data.cache.delete;

import com.evrebex.portal.data.cache.BaseCloudDataMethodImp;
import com.evrebex.portal.data.cache.CloudDataMethod;
import com.evrebex.portal.data.cache.CloudDataQueryMethod;
import com.evrebex.portal.data.cache.data.CloudData;
import com.evrebex.portal.data.cache.data.DataObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * @ClassName Delete
 * @Description 删除指定数据
 */
public class Delete extends BaseCloudDataMethodImp implements DeleteMethod {
    private final HashMap<Class, List<DataObserver>> mObserverMap;
    /**
     * Set only by delete(Class, String); the callback uses it as the key when looking up
     * observers.
     */
    private Class mType;

    public Delete(String serverPath, HashMap<Class, List<DataObserver>> observerMap) {
        super(serverPath, RESTMethod.DELETE);
        mObserverMap = observerMap;
    }

    @Override
    public DeleteMethod delete(Class type, String id) {
        mType = type;
        // The collection segment is the lowercase simple class name, so a class UserInfo targets
        // "userinfo" followed by the given id.
        addPath(type.getSimpleName().toLowerCase(), id);
        return this;
    }

    @Override
    public DeleteMethod delete(String collection, String id) {
        // Leaves mType as it was, so the callback's observer lookup uses any type set earlier, or
        // null.
        addPath(collection, id);
        return this;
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

    /**
     * Ignores the type; the delete callback reports only a status, not converted objects.
     */
    @Override
    public CloudDataMethod expect(Class type) {
        //该方法不做操作
        return this;
    }

    @Override
    public void execute() {
        setDataCallback(new CloudDeleteDataCallback(mType, mObserverMap));
        super.execute();
    }

    @Override
    public <T extends CloudData> void execute(DataObserver<T> t) {
        // Wraps the single observer in a fresh map keyed by mType, so the callback finds it under
        // the same key it looks up.
        HashMap<Class, List<DataObserver>> observerMap = new HashMap<Class, List<DataObserver>>();
        List<DataObserver> list = new ArrayList<>();
        list.add(t);
        observerMap.put(mType, list);
        setDataCallback(new CloudDeleteDataCallback(mType, observerMap));
        super.execute();
    }
}
