/*
 * Runs a two-step sign-in: the button sends a WeChat auth request, and the answer comes back over
 * EventBus to onEvent, which posts its token to the server. The screen is registered on the bus
 * from initializeData until onDestroy, so only a live instance handles the event. A 200 answer
 * stores the user info and restarts MainActivity in a fresh task; any other outcome leaves the
 * user here with a message.
 */
package com.welvivel.moyou.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.ActivityStackManager;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.entity.UserInfo;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.userinfo.mymoney.wxpay.Constants;

import de.greenrobot.event.EventBus;

/**
 * Sign in with WeChat. WeChat's answer comes back through wxapi.WXEntryActivity as a WeiXinRegEvent; its
 * token goes to the server, which opens the session, and the start (MainActivity) runs again.
 * Opened with back_home_key true from a screen of the app, back returns there; otherwise back closes the app.
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Key of the boolean extra read in initializeData; when it is absent, the value is false.
     */
    public static String back_home_key = "back_home_key";

    private boolean back_home;
    private IWXAPI api;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initializeViews() {
        ((TextView) findViewById(R.id.title)).setText("登录");
        findViewById(R.id.login_weixin).setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        back_home = getIntent().getBooleanExtra(back_home_key, false);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        // EventBus finds onEvent by its name and delivers each posted WeiXinRegEvent to it; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_weixin) {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user info scope; the reply arrives through WXEntryActivity, not through
            // this method.
            req.scope = "snsapi_userinfo";
            req.state = "moyou_login";
            api.sendReq(req);
        }
    }

    public void onEvent(WeiXinRegEvent event) {
        // The dialog is closed in both callbacks, so it is dismissed whether the request succeeds
        // or fails.
        showProgressDialog("正在登录...");
        RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "reg/weixin", "POST");
        request.addPostParams("token", event.token);
        request.setCallback(new JsonCallback<UserInfo>() {
            @Override
            public void onCallback(UserInfo info) {
                cancelProgressDialog();
                if (info == null) {
                    Utils.showMessage(Utils.trans(R.string.get_info_fail));
                } else if (info.getStat() == 200) {
                    AULiveApplication.setUserInfo(info.getUserinfo());
                    Utils.isExitLogin = false; // the message socket may log this user in again
                    MainActivity.SWITCH_USER = true;
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // Clearing the task removes this screen and any earlier ones, so back from the
                    // new MainActivity cannot return to sign-in.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // Any stat other than 200 shows the server's own message.
                    Utils.showMessage(info.getMsg());
                }
            }

            @Override
            public void onFailure(AppException e) {
                cancelProgressDialog();
                Utils.showMessage(Utils.trans(R.string.net_error));
            }
        }.setReturnType(UserInfo.class));
        request.execute();
    }

    @Override
    public void onBackPressed() {
        // back_home is read once from the intent; a start without the extra falls to the else
        // branch.
        if (back_home) {
            super.onBackPressed();
        } else {
            ActivityStackManager.getInstance().exitActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no event reaches an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
