package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's client: it hands a request to the WeChat app and answers whether it
 * went there.
 */
public interface IWXAPI {

    boolean sendReq(PayReq req);
}
