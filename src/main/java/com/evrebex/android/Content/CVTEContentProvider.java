/*
 * Wraps one ContentService in a facade. Every constructor leads to the three-argument one, which
 * keeps the server address and builds the service with the decoding mode it is given. The mode is
 * AUTO when none is given, and the address comes from manifest metadata when a Context is given.
 * Requests are passed on unchanged and return nothing. Their results reach the caller only through
 * the WcmDataListener set on the service.
 */
package com.evrebex.android.Content;

import android.content.Context;

import com.evrebex.android.Utils.ManifestMetadata;
import com.evrebex.portal.data.app.wcm.domain.ContentService;
import com.evrebex.portal.data.app.wcm.domain.WcmDataListener;

import java.util.List;

import org.apache.http.NameValuePair;

public class CVTEContentProvider {

    private ContentService mContentManager;
    private final String mAddress;

    public CVTEContentProvider(Context context) {
        this(ManifestMetadata.getServerIp(context));
    }

    public CVTEContentProvider(String serverAddress) {
        this(serverAddress, ContentService.DecodingMode.AUTO);
    }

    public CVTEContentProvider(String serverAddress, ContentService.DecodingMode mode) {
        mAddress = serverAddress;
        // A single service serves this provider for its whole life, so a listener set once applies
        // to every later request.
        mContentManager = new ContentService(serverAddress, mode);
    }

    public void setWcmDataListener(WcmDataListener listener) {
        mContentManager.setWcmDataListener(listener);
    }

    public void setDecodingMode(ContentService.DecodingMode mode) {
        // The service, and the listener set on it, stay; only the mode changes.
        mContentManager.setDecodingMode(mode);
    }

    /**
     * Although the name says content, this calls searchContent; every argument, including a null
     * query list, is passed straight through.
     */
    public void getNonCustomizeContent(boolean singleContent, String language, String keywords, List<NameValuePair> queryList) {
        mContentManager.searchContent(singleContent, language, keywords, queryList);
    }

    public void getCustomizeContent(String content, String showType, String keywords, List<NameValuePair> queryList) {
        mContentManager.getCustomizeContent(content, showType, keywords, queryList);
    }

    public void getResource(String content, List<NameValuePair> queryList) {
        mContentManager.getResource(content, queryList);
    }
}
