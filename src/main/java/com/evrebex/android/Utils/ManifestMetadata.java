package com.evrebex.android.Utils;

import android.content.Context;

import com.evrebex.app.lemonsdk.android.utils.ManifestMetadataReader;

/**
 * 读取 AndroidManifest 中 application 的 meta-data 配置
 */
public class ManifestMetadata {

    /**
     * @return meta-data server_ip, the server's base url with scheme; null when absent
     */
    public static String getServerIp(Context context) {
        return ManifestMetadataReader.getString(context, "server_ip");
    }

    /**
     * @return meta-data app_key; null when absent
     */
    public static String getAppKey(Context context) {
        return ManifestMetadataReader.getString(context, "app_key");
    }

    /**
     * @return meta-data update_time in ms; -1 when absent
     */
    public static long getUpdateTime(Context context) {
        return ManifestMetadataReader.getInt(context, "update_time");
    }
}
