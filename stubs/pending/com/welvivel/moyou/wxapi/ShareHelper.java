package com.welvivel.moyou.wxapi;

import android.app.Activity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;

/**
 * Placeholder for wxapi.ShareHelper, the share to WeChat, QQ and Weibo that issue 6 writes over their
 * SDK stand-ins. It holds only the members the invite screen uses and shares nothing. Issue 6 deletes
 * this file when it writes the real one.
 */
public class ShareHelper {

    public IUiListener qq_IUiListener;
    public IUiListener qzone_IUiListener;
    public SsoHandler mSsoHandler;

    public ShareHelper(Activity activity) {
    }

    public void setShareUrl(String url) {
    }

    public void setShareTitle(String title) {
    }

    public void setShareContent(String text, String imageUrl) {
    }

    public void doShareToWeiBo() {
    }

    public void doShareToWeiXin() {
    }

    public void doShareToWeiXinFriend() {
    }

    public void doShareToQQ() {
    }

    public void doShareToQQZone() {
    }

    public void dismiss() {
    }
}
