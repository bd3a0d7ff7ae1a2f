package com.welvivel.moyou.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvivel.moyou.AULiveApplication;

/**
 * The home.
 */
public class AULiveHomeActivity extends FragmentActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AULiveApplication.mAuLiveHomeActivity = this;
        TextView text = new TextView(this);
        text.setText("首页");
        setContentView(text);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    protected void onDestroy() {
        if (AULiveApplication.mAuLiveHomeActivity == this) {
            AULiveApplication.mAuLiveHomeActivity = null;
        }
        super.onDestroy();
    }
}
