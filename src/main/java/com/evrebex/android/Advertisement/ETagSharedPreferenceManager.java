/*
 * Stores one ETag string per ad location in a SharedPreferences file named after the scene, keyed
 * by the location written as a decimal string. When a location's tag changes or is removed, the ad
 * folder derived from the old tag is deleted first. A single static instance is shared and rebuilt
 * whenever getInstance receives a different scene reference.
 */
package com.evrebex.android.Advertisement;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrebex.android.Utils.SystemUtils;

import java.io.File;

/**
 * Save Etag information in different SharePreference
 */
public class ETagSharedPreferenceManager {

    private static ETagSharedPreferenceManager sETagSharedPreferenceManager;
    private final Context mContext;
    /**
     * Static, so the last getInstance call decides which preferences file and paths every method
     * uses.
     */
    private static String sScene;

    private ETagSharedPreferenceManager(Context context, String scene) {
        this.mContext = context;
        sScene = scene;
    }

    public static ETagSharedPreferenceManager getInstance(Context context, String scene) {
        // The != compares references, so an equal but distinct scene String still creates a new
        // instance.
        if (sETagSharedPreferenceManager == null || sScene != scene) {
            sETagSharedPreferenceManager = new ETagSharedPreferenceManager(context, scene);
        }
        return sETagSharedPreferenceManager;
    }

    public String getETag(int adLocation) {
        // Location 3 is stored under key "3".
        return getSharedPreferences().getString(String.valueOf(adLocation), null);
    }

    public boolean savedETag(int adLocation, String eTagTmp) {
        // eTagTmp must be non-null. removeAllFile must run before the put, since it finds the
        // folder through the old tag.
        if (!eTagTmp.equals(getETag(adLocation))) {
            removeAllFile(adLocation);
        }
        return getSharedPreferences().edit().putString(String.valueOf(adLocation), eTagTmp).commit();
    }

    public boolean removeETag(int adLocation) {
        removeAllFile(adLocation);
        return getSharedPreferences().edit().remove(String.valueOf(adLocation)).commit();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(sScene, Context.MODE_PRIVATE);
    }

    private void removeAllFile(int adLocation) {
        String eTagTmp = getETag(adLocation);
        if (eTagTmp != null) {
            File file = new File(SystemUtils.getExternalAdsPath(sScene, adLocation, eTagTmp));
            deleteFile(file);
        }
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete. Returns only the
     * top-level result, which is false for a missing file.
     */
    private boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.listFiles() != null) {
            for (File subFile : file.listFiles()) {
                if (subFile.isDirectory()) {
                    deleteFile(subFile);
                } else {
                    subFile.delete();
                }
            }
        }
        return file.delete();
    }
}
