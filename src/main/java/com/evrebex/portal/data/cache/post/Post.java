/*
 * Builds and runs a POST request as a chain. post() fixes the target path and usually the result
 * type, value() sets the body, heads() adds headers and relation() sets a relation. expect() fixes
 * the result type so that later post(Class, ...) calls cannot change it. execute() needs a result
 * type, installs a CloudPostDataCallback for it and hands off to the base class.
 */
package com.evrebex.portal.data.cache.post;

import com.evrebex.portal.data.cache.BaseCloudDataMethodImp;
import com.evrebex.portal.data.cache.CloudDataMethod;
import com.evrebex.portal.data.cache.DataMethod;
import com.evrebex.portal.data.cache.Exception.CloudDataIllegalOperationException;
import com.evrebex.portal.data.cache.data.CloudData;
import com.evrebex.portal.data.cache.data.DataObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

public class Post extends BaseCloudDataMethodImp implements PostMethod{

    /**
     * Type the reply is converted to; execute throws while it is null.
     */
    private Class mType;

    /**
     * Once expect() has run, post(Class, ...) no longer overwrites mType.
     */
    private boolean mHasExpect;

    /**
     * Shared observers keyed by class, notified by execute() without an observer argument.
     */
    private HashMap<Class,List<DataObserver>> mObserverMap;

    public Post(String server, HashMap<Class,List<DataObserver>> observerMap) {

        super(server, BaseCloudDataMethodImp.RESTMethod.POST);
        mObserverMap = observerMap;
    }

    @Override
    public PostMethod post(Class type, String id) {
        if(!mHasExpect)
            mType = type;
        // The path segment is the lower-cased simple class name, so a class UserInfo posts to
        // "userinfo" followed by the id.
        addPath(type.getSimpleName().toLowerCase(),id);
        return this;
    }

    @Override
    public PostMethod post(String tableName, String id) {
        // Only sets the path, so expect() or another post(Class, ...) must supply the result type
        // before execute.
        addPath(tableName,id);
        return this;
    }

    @Override
    public PostMethod post(CloudData data) {
        if (data.getClassType() == null)
            throw new NullPointerException("CloudData method getClassType return null");
        // Posts to the object's class path with a null id and uses the object itself as the body.
        this.post(data.getClassType(),null).value(data);
        return this;
    }

    @Override
    public PostMethod value(Object o) {
        setBody(o);
        return this;
    }

    @Override
    public CloudDataMethod relation(DataMethod.Relation relation) {
        setRelation(relation);
        return this;
    }

    @Override
    public CloudDataMethod heads(List<NameValuePair> heads) {
        // Each name/value pair becomes one header, in list order.
        Iterator iterator = heads.iterator();
        while (iterator.hasNext()) {
            NameValuePair entry = (NameValuePair)iterator.next();
            addHeader(entry.getName(),entry.getValue());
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
        // Reached when the chain used only post(String, id) and never expect(), since nothing else
        // sets mType.
        if (mType == null)
            throw new CloudDataIllegalOperationException("expect convert type");
        setDataCallback(new CloudPostDataCallback(mType,mObserverMap));
        super.execute();
    }

    @Override
    public <T extends CloudData> void execute(DataObserver<T> observer) {
        if (mType == null)
            throw new CloudDataIllegalOperationException("expect convert type");
        // A fresh map holding only this observer, keyed by mType, so the shared mObserverMap is
        // not notified for this call.
        HashMap<Class,List<DataObserver>> observerMap = new HashMap<Class, List<DataObserver>>();
        List<DataObserver> dataObservers = new ArrayList<DataObserver>();
        dataObservers.add(observer);
        observerMap.put(mType,dataObservers);
        setDataCallback(new CloudPostDataCallback(mType,observerMap));
        super.execute();
    }
}
