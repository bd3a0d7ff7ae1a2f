package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the XG (Tencent) push SDK's settings; there is no push service to log here.
 */
public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }
}
