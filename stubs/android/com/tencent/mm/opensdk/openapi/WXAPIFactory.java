// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk). There is no WeChat app here: the stand-in
// plays it plainly. It holds one WeChat account per install and grants every sign-in request at once,
// answering with that account's auth code through the app's <package>.wxapi.WXEntryActivity, the way
// WeChat calls an app back. A web page shared to a chat or to Moments is posted at once (WeChat keeps the
// last one posted, per scene) and WeChat answers the share the same way.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.UUID;

public class WXAPIFactory {

    private static final String TYPE = "wx_standin_type";
    private static final String CODE = "wx_standin_code";
    private static final String STATE = "wx_standin_state";
    private static final String TRANSACTION = "wx_standin_transaction";

    /**
     * appId and checkSignature are ignored in this stub, while the real SDK ties the handle to
     * that app id.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent();
                answer.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity"));
                if (req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message != null
                        && ((SendMessageToWX.Req) req).message.mediaObject instanceof WXWebpageObject) {
                    SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                    context.getSharedPreferences("wx_standin", Context.MODE_PRIVATE).edit()
                            .putString("shared_" + share.scene, share.message.title + "\n"
                                    + share.message.description + "\n"
                                    + ((WXWebpageObject) share.message.mediaObject).webpageUrl).commit();
                    answer.putExtra(TYPE, "share");
                } else if (req instanceof SendAuth.Req) {
                    answer.putExtra(TYPE, "auth");
                    // The code is the same stored account id on every sign-in, where WeChat issues
                    // a new, short-lived code for each one.
                    answer.putExtra(CODE, account(context));
                    answer.putExtra(STATE, ((SendAuth.Req) req).state);
                } else {
                    // Any other request, such as a payment, is refused here with false, where the
                    // real SDK hands it to WeChat.
                    return false;
                }
                answer.putExtra(TRANSACTION, req.transaction);
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent != null && "share".equals(intent.getStringExtra(TYPE))) {
                    SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                    // Always ERR_OK in this stub, for shares and sign-ins alike, while WeChat also
                    // answers with codes for a user who cancels or denies.
                    resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
                    resp.transaction = intent.getStringExtra(TRANSACTION);
                    handler.onResp(resp);
                    return true;
                }
                if (intent == null || !"auth".equals(intent.getStringExtra(TYPE))) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = SendAuth.Resp.ErrCode.ERR_OK;
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** The WeChat account signed in on this device, made on first use. */
    private static String account(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("wx_standin", Context.MODE_PRIVATE);
        String account = prefs.getString("account", null);
        if (account == null) {
            account = "wx" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("account", account).commit();
        }
        return account;
    }
}
