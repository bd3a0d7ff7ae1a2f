/*
 * Holds the SDK version string and the integer codes for authorization outcomes and errors. The
 * 100x codes are failure reasons handed to KMCAuthResultListener.onFailure. For example,
 * KMCAgoraVRTC reports AUTH_ERROR_UNKNOWN when authorization succeeds but yields a null or empty
 * app id.
 */
package com.ksyun.mc.agoravrtc;

public class Constants {
    public static final String VERSION = "1.0.2";

    /***权限认证相关***/
    //认证成功
    public static final int AUTH_SUCCESS = 1;
    //认证失败
    public static final int AUTH_FAILED = -1;
    //key有效期过期
    public static final int AUTH_EXPIRED = 0;
    //输入参数错误
    public static final int AUTH_ERROR_WRONG_PARAMETER = 1001;
    //isv统一标识与token不匹配
    public static final int AUTH_ERROR_TOKEN_NOT_MATCHED = 1002;
    //token无效
    public static final int AUTH_ERROR_TOKEN_NOT_VALID = 1003;
    //KMCS内部错误
    public static final int AUTH_ERROR_KMCS_ERROR_UNKONWN = 1004;
    //工厂内部未知错误
    public static final int  AUTHORIZE_ERROR_FACTORY_ERROR = 1005;
    //所有非正常流程，如网络访问等的错误信息
    public static final int AUTH_ERROR_UNKNOWN = 1006;
    //权限过期
    public static final int AUTH_ERROR_TOKEN_EXPIRED = 1007;
    //鉴权服务HTTP请求异常
    public static final int AUTH_ERROR_SERVICE_EXCEPTION = 1008;
    //当前网络不可用
    public static final int AUTH_NETWORK_ERROR = 1009;
}
