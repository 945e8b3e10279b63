/*
 * Extends BaseDataInterceptor so that ContentService can replace the query pairs before each
 * request; the no-argument constructor starts with the path, header and query lists all null.
 */
package com.evrebex.portal.data.app.wcm.domain;

import com.evrebex.portal.data.BaseDataInterceptor;

import java.util.List;

import org.apache.http.NameValuePair;

public class WcmDataInterceptor extends BaseDataInterceptor {

    public WcmDataInterceptor(List<String> pathList, List<NameValuePair> headList,
            List<NameValuePair> queryList) {
        super(pathList, headList, queryList);
    }

    public WcmDataInterceptor() {
        super(null, null, null);
    }

    public void setQueryList(List<NameValuePair> queryList) {
        mQueryList = queryList;
    }
}
