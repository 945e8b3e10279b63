/*
 * Fixed title and link strings used when building share messages.
 */
package com.evrebex.app.lemon.socialize;

public class Constants {
	public static final String SOCIAL_TITLE = "Lemon Help You To Share";
	public static final String SOCIAL_LINK = "http://www.photo-share.example";
}
