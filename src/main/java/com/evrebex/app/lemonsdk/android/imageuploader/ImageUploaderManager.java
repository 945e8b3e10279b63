/*
 * Keeps one static uploader chosen by init and runs each upload on an AsyncTask, passing the
 * result to the caller's listener on the main thread. Until init has run, upload returns false and
 * starts nothing.
 */
package com.evrebex.app.lemonsdk.android.imageuploader;

import android.os.AsyncTask;

public class ImageUploaderManager {

	private static ImageUploader imageUploader;
	private static int uploaderType;
	private static ImageUploadListener uploadListener;
	
	public static final int TYPE_UPYUN = 0;
	
	public static void init(int type) {
		
		uploaderType = type;
		imageUploader = getImageUploader(uploaderType);
	}
	
	/**
	 * Every type value, TYPE_UPYUN or any other, yields an UpyunImageUploader.
	 */
	private static ImageUploader getImageUploader(int type) {
		
		ImageUploader imageUploader;
		
		switch (type) {
		
		case ImageUploaderManager.TYPE_UPYUN:
			
			imageUploader = new UpyunImageUploader();
			break;
			
		default:
			
			// 默认设置为 upyun 上传
			imageUploader = new UpyunImageUploader();
			break;
		}
		
		return imageUploader;
	}
	
	public static boolean upload(String imageURL, ImageUploadListener listener) {
		
		if (imageUploader != null) {
			// Stored statically so that the new task captures this listener in its field
			// initializer.
			uploadListener = listener;
			new UploadTask().execute(imageURL);
			return true;
		}
			return false;
	}
	
	private static class UploadTask extends AsyncTask<String, Void, String> {

		/**
		 * The listener of the upload that made this task, as uploads may overlap.
		 */
		private final ImageUploadListener mListener = uploadListener;

		@Override
		protected String doInBackground(String... params) {

			return imageUploader.upload(params[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
		
			super.onPostExecute(result);
			// Runs on the main thread; the result is null when the Upyun upload threw.
			mListener.onUploaded(result);
		}
	}
}
