package com.welvivel.moyou.register;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Fill in the profile.
 */
public class RegisterActivity extends Activity {

    public static String bind_key = "bind_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("填写资料");
        setContentView(text);
    }
}
