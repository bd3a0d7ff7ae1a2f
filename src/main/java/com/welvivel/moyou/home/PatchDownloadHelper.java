/*
 * Starts one asynchronous GET that saves the answer to patch/patch_signed.apk; the outcome is only
 * logged, so callers learn nothing of success or failure.
 */
package com.welvivel.moyou.home;

import android.content.Context;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.StringCallback;
import com.jack.utils.Trace;

import java.io.File;

/**
 * Fetches the hot-fix patch for this build; the hot-patch engine applies it at the next start.
 */
public class PatchDownloadHelper {

    public static final String PATCH_FILE = "patch/patch_signed.apk";

    public static void downloadPatchFile(String url, Context context) {
        RequestInformation request = new RequestInformation(url, "GET");
        // The path is relative to getFilesDir, so the file lands in the app's private storage.
        request.setDownloadFile(new File(context.getFilesDir(), PATCH_FILE));
        request.setCallback(new StringCallback() {
            @Override
            public void onCallback(String path) {
                Trace.d("patch downloaded to " + path);
            }

            @Override
            public void onFailure(AppException e) {
                Trace.e("patch not downloaded: " + e.getMessage());
            }
        });
        request.execute();
    }
}
