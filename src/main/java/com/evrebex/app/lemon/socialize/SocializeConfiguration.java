/*
 * Descriptor keys passed to Umeng to obtain separate share and login services.
 */
package com.evrebex.app.lemon.socialize;

public class SocializeConfiguration {
	public static final String SHARE = "com.umeng.share";
	public static final String LOGIN = "com.umeng.login";
}
