package com.tencent.android.tpush;

import android.app.Activity;

/**
 * Stand-in for the XG (Tencent) push SDK. No push service runs here, so no screen is ever opened by a
 * notification click.
 */
public class XGPushManager {

    /** The push click that started the activity; null, as nothing here is opened from a push. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    /**
     * Registers the device for pushes to the account; the push cloud's answer, the device token, comes
     * back on the main thread. The token is this install's (its package) for the account.
     */
    public static void registerPush(android.content.Context context, final String account,
            final XGIOperateCallback callback) {
        final String token = "xg" + Integer.toHexString((context.getPackageName() + "/" + account).hashCode());
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }
}
