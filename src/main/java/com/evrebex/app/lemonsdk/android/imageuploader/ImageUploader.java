/*
 * Uploads an image at a given location and returns a result string.
 */
package com.evrebex.app.lemonsdk.android.imageuploader;

public interface ImageUploader {

	public String upload(String imageURL);
}
