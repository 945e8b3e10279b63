/*
 * Holds one posted photo: its author's id, name and head URL, the image URL, the caption, a place
 * text, one tag as an id and a name, a latitude and longitude, counts of likes and comments, and
 * the creation time. AppDriver.post builds one with a local image file path in photoURL and the
 * caption in describe before postNewPhoto sends it. It implements CloudData, so the cache can set
 * its id and read its class, and Serializable.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 照片
 * 
 */
public class Photos implements CloudData<Photos>, Serializable {
	private String id;
	private String accountID;
	private String accountName;
	private String headURL;
	private String photoURL;
	private String describe;
	private String position;
	/**
	 * The tag is kept as two separate fields; set both, as post does, so that the id and the name
	 * shown agree.
	 */
	private String tagID;
	private String tagName;
	/**
	 * These are plain floats, 0 until set; nothing here checks their ranges.
	 */
	private float latitude;
	private float longitude;
	/**
	 * These counts are stored on the photo itself; setting them changes only this instance.
	 */
	private int favoursCount;
	private int commentsCount;
	private long createTime;

	public void setData(Photos data) {

	}

	public Class<Photos> getClassType() {
		return Photos.class;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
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

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTagID() {
		return tagID;
	}

	public void setTagID(String tagID) {
		this.tagID = tagID;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public int getFavoursCount() {
		return favoursCount;
	}

	public void setFavoursCount(int favoursCount) {
		this.favoursCount = favoursCount;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public long getCreateTime() {
		return createTime;
	}
}
