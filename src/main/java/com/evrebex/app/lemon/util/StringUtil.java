/*
 * The format checks return false for null instead of throwing.
 */
package com.evrebex.app.lemon.util;

import android.text.TextUtils;

/**
 * 字符串格式检查
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 账号: 3~15位的数字、字母、下划线
     */
    public static boolean isUserName(String text) {
        return text != null && text.matches("[A-Za-z0-9_]{3,15}");
    }

    /**
     * 密码: 6~16位的数字、字母和符号, 不含空格
     */
    public static boolean isPassword(String text) {
        // 0x21 to 0x7e is printable ASCII without the space, 0x20.
        return text != null && text.matches("[\\x21-\\x7e]{6,16}");
    }

    /**
     * 昵称(也是推送的别名): 中文、英文和数字
     */
    public static boolean isValidTagAndAlias(String text) {
        // The first range covers common Chinese characters; one or more characters, with no upper
        // limit.
        return text != null && text.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+");
    }
}
