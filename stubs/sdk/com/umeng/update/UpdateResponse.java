/*
 * Stand-in for the Umeng update SDK (an update service that can't be had): a new version's info,
 * as latest.json gives it.
 */
package com.umeng.update;

public class UpdateResponse {
    public int versionCode;
    public String version;
    public String updateLog;
    public String path;
}
