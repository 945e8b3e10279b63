/*
 * Intercepts cloud requests: it passes the path, header and query lists to the base interceptor.
 * When a relation is given, it appends the relation's value to the last path segment.
 */
package com.evrebex.portal.data.cache;

import com.evrebex.portal.data.BaseDataInterceptor;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 自定义的云端接口拦截器
 */
public class CloudDataInterceptor extends BaseDataInterceptor {

    public CloudDataInterceptor(List<String> paths, List<NameValuePair> headers, List<NameValuePair> query,
                                DataMethod.Relation relation) {
        super(paths, headers, query);
        //特例： 给最后一段路径追加relation的值
        if (relation != null) {
            // With a relation set there must be at least one path segment, or remove(-1) throws
            // IndexOutOfBoundsException. For example, segments ["post","42"] with relation value X
            // end as ["post","42X"].
            String last = mPathList.remove(mPathList.size() - 1);
            last += relation.value();
            mPathList.add(last);
        }
    }
}
