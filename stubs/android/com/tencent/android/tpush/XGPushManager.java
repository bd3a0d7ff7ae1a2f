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
}
