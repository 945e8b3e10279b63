/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had): the single
 * sign-on of a platform; authorisation completes within the stand-in, so no result comes back.
 */
package com.umeng.socialize.controller;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract int getRequestCode();

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
