// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): a message shared to WeChat.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /** What the message carries (a web page, ...). */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
