/*
 * Defines result codes as int constants. The three-digit codes reuse HTTP status numbers (200,
 * 304, 400, 404, 500, 503), the codes 800 to 803 are SDK-specific according to their comments, and
 * the five-digit codes cover account, parameter and token failures.
 */
package com.evrebex.app.lemonsdk.api;

/**
 * 限定参数常量
 */
public class StaticDef {
    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 200;
    /**
     * 参数非法
     */
    public static final int RESULT_BAD_PARAMETER = 400;
    /**
     * 不存在
     */
    public static final int RESULT_NOT_FOUND = 404;
    /**
     * 自定义错误码，没有或未上传完成头像
     */
    public static final int RESULT_ALREADY_UPLOADING_PHOTO = 800;
    /**
     * 自定义错误码，上传对应头像失败，或者是头像已经被删除
     */
    public static final int RESULT_UPLOADING_PHOTO_ERROR = 801;
    /**
     * 自定义错误码，只能操作自己的数据，例如修改自己头像，删除自己头像，赞与取消赞自己的图片等操作。
     */
    public static final int RESULT_ONLY_CAN_DELETE_CUR_USER_DATA = 802;
    /**
     * 自定义错误码，登录超时
     */
    public static final int RESULT_TIME_OUT = 803;
    /**
     * 服务器内部错误
     */
    public static final int RESULT_SERVER_INTER_ERROR = 500;
    /**
     * 服务器不可用
     */
    public static final int RESULT_SERVER_ERROR = 503;
    /**
     * 己经存在
     */
    public static final int RESULT_NO_MODIFICATION = 304;
    /**
     * 用户名/手机号码已存在
     */
    public static final int RESULT_ACCOUNT_IS_EXIST = 20033;
    /**
     * As static final int literals, these are compile-time constants that get copied into the
     * calling classes. Changing a value therefore requires recompiling every class that uses it.
     */
    public static final int RESULT_PARAMETER_ABSENT = 21305;
    public static final int RESULT_USER_NOT_EXIST = 20003;

    /*
    * 认证失败( Authentication )
    * */
    public static final int RESULT_TOKEN_AUTH_FAILED = 21301;
    public static final int RESULT_INVALID_AUTH_CODE = 20010;
    public static final int RESULT_INVALID_PASSWORD = 20011;
    /**
     * 授权码过期(Authorization code expired)
     */
    public static final int RESULT_TOKEN_EXPIRED = 21315;
    /**
     * All values in this class are distinct, so they can appear together as case labels in one
     * switch. A duplicate value added here would stop such a switch from compiling.
     */
    public static final int RESULT_LARGE_PHOTO_SIZE= 20006;
    /**
     * 授权码已被使用(Authorization code used)
     */
    public static final int RESULT_TOKEN_USED= 21314;
    /**
     * 授权码失效(Authorization code revoked)
     */
    public static final int RESULT_TOKEN_REVOKED= 21316;
    /**
     * 该token对应的数据不存在(A token that does not exist)
     */
    public static final int RESULT_TOKEN_NOT_EXIST= 21322;
    /**
     * 客户端未授权访问(The client is not authorized )
     */
    public static final int RESULT_INVALID_CLIENT= 21324;
    public static final int RESULT_INVALID_GRANT= 21325;

    public static final int RESULT_UNAUTHORIZED_CLIENT = 21326;
    public static final int RESULT_UNSUPPORTED_GRANT_TYPE = 21328;
}
