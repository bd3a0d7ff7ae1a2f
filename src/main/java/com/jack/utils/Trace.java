package com.jack.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class Trace {

    private static final String TAG = "moyou";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
