/*
 * Checks that the host app holds the permissions the ad features use by calling
 * PackageManager.checkPermission on the app's own package. It throws PermissionDeniedException
 * naming the first permission found denied. One shared instance keeps the Context it was first
 * built with.
 */
package com.evrebex.android.Advertisement.PermissionManager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evrebex.android.Exception.PermissionDeniedException;

/**
 * require permission
 */
public class PermissionManager {

    private final Context mContext;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static PermissionManager sPermissionManager;

    private PermissionManager(Context context) {
        mContext = context;
    }

    private void checkPermission(String permission) throws PermissionDeniedException {
        // Only PERMISSION_DENIED throws; a granted permission returns without effect.
        if (mContext.getPackageManager().checkPermission(permission, mContext.getPackageName()) == PackageManager.PERMISSION_DENIED) {
            throw new PermissionDeniedException(permission);
        }
    }

    public static PermissionManager getInstance(Context context) {
        if (sPermissionManager == null) {
            sPermissionManager = new PermissionManager(context);
        }
        return sPermissionManager;
    }

    /**
     * require  " android.permission.INTERNET "
     * " android.permission.WRITE_EXTERNAL_STORAGE "
     *
     * @throws PermissionDeniedException
     */
    public void checkUpgradePermission() throws PermissionDeniedException {
        // The checks run in order, so if both permissions are denied the exception names INTERNET.
        checkPermission("android.permission.INTERNET");
        checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }


    /**
     * require  " android.permission.INTERNET "
     * " android.permission.WRITE_EXTERNAL_STORAGE "
     *
     * @throws PermissionDeniedException
     */
    public void checkSceneAdPermission() throws PermissionDeniedException {
        checkPermission("android.permission.INTERNET");
        checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * require  " android.permission.INTERNET "
     * " android.permission.WRITE_EXTERNAL_STORAGE "
     *
     * @throws PermissionDeniedException
     */
    public void checkSplashPermission() throws PermissionDeniedException {
        checkPermission("android.permission.INTERNET");
        checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
