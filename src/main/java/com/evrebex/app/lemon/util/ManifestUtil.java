/*
 * Reads the app's own version name and manifest meta-data strings, returning "" instead of null or
 * an exception.
 */
package com.evrebex.app.lemon.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evrebex.app.lemonsdk.android.utils.ManifestMetadataReader;

public class ManifestUtil {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if this app's own package can't be found.
            return "";
        }
    }

    /**
     * @return the meta-data value, or "" when it is absent
     */
    public static String getString(Context context, String key) {
        String value = ManifestMetadataReader.getString(context, key);
        return value == null ? "" : value;
    }
}
