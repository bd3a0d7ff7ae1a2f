/*
 * A started, never bound service that fetches an update package and opens the installer on it.
 * onStartCommand reads the address and then runs a worker thread that streams the body of an HTTP
 * 200 answer into a fixed file. The worker posts its outcome back through the main-looper Handler.
 * That handler either hands the file to the installer through a FileProvider content URI or shows
 * a failure message, and in both cases stops the service for that startId.
 */
package update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.jack.utils.Trace;
import com.jack.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version of the app (the address in the extra "updateUrl") into the app's download
 * folder, then opens the system installer on it.
 */
public class DownloadService extends Service {

    public static final String UPDATE_URL_KEY = "updateUrl";
    public static final String FILE_PROVIDER_AUTHORITY = "com.welvivel.moyou.fileprovider";

    /**
     * The worker thread posts its result here, so install, showMessage and stopSelf all run on the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A restarted service can be given a null intent; with no address there is nothing to do,
        // so this start is closed at once.
        final String url = intent == null ? null : intent.getStringExtra(UPDATE_URL_KEY);
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is fixed, so each download overwrites the previous package.
                final File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "moyou_update.apk");
                final boolean done = download(url, apk);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            install(apk);
                        } else {
                            Utils.showMessage("下载失败");
                        }
                        // stopSelf(startId) only stops the service if this is its latest start, so
                        // an earlier download finishing does not end a later one still running.
                        stopSelf(startId);
                    }
                });
            }
        }, "DownloadService").start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status but 200 counts as failure, and the body is then never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Trace.e("download " + url + ": " + connection.getResponseCode());
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and the copy stops there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            // Any I/O failure, on the connection or on the file, is logged and reported as false.
            Trace.e("download " + url + ": " + e);
            return false;
        }
    }

    private void install(File apk) {
        // The authority must match a provider declared for the app that covers this folder, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service context; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
