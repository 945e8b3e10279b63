/*
 * Receives ContentService results; onSuccess gets the rebuilt, decoded JSON object.
 */
package com.evrebex.portal.data.app.wcm.domain;

import com.evrebex.portal.data.BaseDataListener;

import org.json.JSONObject;

public interface WcmDataListener extends BaseDataListener {
    
    public void onSuccess(JSONObject jo);

}
