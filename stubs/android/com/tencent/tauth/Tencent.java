package com.tencent.tauth;

import android.content.Intent;

/**
 * Stand-in for the QQ SDK's entry point: the QQ app is not on this device, so a returning activity
 * result never carries a QQ outcome for the listener.
 */
public class Tencent {

    /** Answers whether the result was QQ's and went to the listener: never here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
