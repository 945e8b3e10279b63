package com.evrebex.app.lemon.pattern;

import java.util.regex.Pattern;

/**
 * 文本中需要链接的部分
 */
public class LemonPattern {
    /**
     * 回复某人的标记 "回复<name>", the name being Chinese, letters or digits
     */
    public static final Pattern REPLY_URL = Pattern.compile("回复[\\u4e00-\\u9fa5A-Za-z0-9]+");
}
