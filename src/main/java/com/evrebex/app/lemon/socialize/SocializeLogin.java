/*
 * LemonSocial bound to the login descriptor; it adds only a log tag.
 */
package com.evrebex.app.lemon.socialize;

import android.content.Context;

public class SocializeLogin extends LemonSocial {
	public static final String TAG = "SocializeLogin";

	public SocializeLogin(Context context) {
		super(context, SocializeConfiguration.LOGIN);
	}
}
