/*
 * Adapts a local file to Umeng's media interface so UMWXShare can read it as image bytes.
 * getMediaType always reports IMAGE and isUrlMedia false, which sends this object down the
 * thumbnail path. toByte reads the whole file into memory, and toUrl returns the file path. The
 * asynchronous byte fetch and parcel writing do nothing.
 */
package com.evrebex.app.lemon.socialize;

import android.os.Parcel;

import com.umeng.socialize.media.UMediaObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class WXShareImage implements UMediaObject {

	private File mFile;

	public WXShareImage(File file) {
		mFile = file;
	}

	@Override
	public MediaType getMediaType() {
		return MediaType.IMAGE;
	}

	@Override
	public byte[] toByte() {
		byte[] bFile;
		if (mFile != null) {
			// The buffer is sized from the file length cast to int, and a single read call fills
			// it.
			bFile = new byte[(int) mFile.length()];
			FileInputStream fileInputStream;
			try {
				fileInputStream = new FileInputStream(mFile);
				fileInputStream.read(bFile);
				fileInputStream.close();
			} catch (FileNotFoundException e) {
				// Missing or unreadable files produce an empty array rather than an exception.
				bFile = new byte[0];
			} catch (IOException e) {
				bFile = new byte[0];
			}
		} else {
			// A null or unreadable file yields an empty array, which sendByWX treats as no thumbnail.
			bFile = new byte[0];
		}
		return bFile;
	}

	/**
	 * The asynchronous variant never calls the listener.
	 */
	@Override
	public void toByte(FetchMediaDataListener listener) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean isUrlMedia() {
		return false;
	}

	@Override
	public String toUrl() {
		return mFile != null ? mFile.getPath() : null;
	}

	@Override
	public Map<String, Object> toUrlExtraParams() {
		return null;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}
}
