/*
 * Attaches one caller-supplied object to a query result, so a single listener class can tell
 * requests apart.
 */
package com.evrebex.app.lemonsdk.api.result;

import com.evrebex.portal.data.cache.data.CloudData;

import java.util.List;

public abstract class GetDataParaListener<T extends CloudData> extends GetDataListener<T> {
	private Object object;
	
	public GetDataParaListener(Object object){
		this.object = object;
	}
	@Override
	public void onGetData(int action, List<T> data) {
		// The object fixed at construction is passed on every call, including the server-error
		// path where the list is null.
		onGetData(action, data, object);
	}
	
	public abstract void onGetData(int action, List<T> data, Object object);
}
