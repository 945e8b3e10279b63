/*
 * Gathers the parts of one cloud REST request (path segments, headers, query pairs, an optional
 * relation and a body) through the DataMethod setters. On execute it builds a Retrofit adapter
 * whose CloudDataInterceptor applies those parts, then calls the CloudRService method that matches
 * the RESTMethod fixed at construction. All parts are read when execute runs, so they must be
 * added before it. In compatible mode a PATCH changes shape: query values become the body and the
 * request goes through patchCompatible with a method header.
 */
package com.evrebex.portal.data.cache;

import com.evrebex.portal.data.PortalDataConverter;
import com.evrebex.portal.data.RestAdapterFactory;
import com.evrebex.portal.data.app.cloud.service.CloudRService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseCloudDataMethodImp implements DataMethod {
    public static enum RESTMethod {
        POST("post"),
        GET("get"),
        DELETE("delete"),
        PATCH("patch");//Patch可通过compatibleMode走兼容接口

        private final String method;
        RESTMethod(String method) {
            this.method = method;
        }

        public String getMethod() {
            return method;
        }
    }

    public static final String JSON = "json";

    protected final RESTMethod method;
    protected final String serverIp;
    protected List<String> pathList;
    protected List<NameValuePair> headList;
    protected List<NameValuePair> queryList;
    protected Relation relation;
    protected Object body;
    /**
     * Receives the outcome of execute; if it is still null there, a do-nothing callback is put in
     * its place so the service call always gets one.
     */
    private Callback mDataCallback;
    private boolean mIsCompatibleMode = false;

    public BaseCloudDataMethodImp(String serverIp, RESTMethod type) {
        this.serverIp = serverIp;
        this.method = type;
        pathList = new ArrayList<String>();
        headList = new ArrayList<NameValuePair>();
        queryList = new ArrayList<NameValuePair>();
        relation = null;
        body = null;
    }

    public void setDataCallback(final Callback dataCallback) {
        mDataCallback = dataCallback;
    }

    @Override
    public void addPath(String dataType, String objectId) {
        if (dataType != null) {
            pathList.add(dataType);
        }
        if (objectId != null) {
            pathList.add(objectId);
        }
    }

    @Override
    public void addQuery(String key, String value) {
        //兼容模式下的patch，把value当作数据放在body中
        if (mIsCompatibleMode && method.equals(RESTMethod.PATCH)) {
            // Each call replaces the body and the key is dropped, so only the last value added is
            // sent.
            this.setBody(value);
        }
        else {
            //value中的双引号替换为单引号
            queryList.add(new BasicNameValuePair(key, value.replace('"', '\'')));
        }
    }

    @Override
    public void addHeader(String name, String value) {
        headList.add(new BasicNameValuePair(name, value));
    }

    @Override
    public void setRelation(Relation type) {
        relation = type;
    }

    @Override
    public void setBody(Object object) {
        body = object;
    }

    /*
        我们在这里处理，我们对应云端提供了四种访问云端的服务所需要的接口可提供出去，由成员变量method负责决定
     */
    @Override
    public void execute() {
        // A new adapter is built on every execute, from the lists as they are at that moment. Its
        // converter is configured with JSONObject.class.
        final RestAdapter cloudAdapter = RestAdapterFactory.getDebugBuilder(serverIp)
                .setConverter(new PortalDataConverter(JSONObject.class))
                .setRequestInterceptor(new CloudDataInterceptor(pathList, headList, queryList, relation))
                .build();
        CloudRService info = cloudAdapter.create(CloudRService.class);
        if (mDataCallback == null) {
            mDataCallback = new Callback() {
                @Override
                public void success(Object o, Response response) {

                }

                @Override
                public void failure(RetrofitError retrofitError) {

                }
            };
        }

        // Only POST and compatible PATCH send the body; GET, DELETE and plain PATCH ignore it.
        switch (method) {
            case GET:
                info.get(mDataCallback);
                break;
            case POST:
                info.post(body, mDataCallback);
                break;
            case PATCH:
                if (mIsCompatibleMode) {
                    // This header is added to headList after the interceptor was already created
                    // from that list.
                    addHeader("method", RESTMethod.PATCH.getMethod());
                    info.patchCompatible(body, mDataCallback);
                }
                else {
                    info.patch(mDataCallback);
                }
                break;
            case DELETE:
                info.delete(mDataCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Must be set before addQuery, because addQuery checks the flag at the moment each value is
     * added.
     */
    public void setCompatibleMode(boolean isSupport) {
        mIsCompatibleMode = isSupport;
    }
}
