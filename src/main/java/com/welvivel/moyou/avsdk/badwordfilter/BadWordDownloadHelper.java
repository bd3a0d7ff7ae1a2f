/*
 * Downloads the word list from a given url into badword.txt in the app's private files directory.
 * The version number is stored in shared preferences only when the download succeeds. A failed
 * download is only logged.
 */
package com.welvivel.moyou.avsdk.badwordfilter;

import android.content.Context;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.StringCallback;
import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.Trace;

import java.io.File;

/**
 * Keeps the list of words that chat must not carry up to the server's version.
 */
public class BadWordDownloadHelper {

    /**
     * The file name under getFilesDir(); code that reads the list must use the same name.
     */
    public static final String BADWORD_FILE = "badword.txt";

    /** Downloads the list into the app's files, then records its version. */
    public static void downFile2(String url, Context context, final int version) {
        RequestInformation request = new RequestInformation(url, "GET");
        // The download goes straight into the file, replacing any list already there.
        request.setDownloadFile(new File(context.getFilesDir(), BADWORD_FILE));
        request.setCallback(new StringCallback() {
            @Override
            public void onCallback(String path) {
                // Runs only on success, so a failed download leaves the stored version unchanged.
                // The key "BADWORD_VERSION" must be the same as where the version is read.
                SharedPreferenceTool.getInstance().saveInt("BADWORD_VERSION", version);
            }

            @Override
            public void onFailure(AppException e) {
                Trace.e("bad words not downloaded: " + e.getMessage());
            }
        });
        request.execute();
    }
}
