/*
 * Keeps the user name, phone number, verification code and password entered during registration in
 * static fields shared across the process, plus two-digit string codes that name the registration
 * channel.
 */
package com.evrebex.app.lemon.util;

/**
 * Feature: 注册用的临时存储数据
 */
public class RegisterUtil {
    // 三方登录相关的常量
    public final static String REGISTER_TYPE_WEIBO = "03";
    public final static String REGISTER_TYPE_QQ = "02";
    public final static String REGISTER_TYPE_RENREN = "04";
    public final static String REGISTER_TYPE_PHONE = "01";

    /**
     * 注册用户名
     */
    public static String userName;

    /**
     * 注册手机号
     */
    public static String phoneNum;

    /**
     * 验证码
     */
    public static String verifyCode;

    /**
     * 密码
     */
    public static String password;
}
