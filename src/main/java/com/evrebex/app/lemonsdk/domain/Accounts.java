/*
 * Holds one account's profile as the cloud data layer stores it: its ids, display and real names,
 * head photo URL, description and an int private state. Through CloudData the cache can assign its
 * id and learn its class, and Serializable lets a whole instance be written out.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 账户信息
 * 
 */
public class Accounts implements CloudData<Accounts>, Serializable {
	/**
	 * This is the record key that setId fills; uid is a separate field.
	 */
	private String id;
	private String uid;
	private String name;
	private String realName;
	private String photoHeadURL;
	private String describe;
	/**
	 * 0 until set.
	 */
	private int privateState;

	public void setData(Accounts data) {

	}

	public Class<Accounts> getClassType() {
		return Accounts.class;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhotoHeadURL() {
		return photoHeadURL;
	}

	public void setPhotoHeadURL(String photoHeadURL) {
		this.photoHeadURL = photoHeadURL;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getPrivateState() {
		return privateState;
	}

	public void setPrivateState(int privateState) {
		this.privateState = privateState;
	}
}
