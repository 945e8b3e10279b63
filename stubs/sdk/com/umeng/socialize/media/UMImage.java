/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had): an image
 * file to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    /**
     * The file is ignored here, whereas the SDK's image keeps it as the media to share.
     */
    public UMImage(Context context, File file) {
    }
}
