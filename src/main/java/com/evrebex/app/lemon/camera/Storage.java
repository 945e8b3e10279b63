package com.evrebex.app.lemon.camera;

import android.os.Environment;

/**
 * 外部存储
 */
public class Storage {

    /**
     * @return whether external storage is mounted and writable
     */
    public static boolean hasStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
