/*
 * Holds one topic: its title, an image URL and a creation time, keyed by the id the cache sets
 * through CloudData. Photos carry a topic's id and a name as tagID and tagName.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 话题
 * 
 */
public class Tags implements CloudData<Tags>, Serializable {
	private String id;
	private String title;
	private String imageURL;
	private long createTime;

	public void setData(Tags data) {

	}

	public Class<Tags> getClassType() {
		return Tags.class;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public long getCreateTime() {
		return createTime;
	}
}
