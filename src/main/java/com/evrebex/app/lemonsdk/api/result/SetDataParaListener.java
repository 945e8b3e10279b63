/*
 * Adds a fixed array of caller context to every onSetData callback.
 */
package com.evrebex.app.lemonsdk.api.result;

public abstract class SetDataParaListener extends SetDataListener{
	private Object[] object;
	
	
	/**
	 * With no arguments the field holds an empty array rather than null.
	 */
	public SetDataParaListener(Object... object){
		this.object = object;
	}
	@Override
	public void onSetData(int action, Object datas) {
		onSetData(action, datas, object);
	}
	
	public abstract void onSetData(int action, Object datas, Object... object);
}
