/*
 * Adds a plain screen to ActivityStackManager right after creation and removes it just before
 * destruction, so the list holds it only while it exists.
 */
package com.welvivel.moyou;

import android.app.Activity;
import android.os.Bundle;

/**
 * A plain screen that the ActivityStackManager knows of while it is open.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
    }
}
