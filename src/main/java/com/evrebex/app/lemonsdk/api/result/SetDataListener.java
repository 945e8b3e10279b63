/*
 * Funnels write outcomes from DataObserver into one abstract onSetData. A post delivers the
 * returned CloudData, while patch and delete deliver only their action code with null data. An
 * exception becomes StaticDef.RESULT_SERVER_ERROR with null, and get results are ignored.
 */
package com.evrebex.app.lemonsdk.api.result;

import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.portal.data.cache.Exception.CloudDataException;
import com.evrebex.portal.data.cache.data.CloudData;
import com.evrebex.portal.data.cache.data.DataObserver;

import java.util.List;

/**
 * 更新数据的结果
 * 
 */
public abstract class SetDataListener implements DataObserver{

	@Override
	public void onPost(int action, CloudData data) {
		onSetData(action, data);
	}

	@Override
	public void onGet(int action, List data) {
		
	}

	@Override
	public void onPatch(int action) {
		onSetData(action, null);
	}

	@Override
	public void onDelete(int action) {
		onSetData(action, null);
	}
	@Override
	public void onException(CloudDataException exception) {
		onSetData(StaticDef.RESULT_SERVER_ERROR, null);
	}
	/**
	 * data is a CloudData only after onPost and is null on every other path.
	 */
	public abstract void onSetData(int action, Object data);
	
}
