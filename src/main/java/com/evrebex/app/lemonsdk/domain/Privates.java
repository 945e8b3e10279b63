/*
 * CloudData record pairing an id with an int privateState that marks whether a photo is private.
 * privateState defaults to 0, and setData is empty, so the state changes only via setPrivateState.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 是否为隐私照片
 * 
 */
public class Privates implements CloudData<Privates>, Serializable {
	private String id;
	private int privateState;

	public void setData(Privates count) {

	}


	/**
	 * Reports the concrete class for this CloudData type.
	 */
	public Class<Privates> getClassType() {
		return Privates.class;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public int getPrivateState() {
		return privateState;
	}

	public void setPrivateState(int privateState) {
		this.privateState = privateState;
	}

}
