/*
 * Stores, for each scene and location, which link each downloaded ad file opens, in a
 * SharedPreferences file named scene plus location with file names as keys. One static instance is
 * reused while callers pass the same SceneAd object and is replaced when they pass another.
 */
package com.evrebex.android.Advertisement.Scene;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrebex.portal.data.app.ad.domain.SceneAd;

class LinkedPathSharedPreferenceManager {
    private static SceneAd sSceneAd;
    private final Context mContext;
    private static LinkedPathSharedPreferenceManager sLinkedPathSharedPreferenceManager;

    private LinkedPathSharedPreferenceManager(Context context, SceneAd sceneAd) {
        sSceneAd = sceneAd;
        mContext = context;
    }


    public static LinkedPathSharedPreferenceManager getInstance(Context context, SceneAd sceneAd) {
        // The comparison is by reference, so an equal but distinct SceneAd also creates a new
        // instance.
        if (sLinkedPathSharedPreferenceManager == null || sSceneAd != sceneAd) {
            sLinkedPathSharedPreferenceManager = new LinkedPathSharedPreferenceManager(context, sceneAd);
        }
        return sLinkedPathSharedPreferenceManager;
    }

    public String getLinkedPath(String filename) {
        // Null when the file has no stored link.
        return getSharedPreferences().getString(filename, null);
    }

    public void savedLinkedPath(String filename, String linkedPath) {
        getSharedPreferences().edit().putString(filename, linkedPath).commit();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(sSceneAd.getScene() + sSceneAd.getLocation(), Context.MODE_PRIVATE);
    }

    public void removeLinkedPath() {
        // Clears every key in that preferences file; commit writes synchronously.
        getSharedPreferences().edit().clear().commit();
    }
}
