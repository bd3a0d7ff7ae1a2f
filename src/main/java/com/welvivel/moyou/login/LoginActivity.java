package com.welvivel.moyou.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Sign in.
 */
public class LoginActivity extends Activity {

    public static String back_home_key = "back_home_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("登录");
        setContentView(text);
    }
}
