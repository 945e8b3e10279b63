/*
 * Serializable CloudData record for one message, carrying its content, an optional photo reference
 * and a message type. It also holds the IDs, names and head URL of the owning account, and the ID
 * and name of the target account. All fields start as null or zero and are filled one by one
 * through setters. setData ignores its argument, so nothing is copied from another instance.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 朋友消息对象
 * 
 */
public class FriendMessages implements CloudData<FriendMessages>, Serializable {
	/**
	 * id is written only through setId, the CloudData hook.
	 */
	private String id;
	private String content;//内容
	/**
	 * No setter exists in this class, so it keeps 0 unless a value is restored from serialized
	 * form.
	 */
	private long createTime;//创建时间
	private String photoURL;//相片的URL
	/**
	 * Stays null until setType is called, so readers must allow for a missing type.
	 */
	private OpenAPI.MessageType type;//消息类型
	/**
	 * photoID and photoURL are independent fields, and nothing here keeps them consistent with
	 * each other.
	 */
	private String photoID;//相片ID
	private String baseAccountID;//该说说属于哪个用户的ID
	private String baseAccountHeadURL;//该说说属于哪个用户的头像
	private String baseAccountName;//该说说属于哪个用户的姓名
	private String targetAccountID;//该说说目标对象ID
	private String targetAccountName;//该说说目标对象姓名

	public void setData(FriendMessages count) {

	}

	/**
	 * Reports the concrete class for this CloudData type.
	 */
	public Class<FriendMessages> getClassType() {
		return FriendMessages.class;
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

	/**
	 * Returns 0 for any instance built only through this class's setters.
	 */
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
