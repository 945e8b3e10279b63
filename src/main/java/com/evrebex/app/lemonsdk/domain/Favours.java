/*
 * Records one like of a photo: the photo's id and URL, the liking account's id, name and head URL,
 * and a creation time. It implements CloudData, so the cache can assign its id and learn its class
 * through getClassType, and Serializable.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 对照片的赞
 * 
 */
public class Favours implements CloudData<Favours>, Serializable {
	private String id;
	private String photoID;
	private String photoURL;
	private String accountID;
	private String accountName;
	private String headURL;
	/**
	 * There is no setter, so a like built in code keeps 0 here.
	 */
	private long createTime;

	public void setData(Favours data) {

	}

	public Class<Favours> getClassType() {
		return Favours.class;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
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

	public long getCreateTime() {
		return createTime;
	}
}
