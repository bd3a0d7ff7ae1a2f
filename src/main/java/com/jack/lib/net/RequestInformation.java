package com.jack.lib.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.jack.lib.AppException;
import com.jack.lib.net.callback.RequestCallback;
import com.jack.utils.Trace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request: GET, or POST with form parameters. It runs off the main thread; the answer reaches
 * the callback on the main looper. Each host's session cookies are kept in the cookie store under the
 * host's name and sent back with every request to that host.
 */
public class RequestInformation {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int TIMEOUT = 10000;

    private static SharedPreferences cookieStore;

    private final String url;
    private final String method;
    private final Map<String, String> postParams = new LinkedHashMap<>();
    private RequestCallback callback;
    private File downloadFile;

    public RequestInformation(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public static void initCookieStore(Context context) {
        cookieStore = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    public static void clearCookies() {
        cookieStore.edit().clear().commit();
    }

    public void addPostParams(String key, String value) {
        postParams.put(key, value);
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /** Saves the answer's body into the file; the callback then gets the file's path. */
    public void setDownloadFile(File file) {
        this.downloadFile = file;
    }

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = request();
                    final String body;
                    if (downloadFile != null) {
                        downloadFile.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(downloadFile);
                        out.write(data);
                        out.close();
                        body = downloadFile.getPath();
                    } else {
                        body = new String(data, "utf-8");
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.deliver(body);
                            }
                        }
                    });
                } catch (final Exception e) {
                    Trace.e("request failed " + url + ": " + e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(e instanceof AppException ? (AppException) e : new AppException(e));
                            }
                        }
                    });
                }
            }
        });
    }

    private byte[] request() throws Exception {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            String cookie = cookieStore.getString(u.getHost(), "");
            if (cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie);
            }
            if ("POST".equals(method)) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> p : postParams.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(p.getKey(), "utf-8")).append('=')
                            .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "utf-8"));
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("utf-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) { // header names are not case-sensitive
                    keepCookies(u.getHost(), header.getValue());
                }
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new AppException("HTTP " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** Merges the answer's Set-Cookie pairs into the host's stored Cookie header. */
    private static void keepCookies(String host, List<String> setCookies) {
        if (setCookies == null) {
            return;
        }
        Map<String, String> jar = new LinkedHashMap<>();
        for (String pair : cookieStore.getString(host, "").split("; ")) {
            putPair(jar, pair);
        }
        for (String c : setCookies) {
            putPair(jar, c.split(";", 2)[0].trim());
        }
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> e : jar.entrySet()) {
            if (e.getValue().length() == 0) {
                continue;
            }
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(e.getKey()).append('=').append(e.getValue());
        }
        cookieStore.edit().putString(host, header.toString()).commit();
    }

    /** A cookie's "name=value" into the jar; anything else is passed over. */
    private static void putPair(Map<String, String> jar, String pair) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
            jar.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
    }
}
