package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's sign-in handler: the Weibo app is not on this device, so a returning
 * activity result never completes a Weibo sign-in.
 */
public class SsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
