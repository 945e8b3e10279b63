/*
 * Mutable bean for one media item. It holds a local image path, key and id, the filter ordinal,
 * caption, location and original size, a people tag, server and target status codes, the media
 * type and one share toggle per social platform. Each field has a plain getter and setter with no
 * checks, so any value, including null strings or negative sizes, is stored as given.
 */
package com.evrebex.app.lemon.model;

import java.io.Serializable;

/**
 * The class implements Serializable but declares no serialVersionUID, so Java computes one from
 * the class shape. Adding or removing a field therefore makes previously serialized instances fail
 * to deserialize.
 */
public class MediaItem implements Serializable {
	private String imageFilePath;
	private String key;
	private int mediaId;
	private int filterTypeOrdinal;
	private String caption;
	/**
	 * Coordinates are floats here, while ItemStatus stores them as doubles initialised to -1;
	 * values copied between the two types lose precision.
	 */
	private float latitude;
	private float longitude;
	private String location;
	private int originWidth;
	private int originHeight;
	private String peopleTag;
	/**
	 * The server status and the target status are independent ints; no code in this class compares
	 * them or moves one toward the other.
	 */
	private int serverStatus;
	/**
	 * Each platform flag defaults to false, so a new item has sharing disabled everywhere until a
	 * setter turns it on.
	 */
	private boolean sinaWeiboEnable;
	private boolean weixinEnable;
	private boolean renrenEnable;
	private boolean tencentEnable;
	private boolean doubanEnable;

	private int targetStatus;
	private String mediaType;

	public int getServerStatus() {
		return serverStatus;
	}

	public void setServerStatus(int serverStatus) {
		this.serverStatus = serverStatus;
	}

	public int getTargetStatus() {
		return targetStatus;
	}

	public void setTargetStatus(int targetStatus) {
		this.targetStatus = targetStatus;
	}

	public String getImageFilePath() {
		return imageFilePath;
	}

	public void setImageFilePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getMediaId() {
		return mediaId;
	}

	public void setMediaId(int mediaId) {
		this.mediaId = mediaId;
	}

	public int getFilterTypeOrdinal() {
		return filterTypeOrdinal;
	}

	public void setFilterTypeOrdinal(int filterTypeOrdinal) {
		this.filterTypeOrdinal = filterTypeOrdinal;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getOriginWidth() {
		return originWidth;
	}

	public void setOriginWidth(int originWidth) {
		this.originWidth = originWidth;
	}

	public int getOriginHeight() {
		return originHeight;
	}

	public void setOriginHeight(int originHeight) {
		this.originHeight = originHeight;
	}

	public String getPeopleTag() {
		return peopleTag;
	}

	public void setPeopleTag(String peopleTag) {
		this.peopleTag = peopleTag;
	}

	public boolean isSinaWeiboEnable() {
		return sinaWeiboEnable;
	}

	public void setSinaWeiboEnable(boolean sinaWeiboEnable) {
		this.sinaWeiboEnable = sinaWeiboEnable;
	}

	public boolean isWeixinEnable() {
		return weixinEnable;
	}

	public void setWeixinEnable(boolean weixinEnable) {
		this.weixinEnable = weixinEnable;
	}

	public boolean isRenrenEnable() {
		return renrenEnable;
	}

	public void setRenrenEnable(boolean renrenEnable) {
		this.renrenEnable = renrenEnable;
	}

	public boolean isTencentEnable() {
		return tencentEnable;
	}

	public void setTencentEnable(boolean tencentEnable) {
		this.tencentEnable = tencentEnable;
	}

	public boolean isDoubanEnable() {
		return doubanEnable;
	}

	public void setDoubanEnable(boolean doubanEnable) {
		this.doubanEnable = doubanEnable;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}
	
}
