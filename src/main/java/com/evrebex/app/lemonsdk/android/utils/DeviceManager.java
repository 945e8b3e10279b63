/*
 * Holds one random identifier in a static field and hands it out through getUUID.
 */
package com.evrebex.app.lemonsdk.android.utils;

import java.util.UUID;

public class DeviceManager {

	/**
	 * Made once per process, so names built from it differ between installs and runs.
	 */
	private static final String DEVICE_UUID = UUID.randomUUID().toString();

	public static String getUUID() {
		return DEVICE_UUID;
	}
}
