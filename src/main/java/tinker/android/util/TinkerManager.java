/*
 * Returns the singleton from AULiveApplication.getInstance() typed as a plain Application, so
 * callers need not name that class.
 */
package tinker.android.util;

import android.app.Application;

import com.welvivel.moyou.AULiveApplication;

/**
 * Hands out the application object (the hot-patch engine's application is the app's own here).
 */
public class TinkerManager {

    public static Application getTinkerApplicationLike() {
        return AULiveApplication.getInstance();
    }
}
