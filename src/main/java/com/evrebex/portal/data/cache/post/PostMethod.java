/*
 * Contract for chaining a POST: each step returns the builder so the target, body and headers can
 * be set before running it, while relation() returns the wider CloudDataMethod.
 */
package com.evrebex.portal.data.cache.post;

import com.evrebex.portal.data.cache.CloudDataMethod;
import com.evrebex.portal.data.cache.DataMethod;
import com.evrebex.portal.data.cache.data.CloudData;

public interface PostMethod extends CloudDataMethod {

    PostMethod post(CloudData data);

    PostMethod post(Class type,String id);

    PostMethod post(String tableName,String id);

    PostMethod value(Object o);

    CloudDataMethod relation(DataMethod.Relation relation);

}
