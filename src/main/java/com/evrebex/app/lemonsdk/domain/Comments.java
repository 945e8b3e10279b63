/*
 * Holds one comment on a photo: the photo it belongs to, its text, the author's id, name and head
 * URL, and, for a reply, the account replied to. Like the other domain records, it implements
 * CloudData, so the cache can set its id and read its class, and Serializable.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 照片的评论
 * 
 */
public class Comments implements CloudData<Comments>, Serializable {
	private String id;
	private String photoID;
	private String content;
	private String accountID;
	private String accountName;
	private String headURL;
	/**
	 * The reply fields can only be written here; a comment built without them keeps both null.
	 */
	private String replyAccountID;
	private String replyAccountName;
	/**
	 * There is no setter here, so an instance built in code keeps 0.
	 */
	private long createTime;

	public void setData(Comments data) {

	}

	public Class<Comments> getClassType() {
		return Comments.class;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public void setReplyAccountID(String replyAccountID) {
		this.replyAccountID = replyAccountID;
	}

	public void setReplyAccountName(String replyAccountName) {
		this.replyAccountName = replyAccountName;
	}

	public long getCreateTime() {
		return createTime;
	}
}
