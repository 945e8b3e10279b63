/*
 * Reads and writes UTF-8 text files in the app's private files directory, holds shared crop-photo
 * state, and checks whether a package is installed.
 */
package com.evrebex.app.lemon.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用私有文件的读写
 */
public class FileUtil {
    /**
     * 裁剪头像的临时文件名, 在应用私有目录中
     */
    public static final String tempCropFilename = "crop-temp";
    /**
     * 裁剪后头像文件的Uri
     */
    public static Uri headPhotoUri;

    /**
     * @return the file's text, or null when it can't be read
     */
    public static String read(Context context, String fileName) {
        try {
            FileInputStream in = context.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, an IOException, so null comes back.
            return null;
        }
    }

    public static void write(Context context, String fileName, String content) {
        try {
            // MODE_PRIVATE replaces any earlier content rather than appending.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only; an unknown name throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
