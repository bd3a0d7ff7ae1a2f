package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for the WeChat SDK's payment request: which app and merchant ask, for which order.
 */
public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
}
