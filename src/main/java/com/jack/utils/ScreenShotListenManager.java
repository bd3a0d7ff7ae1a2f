package com.jack.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.StringCallback;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.home.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Watches the pictures the phone saves and tells the listener when the user takes a screenshot (a new
 * picture whose path names a screenshot), and uploads a screenshot to the server's picture upload.
 * Watching needs READ_EXTERNAL_STORAGE.
 */
public class ScreenShotListenManager {

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    /** A picture counts as just taken when it was added this many seconds ago at most. */
    private static final long NEW_SECONDS = 10;
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "截屏"};

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver observer;
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(main) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkNewest();
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    /** The newest picture; a screenshot just taken goes to the listener once. */
    private void checkNewest() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            if (path != null && !path.equals(lastPath) && isScreenShot(path)
                    && System.currentTimeMillis() / 1000 - added <= NEW_SECONDS) {
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (Exception e) {
            Trace.e("screenshot check failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isScreenShot(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Sends the picture (Base64, with the user's uid) to the server's picture upload. */
    public void uploadScreenShot(String path) {
        byte[] data;
        try {
            File file = new File(path);
            data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; ) {
                    read += n;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Trace.e("screenshot unreadable: " + e);
            return;
        }
        RequestInformation request = new RequestInformation(MainActivity.rootUrlEntity.upimg, "POST");
        request.addPostParams("uid", AULiveApplication.getUserInfo().getUid());
        request.addPostParams("type", "screenshot");
        request.addPostParams("image", Base64.encodeToString(data, Base64.NO_WRAP));
        request.setCallback(new StringCallback() {
            @Override
            public void onCallback(String result) {
                Trace.d("screenshot uploaded: " + result);
            }

            @Override
            public void onFailure(AppException e) {
                Trace.e("screenshot upload failed: " + e);
            }
        });
        request.execute();
    }
}
