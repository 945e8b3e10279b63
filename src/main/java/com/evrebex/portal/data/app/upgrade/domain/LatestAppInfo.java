/*
 * Describes the latest app version: its download URL, version name and release notes. It exposes
 * getters only, and nothing here writes the fields.
 */
package com.evrebex.portal.data.app.upgrade.domain;

import com.evrebex.portal.data.BaseData;

/**
 * 最新版本信息: where the latest app is downloaded from, its version name and what it brings.
 */
public class LatestAppInfo extends BaseData {

    private String url;

    private String versionName;

    private String versionInfo;

    public String getUrl() {
        return url;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionInfo() {
        return versionInfo;
    }
}
