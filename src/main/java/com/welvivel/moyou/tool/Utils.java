/*
 * Adds two static helpers to the library's Utils. Callers reach the inherited flags and these
 * helpers through one class.
 */
package com.welvivel.moyou.tool;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The message socket's helpers. The socket's flags (isSocketConnected, isSocketLogin, isAgainLogin,
 * isExitLogin) are com.jack.utils.Utils's own, so the socket and the screens share them.
 */
public class Utils extends com.jack.utils.Utils {

    /** Someone visited the user's page since the user last looked. */
    public static boolean isShowNewVistor;

    /** The id of the chat that a read receipt (recv read uid's messages) is for. */
    public static String getChatMid(String recv, String uid) {
        // The order of the two ids matters: recv "12" with uid "34" gives "12_34", while the pair
        // swapped gives "34_12", a different id.
        return recv + "_" + uid;
    }

    /** True while one of the app's screens is in front. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses may return null, and that counts as not in front.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly as the package counts, so a second process such as
            // "pkg:remote" never makes this true.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
