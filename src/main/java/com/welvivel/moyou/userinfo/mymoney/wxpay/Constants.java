/*
 * Holds three public string constants, commented as merchant number, API key and app ID.
 */
package com.welvivel.moyou.userinfo.mymoney.wxpay;

public class Constants {
    //商户号
    public static final String MCH_ID = "YOUR_MCH_ID";
    //API密钥
    public static final String API_KEY = "YOUR_API_KEY";
    //AppID
    public static final String APP_ID = "YOUR_APP_ID";

}
