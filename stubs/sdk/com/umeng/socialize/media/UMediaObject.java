/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had): media that
 * a share carries.
 */
package com.umeng.socialize.media;

import android.os.Parcelable;

import java.util.Map;

public interface UMediaObject extends Parcelable {

    enum MediaType {
        IMAGE
    }

    interface FetchMediaDataListener {
    }

    MediaType getMediaType();

    byte[] toByte();

    void toByte(FetchMediaDataListener listener);

    boolean isUrlMedia();

    String toUrl();

    Map<String, Object> toUrlExtraParams();
}
