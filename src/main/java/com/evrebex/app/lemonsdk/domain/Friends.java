/*
 * Describes one follow: ownerID follows accountID, and the record holds that account's name, head
 * URL and description, with the time the follow began. Through CloudData the cache sets the id and
 * reads the class, and Serializable allows the record to be written whole.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 关注的用户, ownerID 关注了 accountID
 * 
 */
public class Friends implements CloudData<Friends>, Serializable {
	private String id;
	/**
	 * This field is write-only here: setOwnerID exists but there is no getter.
	 */
	private String ownerID;
	private String accountID;
	private String accountName;
	private String headURL;
	private String describe;
	private long createTime;

	public void setData(Friends data) {

	}

	public Class<Friends> getClassType() {
		return Friends.class;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getHeadURL() {
		return headURL;
	}

	public void setHeadURL(String headURL) {
		this.headURL = headURL;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public long getCreateTime() {
		return createTime;
	}
}
