// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): a payment request, which app and merchant
// ask WeChat to pay which order.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
}
