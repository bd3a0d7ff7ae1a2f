// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): the sign-in (auth) request and its answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** The answer: the auth code the app hands to its server. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
