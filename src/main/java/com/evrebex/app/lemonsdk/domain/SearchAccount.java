/*
 * Minimal CloudData record that holds only an id for an account found by search.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 搜索的账号信息
 * 
 */
public class SearchAccount implements CloudData<SearchAccount>, Serializable {

	/**
	 * setId stores this value, but nothing in the class returns it.
	 */
	private String id;//ID

	@Override
	public void setData(SearchAccount accounts) {

	}

	@Override
	public Class<SearchAccount> getClassType() {
		return SearchAccount.class;
	}

	@Override
	public void setId(String s) {
		id = s;
	}
	

}
