/*
 * Holds one page to share in four fields that the setters fill and each doShare method reads, so
 * the setters must run first; dismiss() empties them. The two WeChat targets differ only in scene,
 * Session for a chat and Timeline for Moments, and share one builder. QQ and Qzone each pass a
 * Bundle to a Tencent instance made per call. Weibo gets the fields as query parameters of a page
 * opened with ACTION_VIEW. The constructor registers the result receiver at once, so a helper is
 * tied to the activity it is given.
 */
package com.welvivel.moyou.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.jack.utils.Utils;
import com.welvivel.moyou.userinfo.mymoney.wxpay.Constants;

import java.util.ArrayList;

/**
 * Shares a web page (address, title, text and picture, as the server gave them) to a WeChat chat or
 * Moments, to a QQ chat or QQ Zone, or to Weibo. QQ's answers go to qq_IUiListener and qzone_IUiListener
 * (the screen hands them its activity results); Weibo is shared through its share page in the browser,
 * so no Weibo sign-in (mSsoHandler) is under way. WeChat's answer to a share comes back through
 * WXEntryActivity as the broadcast SHARE_RESULT_ACTION, which the helper's receiver, registered on the
 * screen while the helper lives, shows; the screen unregisters it (getShareReceiver()) when it closes.
 */
public class ShareHelper {

    /** Set by the short-video player before a share: the shared page is that user's video. */
    public static boolean is_short_video = false;
    public static String share_liveuid;
    public static String share_videoid;

    /** WeChat answered a share; the extra SHARE_RESULT_OK tells whether it went through. */
    public static final String SHARE_RESULT_ACTION = "com.welvivel.moyou.SHARE_RESULT";
    /**
     * Read with false as the default, so a broadcast without it shows the failure text.
     */
    public static final String SHARE_RESULT_OK = "share_ok";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WEIBO_SHARE_PAGE = "http://service.weibo.com/share/share.php";

    private final Activity activity;
    private String shareUrl;
    private String shareTitle;
    private String shareText;
    private String shareImageUrl;

    public IUiListener qq_IUiListener = new IUiListener() {
    };
    public IUiListener qzone_IUiListener = new IUiListener() {
    };
    public SsoHandler mSsoHandler;

    /**
     * Each helper has its own receiver, so two helpers on one screen would both show a WeChat
     * result.
     */
    private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.showMessage(intent.getBooleanExtra(SHARE_RESULT_OK, false) ? "分享成功" : "分享失败");
        }
    };

    public ShareHelper(Activity activity) {
        this.activity = activity;
        activity.registerReceiver(shareReceiver, new IntentFilter(SHARE_RESULT_ACTION));
    }

    public BroadcastReceiver getShareReceiver() {
        return shareReceiver;
    }

    public void setShareUrl(String url) {
        shareUrl = url;
    }

    public void setShareTitle(String title) {
        shareTitle = title;
    }

    public void setShareContent(String text, String imageUrl) {
        shareText = text;
        shareImageUrl = imageUrl;
    }

    public void doShareToWeiXin() {
        shareToWeiXin(SendMessageToWX.Req.WXSceneSession);
    }

    public void doShareToWeiXinFriend() {
        shareToWeiXin(SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareToWeiXin(int scene) {
        // A fresh handle is made for each share, with signature checking on.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID, true);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = shareUrl;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = shareTitle;
        message.description = shareText;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond clock makes each transaction name unique, as long as two shares are not
        // sent in the same millisecond.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // No result comes back here; WeChat's answer arrives later through WXEntryActivity.
        api.sendReq(req);
    }

    public void doShareToQQ() {
        Bundle params = new Bundle();
        // The default type is a link share: a title and summary with the target URL and an
        // optional picture.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareText);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImageUrl);
        // A new Tencent instance is made for each share.
        Tencent.createInstance(QQ_APP_ID, activity).shareToQQ(activity, params, qq_IUiListener);
    }

    public void doShareToQQZone() {
        Bundle params = new Bundle();
        // Qzone takes pictures as a list, so the one picture address is wrapped in one.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareText);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        ArrayList<String> images = new ArrayList<String>();
        // With no picture the list is sent empty rather than holding a null.
        if (shareImageUrl != null) {
            images.add(shareImageUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        Tencent.createInstance(QQ_APP_ID, activity).shareToQzone(activity, params, qzone_IUiListener);
    }

    public void doShareToWeiBo() {
        // appendQueryParameter percent-encodes each value, so text with & or spaces stays whole. A
        // missing picture is sent as an empty pic parameter rather than left out.
        Uri page = Uri.parse(WEIBO_SHARE_PAGE).buildUpon()
                .appendQueryParameter("url", shareUrl)
                .appendQueryParameter("title", shareText)
                .appendQueryParameter("pic", shareImageUrl == null ? "" : shareImageUrl)
                .build();
        // Opens whichever app handles the page; if there is none, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }

    /** Nothing of a share stays open here; the page to share is forgotten. */
    public void dismiss() {
        // Shares made after this, before the setters run again, send nulls.
        shareUrl = null;
        shareTitle = null;
        shareText = null;
        shareImageUrl = null;
    }
}
