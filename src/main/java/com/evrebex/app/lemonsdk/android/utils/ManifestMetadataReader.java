package com.evrebex.app.lemonsdk.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestMetadataReader {
	/**
	 * Reads value from Manifest (AndroidManifest.xml), where it is declared as <meta-data> tag.
	 *
	 * @param context
	 * @param key
	 *            Key for the value which must be read.
	 * @return Object, which was declared in Manifest for this key.
	 * @throws PackageManager.NameNotFoundException
	 * @throws NullPointerException
	 */
	private static Object readKey(Context context, String key)
		throws PackageManager.NameNotFoundException
	{
		Object value = null;
		ApplicationInfo app;

		// GET_META_DATA is required; without it metaData comes back null and every lookup yields
		// null. NameNotFoundException and a NullPointerException from a null context reach the
		// public wrappers, which swallow them.
		app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		Bundle bundle = app.metaData;
		// metaData is null when the application declares no meta-data tags at all.
		if (bundle != null) {
			value = bundle.get(key);
		}

		return value;
	}

	/**
	 * Reads Integer value from Manifest.
	 *
	 * @param context
	 * @param key
	 *            Key for the value which must be read.
	 * @return Integer value.
	 */
	public static int getInt(Context context, String key) {
		// -1 is returned when the key is absent (unboxing null throws NullPointerException, caught
		// below) or lookup fails, so a declared -1 looks the same. A non-integer value throws
		// ClassCastException to the caller.
		int value = -1;

		try {
			value = (Integer)readKey(context, key);
		}
		catch (PackageManager.NameNotFoundException e) {}
		catch (NullPointerException e) {}

		return value;
	}

	/**
	 * Reads String value from Manifest.
	 *
	 * @param context
	 * @param key
	 *            Key for the value which must be read.
	 * @return String value.
	 */
	public static String getString(Context context, String key) {
		// No conversion is done: a numeric meta-data value throws ClassCastException instead of
		// becoming a String.
		String value = null;

		try {
			value = (String)readKey(context, key);
		}
		catch (PackageManager.NameNotFoundException e) {}
		catch (NullPointerException e) {}

		return value;
	}

	/**
	 * Reads Boolean value from Manifest.
	 *
	 * @param context
	 * @param key
	 *            Key for the value which must be read.
	 * @return Boolean value.
	 */
	public static Boolean getBoolean(Context context, String key) {
		// An absent key yields null, but a package lookup failure yields false.
		Boolean value = null;

		try {
			value = (Boolean)readKey(context, key);
		}
		catch (PackageManager.NameNotFoundException e) {
			value = false;
		}
		catch (NullPointerException e) {}

		return value;
	}

	/**
	 * Reads Object value from Manifest.
	 *
	 * @param context
	 * @param key
	 *            Key for the value which must be read.
	 * @return Object, which was declared in Manifest for this key.
	 */
	public static Object get(Context context, String key) {
		Object value = null;

		try {
			value = readKey(context, key);
		}
		catch (PackageManager.NameNotFoundException e) {}
		catch (NullPointerException e) {}

		return value;
	}
}
