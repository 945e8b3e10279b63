/*
 * Adds a JSON where filter to a cloud request builder, returning the builder.
 */
package com.evrebex.portal.data.cache;

import org.json.JSONObject;

public interface CloudDataQueryMethod extends CloudDataMethod {
    public CloudDataQueryMethod where(JSONObject jsonObject);
}
