package com.evrebex.android.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 获取系统属性
 */
public class SystemUtils {

    /**
     * Get external storagey data path
     *
     * @param relativePath relative file path
     */
    public static String getExternalStorageDirectoryPath(final String relativePath){
        // Falls back to a fixed path when storage is not mounted, so a path string is always
        // returned.
        final String storageState = Environment.getExternalStorageState();
        final String root;

        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            File rootFile = Environment.getExternalStorageDirectory();
            root = rootFile.getPath();
        } else {
            root = "/mnt/sdcard";
        }
        // relativePath is appended as is, so it should start with "/".
        return root + relativePath;
    }

    /**
     * Get Application version code
     *
     * @param context context
     * @return version code
     */
    public static long versionCode(final Context context) {
        // Stays -1 when the package lookup fails.
        long versionCode = -1L;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Get External Ads Path
     * @return ads path
     */
    public static String getExternalAdsPath(String scene, int adLocation, String eTag) {
        // E.g. scene "home", adLocation 3 and eTag "x1" give root + "/AD/home/3/x1".
        return getExternalStorageDirectoryPath("/AD/" + scene + "/" + adLocation + "/" + eTag);
    }
}
