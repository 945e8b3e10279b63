/*
 * Record linking an account ID to a photo ID under its own id, exchanged as CloudData and kept
 * Serializable. setData is empty, so passing another BadPhotos copies nothing, and fields change
 * only through the setters.
 */
package com.evrebex.app.lemonsdk.domain;

import com.evrebex.portal.data.cache.data.CloudData;

import java.io.Serializable;

public class BadPhotos implements CloudData<BadPhotos>, Serializable {
	private String id;
	private String accountID;
	private String photoID;
	public void setData(BadPhotos count) {
		
	}

	/**
	 * Reports the concrete class for this CloudData type.
	 */
	public Class<BadPhotos> getClassType(){
		return BadPhotos.class;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
}
