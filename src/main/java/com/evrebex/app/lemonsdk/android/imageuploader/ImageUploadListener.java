/*
 * Callback that receives the result string of an image upload.
 */
package com.evrebex.app.lemonsdk.android.imageuploader;

public interface ImageUploadListener {

	public void onUploaded(String result);
}
