package com.jack.utils;

import android.os.SystemClock;

public class BtnClickUtils {

    private static long lastClickTime = -1;
    private static long lastCleanTime = -1;

    /** True for a second tap within 800 ms of the last one (the first tap, or a clock started anew, is not). */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < 800;
        lastClickTime = now;
        return fast;
    }

    /** The same guard for close buttons, kept apart so that a tap elsewhere does not block a close. */
    public static boolean isFastClean() {
        long now = SystemClock.uptimeMillis();
        boolean fast = lastCleanTime >= 0 && now >= lastCleanTime && now - lastCleanTime < 800;
        lastCleanTime = now;
        return fast;
    }
}
