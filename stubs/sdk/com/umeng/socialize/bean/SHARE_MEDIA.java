/*
 * Stand-in for the Umeng social SDK (a sign-in and share service that can't be had): the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    NULL, SINA, RENREN, QZONE, DOUBAN, QQ
}
