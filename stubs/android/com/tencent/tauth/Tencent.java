package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK's entry point: the QQ app is not on this device, so a returning activity
 * result never carries a QQ outcome for the listener, and a share handed to it goes nowhere.
 */
public class Tencent {

    /** Answers whether the result was QQ's and went to the listener: never here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Shares to a QQ chat (no QQ app here: nothing is shared and the listener hears nothing). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }

    /** Shares to QQ Zone (no QQ app here: nothing is shared and the listener hears nothing). */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    }
}
