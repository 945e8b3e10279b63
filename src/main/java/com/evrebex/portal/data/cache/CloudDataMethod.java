/*
 * Extends DataMethod with a builder contract: execute reports results to a typed observer, heads
 * supplies request headers, and expect names the class of result. Setters return a CloudDataMethod
 * so calls can be chained.
 */
package com.evrebex.portal.data.cache;

import com.evrebex.portal.data.cache.data.CloudData;
import com.evrebex.portal.data.cache.data.DataObserver;

import java.util.List;

import org.apache.http.NameValuePair;

public interface CloudDataMethod extends DataMethod {
    public <T extends CloudData> void execute(DataObserver<T> observer);
    public CloudDataMethod heads(List<NameValuePair> headers);
    public CloudDataMethod expect(Class dataType);
}
