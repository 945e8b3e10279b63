/*
 * Bridge object exposed to page JavaScript. process posts the given body to url through the shared
 * DataChannel, reads the response text, escapes it and hands it to the named JavaScript function
 * via PortalActivity.callMethod.
 */
package com.evrebex.portal;

import android.webkit.JavascriptInterface;

import com.evrebex.portal.data.DataChannel;
import com.evrebex.portal.data.utils.DataLog;
import com.evrebex.portal.data.utils.DataUtils;
import com.evrebex.portal.data.valueobject.DataParams;
import com.evrebex.portal.data.valueobject.DataResult;

public class PortalInterface {

	private final PortalActivity activity;

	public PortalInterface(PortalActivity onfly) {
		this.activity = onfly;
	}

	@JavascriptInterface
	public void process(String url, String method, String parameter, String callback) {
		DataLog.debug("url:" + url);
		// Turns debug on in the shared config on every call, not just once.
		DataUtils.getConfig().debug(true);
		DataChannel channel = DataUtils.getDataChannel();
		DataParams dp = new DataParams();
		dp.url(url).post().parameterContent(parameter);

		DataResult result = channel.process(dp).getResult();
		DataLog.debug(result.getString());
		callMethod(callback, DataUtils.escape(result.getString()));

	}
	
	public void callMethod(String method,String result){
		// PortalActivity queues this on its handler, so the script runs on the UI thread even
		// though bridge calls arrive on another thread.
		activity.callMethod(method, result);
	}
}
