/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had): a shared
 * message, its text and media.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class UMShareMsg {
    public String mText;

    /**
     * The media is discarded here, whereas the SDK's message keeps it for the share.
     */
    public void setMediaData(UMediaObject media) {
    }
}
