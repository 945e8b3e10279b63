/*
 * Holds the friend list; getUsers returns null when never set.
 */
package com.evrebex.app.lemon.model;

import java.util.List;

/**
 * 微博好友列表, with the keys of Weibo's JSON
 */
public class UserListBean {
	private List<UserBean> users;

	public List<UserBean> getUsers() {
		return users;
	}
}
