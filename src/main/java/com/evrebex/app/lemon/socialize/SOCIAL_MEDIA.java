/*
 * Platform identifiers used by the app; Umeng mappings cover only some.
 */
package com.evrebex.app.lemon.socialize;

public enum SOCIAL_MEDIA {
	SHARE_NULL, SHARE_SINA_WEIBO, SHARE_WEIXIN, SHARE_RENREN, SHARE_QZONE, SHARE_DOUBAN, SHARE_QQ
}
