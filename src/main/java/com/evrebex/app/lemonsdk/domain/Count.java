/*
 * Carries only the number of records a query matched, with the id the cache sets, so a count can
 * pass through the same CloudData path as the records it counts.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

/**
 * 查询结果的条数
 * 
 */
public class Count implements CloudData<Count>, Serializable {
	private String id;
	private int count;

	public void setData(Count data) {

	}

	public Class<Count> getClassType() {
		return Count.class;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
