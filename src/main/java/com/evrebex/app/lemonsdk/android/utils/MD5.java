/*
 * Hashes text with MD5 and returns the digest written as hex text.
 */
package com.evrebex.app.lemonsdk.android.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * @return the MD5 digest of the UTF-8 text, as 32 lower-case hex digits
	 */
	public static String md5(String text) {
		try {
			// A null text throws NullPointerException here.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255, so byte -1 becomes 255 and prints
				// as ff; %02x pads small values, so 10 prints as 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so these branches are not expected
			// to run; they are rethrown unchecked to keep the signature free of checked
			// exceptions.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
