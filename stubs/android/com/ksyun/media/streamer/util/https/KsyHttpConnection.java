package com.ksyun.media.streamer.util.https;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the KSY streamer SDK's HTTP helper: a GET on a thread of its own, whose answer (status
 * and body; status 0 when no answer came) goes to the listener on that thread, unless the request was
 * cancelled or the listener taken away. There is no TLS here: an https address is fetched over plain
 * http, as the RTC services it reaches are stand-ins speaking plain http.
 */
public class KsyHttpConnection {

    private volatile HttpResponseListener listener;
    private volatile boolean cancelled;
    private int timeout;
    private int connectTimeout;

    public void setListener(HttpResponseListener listener) {
        this.listener = listener;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void cancelHttpRequest() {
        cancelled = true;
    }

    public void performHttpsRequest(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String data = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceFirst("^https:", "http:"))
                            .openConnection();
                    connection.setConnectTimeout(connectTimeout);
                    connection.setReadTimeout(timeout);
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    data = in == null ? null : read(in);
                    connection.disconnect();
                } catch (IOException e) {
                    code = 0;
                }
                HttpResponseListener l = listener;
                if (!cancelled && l != null) {
                    l.onHttpResponse(new KsyHttpResponse(code, data));
                }
            }
        }, "KsyHttpConnection").start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
