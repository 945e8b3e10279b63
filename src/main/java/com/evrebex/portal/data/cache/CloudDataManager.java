/*
 * Entry point that keeps the server address, the app key, the authentication settings, the
 * compatible-mode flag and the observer lists for each data class. Each post, get, delete and
 * patch call creates a new Post, Get, Delete or Patch object, gives it the server address and the
 * observer map, and sets its headers through setAccessToken. It then returns that object as a
 * builder, and nothing is sent until the caller executes it. The sub-data helpers chain a second
 * call onto that builder. The transaction methods are static stubs.
 */
package com.evrebex.portal.data.cache;

import com.evrebex.portal.data.cache.data.CloudData;
import com.evrebex.portal.data.cache.data.DataObserver;
import com.evrebex.portal.data.cache.delete.Delete;
import com.evrebex.portal.data.cache.delete.DeleteMethod;
import com.evrebex.portal.data.cache.get.Get;
import com.evrebex.portal.data.cache.get.GetMethod;
import com.evrebex.portal.data.cache.patch.Patch;
import com.evrebex.portal.data.cache.patch.PatchMethod;
import com.evrebex.portal.data.cache.post.Post;
import com.evrebex.portal.data.cache.post.PostMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 最外层实例，需要你来实例
 *
 * 负责串联各个层次的东西，目前只是维护一个observerList和请求网络用的serverIp
 *
 * 由该类定义的 post/get/delete/patch 时候，会马上链接所有的初始化，然后由返回的对象决定什么时候执行发送
 */
public class CloudDataManager {
    public static final String STATUS = "status";

    private static final String ACCESS_TOKEN = "accessToken";
    private static final String APPLICATION = "application";

    private final String mAppKey;

    /**
     * Keyed by data class, and the same map is passed to the constructor of every request object.
     */
    private HashMap<Class, List<DataObserver>> mDataObserverHashMap;
    private String mServerIp;
    private boolean mHasAuthentication = false;
    private String mAccessToken;
    private String mRefreshToken;
    private boolean mIsCompatibleMode = false;//云端不一定自己维护了一个兼容HTTP的Patch API，我们提供一个兼容模式的选项

    public CloudDataManager(String appKey) {
        this(appKey, null);
    }

    /**
     *  可以设置指定的ServerIp
     * @param appKey 此app的key
     * @param serverIp 根据不同应用得到的不同ip
     */
    public CloudDataManager(String appKey, String serverIp) {
        mAppKey = appKey;
        mDataObserverHashMap = new HashMap<>();
        //如果传入的serverIp是null，就使用默认地址
        if(serverIp != null) {
            mServerIp = serverIp;
        }
        else {
            mServerIp = "http://203.0.113.10";
        }
    }

    /**
     * Creates the list for the class the first time; registering the same observer twice adds it
     * twice.
     */
    public void registerObserver(DataObserver dataObserver, Class tableClass) {
        if (mDataObserverHashMap.get(tableClass) == null) {
            List<DataObserver> dataObservers = new ArrayList<DataObserver>();
            mDataObserverHashMap.put(tableClass, dataObservers);
        }
        mDataObserverHashMap.get(tableClass).add(dataObserver);
    }

    public void unRegisterObserver(DataObserver dataObserver, Class tableClass) {
        // Throws NullPointerException when no observer was ever registered for tableClass, because
        // get returns null.
        mDataObserverHashMap.get(tableClass).remove(dataObserver);
    }

    public void clearObservers(Class tableClass) {
        // Does nothing when the class has no list or an empty one; the emptied list stays in the
        // map.
        if ((mDataObserverHashMap.get(tableClass) != null) && (mDataObserverHashMap.get(tableClass).size() != 0)) {
            mDataObserverHashMap.get(tableClass).clear();
        }
    }

    /**
     * The four transaction methods are static, do nothing, and inTransaction always reports false.
     */
    public static final void beginTransaction() {
        //not supported
    }

    public static final void endTransaction() {
        //not supported
    }

    public static final void setTransactionSuccessful() {
        //not supported
    }

    public static final boolean inTransaction() {
        //not supported
        return false;
    }

    /**
     * The accessToken header is sent only when this flag is true and a token has been set.
     */
    public void setHasAuthentication(boolean hasAuth) {
        mHasAuthentication = hasAuth;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * The application header is always added. The accessToken header is added only when
     * authentication is on and the token is non-null, so with the flag off and token "t" only the
     * application header is sent.
     */
    private void setAccessToken(final CloudDataMethod dataMethod) {
        // set access token
        List<NameValuePair> heads = new ArrayList<>();
        if (mHasAuthentication && mAccessToken != null) {
            heads.add(new BasicNameValuePair(ACCESS_TOKEN, mAccessToken));
        }
        heads.add(new BasicNameValuePair(APPLICATION, mAppKey));
        dataMethod.heads(heads);
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    /**
     * Each overload follows the same steps: create the request object, attach headers, then return
     * the builder from its post call.
     */
    public PostMethod post(Class tableClass, String objectId) {
        // new post data
        final Post post = new Post(mServerIp, mDataObserverHashMap);

        // set access token
        setAccessToken(post);

        return post.post(tableClass, objectId);
    }

    public PostMethod post(String dataType, String objectId) {
        // new post data
        final Post post = new Post(mServerIp, mDataObserverHashMap);

        // set access token
        setAccessToken(post);

        return post.post(dataType, objectId);
    }

    public PostMethod post(CloudData data) {
        // new post data
        final Post post = new Post(mServerIp, mDataObserverHashMap);

        // set access token
        setAccessToken(post);

        return post.post(data);
    }

    public CloudDataMethod postSubData(Class parentDataClass, String parentId, CloudData subData, DataMethod.Relation relation) {
        CloudDataMethod dataMethodToReturn = null;
        // Builds a POST on the parent record, chains the sub data, then sets the relation on the
        // resulting builder.
        dataMethodToReturn = post(parentDataClass, parentId).post(subData).relation(relation);//这里是对外操作的接口
        return dataMethodToReturn;
    }

    public CloudDataMethod postSubData(Class parentDataClass, String parentId, final CloudData subData) {
        CloudDataMethod dataMethodToReturn = null;
        dataMethodToReturn = post(parentDataClass, parentId).post(subData);//对外只是返回一个对象，还需要使用这个对象来操作我们的REST行为
        return dataMethodToReturn;
    }

    public GetMethod get(Class tableClass, String objectId) {
        // new get data
        final Get get = new Get(mServerIp, mDataObserverHashMap);

        // set access token
        setAccessToken(get);

        return get.get(tableClass, objectId);
    }

    public GetMethod get(String dataType, String objectId) {
        // new get data
        final Get get = new Get(mServerIp, mDataObserverHashMap);

        // set access token
        setAccessToken(get);
        return get.get(dataType, objectId);
    }

    public CloudDataMethod getSubData(Class parentType, String parentId, Class subDataType, JSONObject jsonObject) {
        CloudDataMethod dataMethodToReturn = null;
        // Reuses the three-argument overload and then adds the JSON filter through where.
        dataMethodToReturn = getSubData(parentType, parentId, subDataType).where(jsonObject);//对外只是返回一个对象，还需要使用这个对象来操作我们的REST行为
        return dataMethodToReturn;
    }

    public CloudDataQueryMethod getSubData(Class parentType, String parentId, Class subDataType) {
        CloudDataMethod dataMethodToReturn = null;
        dataMethodToReturn = get(parentType, parentId).get(subDataType);//对外只是返回一个对象，还需要使用这个对象来操作我们的REST行为
        // The cast assumes Get's get(Class) returns a CloudDataQueryMethod; any other type would
        // throw ClassCastException.
        return (CloudDataQueryMethod) dataMethodToReturn;
    }

    public DeleteMethod delete(Class tableClass, String objectId) {
        // new delete data
        final Delete delete = new Delete(mServerIp, mDataObserverHashMap);

        // set access token
        setAccessToken(delete);
        return delete.delete(tableClass, objectId);
    }

    public DeleteMethod delete(String dataType, String objectId) {
        // new delete data
        final Delete delete = new Delete(mServerIp, mDataObserverHashMap);

        // set access token
        setAccessToken(delete);
        return delete.delete(dataType, objectId);
    }

    public CloudDataMethod deleteSubData(Class parentType, String parentId, Class subDataType, JSONObject queryJson) {
        // The sub data is given a null id, so the where filter chooses what is deleted.
        return delete(parentType, parentId).delete(subDataType, null).where(queryJson);
    }

    public PatchMethod patch(Class tableClass, String objectId) {
        // new update data
        final Patch patch = new Patch(mServerIp, mDataObserverHashMap);
        // The flag is copied when the Patch is created, so changing it on the manager later does
        // not affect builders already returned.
        patch.setCompatibleMode(mIsCompatibleMode);//云端不一定自己维护了一个兼容HTTP的Patch API，我们提供一个兼容模式的选项

        // set access token
        setAccessToken(patch);

        return patch.patch(tableClass, objectId);
    }

    public PatchMethod patch(String dataType, String objectId) {
        // new update data
        final Patch patch = new Patch(mServerIp, mDataObserverHashMap);
        patch.setCompatibleMode(mIsCompatibleMode);//云端不一定自己维护了一个兼容HTTP的Patch API，我们提供一个兼容模式的选项

        // set access token
        setAccessToken(patch);

        return patch.patch(dataType, objectId);
    }

    public CloudDataMethod patchSubData(Class parentType, String parentId, Class subDataType, JSONObject updateJson) {
        // The sub data is given a null id, and updateJson carries the changes.
        return patch(parentType, parentId).patch(subDataType, null).update(updateJson);
    }

    /**
     * 如果采用兼容模式的话，我们会在对应的method中做出修正，从而调用对应的兼容API接口
     * @param isCompatibleMode 是否采用兼容模式
     */
    public void setCompatibleMode(boolean isCompatibleMode) {
        // Applies only to patch builders created after this call.
        mIsCompatibleMode = isCompatibleMode;
    }
}
