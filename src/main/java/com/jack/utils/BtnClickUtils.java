package com.jack.utils;

import android.os.SystemClock;

public class BtnClickUtils {

    private static long lastClickTime;

    /** True for a second tap within 800 ms of the last one. */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < 800;
        lastClickTime = now;
        return fast;
    }
}
