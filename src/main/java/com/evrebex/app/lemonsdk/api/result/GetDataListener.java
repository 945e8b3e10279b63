/*
 * Turns DataObserver callbacks into a single abstract onGetData for query results. onGet passes
 * its action code and list through unchanged, while post, delete and patch notifications are
 * ignored. Any CloudDataException becomes StaticDef.RESULT_SERVER_ERROR with a null list.
 */
package com.evrebex.app.lemonsdk.api.result;

import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.portal.data.cache.Exception.CloudDataException;
import com.evrebex.portal.data.cache.data.CloudData;
import com.evrebex.portal.data.cache.data.DataObserver;

import java.util.List;

/**
 * 获取数据的监听器 数据查询的结果
 */
public abstract class GetDataListener<T extends CloudData> implements
		DataObserver<T> {

	@Override
	public void onPost(int action, T data) {

	}

	@Override
	public void onGet(int action, List<T> data) {
		onGetData(action, data);
	}

	@Override
	public void onDelete(int action) {

	}

	@Override
	public void onPatch(int action) {

	}

	@Override
	public void onException(CloudDataException exception) {
		// The exception detail is dropped, so subclasses must treat a null list as the failure
		// signal.
		onGetData(StaticDef.RESULT_SERVER_ERROR, null);
	}

	public abstract void onGetData(int action, List<T> data);

}
