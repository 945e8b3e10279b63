/*
 * One splash ad: its id, an enabled time that Splash compares with System.currentTimeMillis, and
 * an image url.
 */
package com.evrebex.portal.data.app.ad.domain;

public class SplashItem {
    /**
     * 开屏广告 id
     */
    public long splashId;
    /**
     * 开屏广告生效时间
     */
    public long enabledTime;
    /**
     * splash 图片下载地址
     */
    public String url;

    /**
     * url stays null.
     */
    public SplashItem(long splashId, long enabledTime) {
        this.splashId = splashId;
        this.enabledTime = enabledTime;
    }
}
