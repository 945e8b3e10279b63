/*
 * Adds a uid string to the SDK friend type; uid defaults to empty, not null.
 */
package com.evrebex.app.lemon.model;

import com.evrebex.app.lemonsdk.domain.Friends;

public class WeiboFriend extends Friends{
	private String uid = "";

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}
	
}
