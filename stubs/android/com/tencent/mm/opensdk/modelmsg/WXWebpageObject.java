// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): a web page as a shared message's content.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
