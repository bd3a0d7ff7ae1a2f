package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the XG (Tencent) push SDK. No push service runs here, so no screen is ever opened by a
 * notification click. The tags the app sets (the uids the user follows) are kept on this device only.
 */
public class XGPushManager {

    private static final Set<String> tags = new LinkedHashSet<String>();

    /** Tags this device, so that pushes sent to the tag reach it. */
    public static void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static void deleteTag(Context context, String tag) {
        tags.remove(tag);
    }

    /** The push click that started the activity; null, as nothing here is opened from a push. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
