/*
 * Serializable CloudData record for a message together with the post it belongs to. Its fields
 * match FriendMessages: content, createTime, photo URL and ID, an OpenAPI.MessageType, and the
 * owning and target accounts' IDs, names and head URL. Values are set one field at a time, and
 * setData ignores its argument.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 我的消息,拥有该说说的信息
 * 
 */
public class MyMessages implements CloudData<MyMessages>, Serializable {
	/**
	 * Written only through setId, the CloudData hook.
	 */
	private String id;
	private String content;
	/**
	 * Has a getter but no setter here, so it reads 0 unless restored from serialized form.
	 */
	private long createTime;
	private String photoURL;
	/**
	 * Null until setType is called.
	 */
	private OpenAPI.MessageType type;
	private String photoID;
	/**
	 * The four fields starting with baseAccount describe the account that owns the post.
	 */
	private String baseAccountID;
	private String baseAccountHeadURL;
	private String baseAccountName;
	/**
	 * The targetAccount fields describe the account the message is aimed at.
	 */
	private String targetAccountID;
	private String targetAccountName;

	public void setData(MyMessages count) {

	}

	/**
	 * Reports the concrete class for this CloudData type.
	 */
	public Class<MyMessages> getClassType() {
		return MyMessages.class;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public OpenAPI.MessageType getType() {
		return type;
	}

	public void setType(OpenAPI.MessageType type) {
		this.type = type;
	}

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public String getBaseAccountID() {
		return baseAccountID;
	}

	public void setBaseAccountID(String baseAccountID) {
		this.baseAccountID = baseAccountID;
	}

	public String getBaseAccountHeadURL() {
		return baseAccountHeadURL;
	}

	public void setBaseAccountHeadURL(String baseAccountHeadURL) {
		this.baseAccountHeadURL = baseAccountHeadURL;
	}

	public String getBaseAccountName() {
		return baseAccountName;
	}

	public void setBaseAccountName(String baseAccountName) {
		this.baseAccountName = baseAccountName;
	}

	public String getTargetAccountID() {
		return targetAccountID;
	}

	public void setTargetAccountID(String targetAccountID) {
		this.targetAccountID = targetAccountID;
	}

	public String getTargetAccountName() {
		return targetAccountName;
	}

	public void setTargetAccountName(String targetAccountName) {
		this.targetAccountName = targetAccountName;
	}
}
