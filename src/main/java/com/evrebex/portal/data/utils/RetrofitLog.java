/*
 * Implements Retrofit's RestAdapter.Log as one shared instance that writes each message to
 * Android's info log. The tag is the caller's source file name, and the text carries the caller's
 * line number and method name.
 */
package com.evrebex.portal.data.utils;

import retrofit.RestAdapter;

/**
 * Retrofit日志输出辅助类
 */
public class RetrofitLog implements RestAdapter.Log {
	private static RetrofitLog sInstance = new RetrofitLog();

	private RetrofitLog() {
	}

	public static RetrofitLog getInstance() {
		return sInstance;
	}

	@Override
	public void log(String message) {
		StringBuilder stringBuilder = new StringBuilder().append("Retrofit").append("\t").append("@line:");

		stringBuilder.append(getLineNumber());
		stringBuilder.append("\t");

		stringBuilder.append(getMethodName());
		stringBuilder.append("\t").append(message);

		android.util.Log.i(getClassName(), stringBuilder.toString());
	}

	private static String getMethodName() {
		StackTraceElement[] sts = new Throwable().getStackTrace();
		// A fresh Throwable's frame 0 is this helper and frame 1 is log, so frame 2 is the code
		// that called log; the other two helpers read the same frame and must also be called
		// directly from log.
		StackTraceElement st = sts[2];
		return st.getMethodName();
	}

	private static String getLineNumber() {
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = sts[2];
		return String.valueOf(st.getLineNumber());
	}

	private static String getClassName() {
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = sts[2];
		final String filename = st.getFileName();
		// Cuts the file name at its first dot, so "RestAdapter.java" gives the tag "RestAdapter".
		return filename.substring(0, filename.indexOf('.'));
	}

}
