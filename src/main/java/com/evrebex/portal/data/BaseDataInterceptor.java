/*
 * Adds per-request values to each Retrofit request it is attached to: the path segments go in
 * first, then each header and each query parameter, in list order. Any of the three lists may be
 * null, and that step is then skipped. The constructor keeps the given lists rather than copies,
 * so changes to them show up in later requests.
 */
package com.evrebex.portal.data;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.NameValuePair;

import retrofit.RequestInterceptor;

public class BaseDataInterceptor implements RequestInterceptor {
    protected List<String> mPathList;
    protected List<NameValuePair> mHeadList;
    protected List<NameValuePair> mQueryList;

    public BaseDataInterceptor(List<String> pathList, List<NameValuePair> headList, List<NameValuePair> queryList) {
        mPathList = pathList;
        mHeadList = headList;
        mQueryList = queryList;
    }

    @Override
    public void intercept(RequestFacade requestFacade) {
        // The encoded form is used, so the "/" separators between segments are sent as-is and not
        // escaped.
        if (mPathList != null) {
            // The segments, joined by "/", fill the "{path}" placeholder.
            requestFacade.addEncodedPathParam("path", TextUtils.join("/", mPathList));
        }
        if (mHeadList != null) {
            for (NameValuePair head : mHeadList) {
                requestFacade.addHeader(head.getName(), head.getValue());
            }
        }
        if (mQueryList != null) {
            for (NameValuePair query : mQueryList) {
                requestFacade.addQueryParam(query.getName(), query.getValue());
            }
        }
    }
}
