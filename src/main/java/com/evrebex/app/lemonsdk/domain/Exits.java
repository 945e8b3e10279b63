/*
 * Holds one boolean answer plus an id as a CloudData reply. isExit is false until setExit is
 * called, and setData is empty, so another instance cannot overwrite it.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 表示查询一个用户是否存在
 * 
 */
public class Exits implements CloudData<Exits>, Serializable {
	private String id;
	private boolean isExit;

	public void setData(Exits count) {

	}

	/**
	 * Reports the concrete class for this CloudData type.
	 */
	public Class<Exits> getClassType() {
		return Exits.class;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public boolean isExit() {
		return isExit;
	}

	public void setExit(boolean isExit) {
		this.isExit = isExit;
	}
}
