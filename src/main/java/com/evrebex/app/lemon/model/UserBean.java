/*
 * Read-only holder of a user's id, screen name, avatar URL and description; with no setters,
 * fields stay 0 or null unless set reflectively.
 */
package com.evrebex.app.lemon.model;

/**
 * 微博用户, with the keys of Weibo's JSON
 */
public class UserBean {
	private long id;
	private String screen_name;
	private String profile_image_url;
	private String description;

	public long getId() {
		return id;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getDescription() {
		return description;
	}
}
