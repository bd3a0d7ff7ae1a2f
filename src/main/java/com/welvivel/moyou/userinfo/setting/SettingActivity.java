/*
 * Keeps two message preferences in SharedPreferenceTool, mirrors them on two switches, and signs
 * the user out. The switches are read once in initializeData, and each change is written back at
 * once with no separate save step.
 */
package com.welvivel.moyou.userinfo.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.ActivityStackManager;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.login.LoginActivity;

/**
 * Settings: whether private messages are received and whether new ones are announced; signing out.
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initializeViews() {
        ((TextView) findViewById(R.id.title)).setText("设置");
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        SharedPreferenceTool prefs = SharedPreferenceTool.getInstance();
        Switch receive = (Switch) findViewById(R.id.setting_receive_msg);
        // The key stores the opposite of the switch: unset means false, so the receive switch
        // starts on.
        receive.setChecked(!prefs.getBoolean(SharedPreferenceTool.NO_MSG_RECIEVED_KEY, false));
        // The listener is attached after setChecked, so setting the start state writes nothing
        // back.
        receive.setOnCheckedChangeListener(this);
        Switch notice = (Switch) findViewById(R.id.setting_msg_notice);
        // Unset means on, so new-message notices are announced by default.
        notice.setChecked(prefs.getBoolean(SharedPreferenceTool.NEW_MSG_NOTICE_KEY, true));
        notice.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.setting_receive_msg) {
            // Switch off stores true under NO_MSG_RECIEVED_KEY; switch on stores false.
            SharedPreferenceTool.getInstance().saveBoolean(SharedPreferenceTool.NO_MSG_RECIEVED_KEY, !isChecked);
        } else {
            // Only the two switches have this listener, so anything that is not the receive switch
            // is the notice switch.
            SharedPreferenceTool.getInstance().saveBoolean(SharedPreferenceTool.NEW_MSG_NOTICE_KEY, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.setting_logout) {
            // Ends the session as the socket's re-login does: no cookie, no user, every screen closed.
            AULiveApplication.removeAllCookie();
            AULiveApplication.setUserInfo(null);
            // Sets the shared flag, visible to the socket, that marks this sign-out.
            Utils.isExitLogin = true;
            ActivityStackManager.getInstance().exitActivity();
            // Started only once exitActivity has run; back_home_key is passed as false.
            startActivity(new Intent(this, LoginActivity.class).putExtra(LoginActivity.back_home_key, false));
        }
    }
}
