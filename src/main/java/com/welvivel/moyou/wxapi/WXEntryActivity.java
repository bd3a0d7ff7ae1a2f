/*
 * Handles one WeChat callback at a time. onCreate lets WeChat's API read the launching intent and
 * call onResp on this screen, then finishes it straight away. Sign-in answers are passed on
 * through EventBus and share answers through a system broadcast, so neither receiver needs a
 * reference to this screen.
 */
package com.welvivel.moyou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvivel.moyou.login.WeiXinRegEvent;
import com.welvivel.moyou.userinfo.mymoney.wxpay.Constants;

import de.greenrobot.event.EventBus;

/**
 * WeChat calls the app back here. A granted sign-in goes to the login screen as a WeiXinRegEvent carrying
 * the auth code; the answer to a share goes to the sharing screen as ShareHelper's SHARE_RESULT_ACTION.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        api.handleIntent(getIntent(), this);
        // Finished right after handling, so nothing of this screen stays up.
        finish();
    }

    /**
     * Requests that WeChat starts are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A refused or cancelled sign-in posts nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WeiXinRegEvent event = new WeiXinRegEvent();
            event.token = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(event);
        } else if (resp instanceof SendMessageToWX.Resp) {
            // Any errCode but ERR_OK, a cancel included, is sent as false; other answer types are
            // dropped.
            sendBroadcast(new Intent(ShareHelper.SHARE_RESULT_ACTION)
                    .putExtra(ShareHelper.SHARE_RESULT_OK, resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
    }
}
