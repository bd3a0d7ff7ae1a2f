/*
 * Performs one HTTP or HTTPS GET as an AsyncTask and hands the status code and body text to a
 * listener. doInBackground picks the HTTPS or plain path from the URL prefix. Both paths apply the
 * optional timeouts, read the body from the normal or error stream, and report any exception as
 * RESPONSE_PARSE_ERROR with a null body. The listener is called on the background thread, not the
 * UI thread. A host name list can be filled and queried, but the request itself never consults it.
 */
package com.ksyun.mc.agoravrtc;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class KMCHttpRequest extends AsyncTask<String, Void, Void> {
    private static final String TAG = KMCHttpRequest.class.getSimpleName();
    private static final boolean VERBOSE = false;
    /**
     * Values are milliseconds. Zero or less leaves the connection's own timeout in place.
     */
    private int mTimeout = 0;
    private int mConnectTimeout = 0;
    private HttpResponseListener2 mOnHttpResponse;
    /**
     * Reported with a null body whenever the request throws, including connection and read
     * failures.
     */
    public static final  int RESPONSE_PARSE_ERROR = 600;
    /**
     * Only read by otherHostName.
     */
    private List<String> mHostNames = new LinkedList<>();

    public interface HttpResponseListener2 {
        void onHttpResponse(int responseCode, String response);
    }

    public KMCHttpRequest(HttpResponseListener2 listener2) {
        mOnHttpResponse = listener2;
    }

    public void setTimeout(int timeOut) {
        mTimeout = timeOut;
    }

    public void setConnectTimeout(int timeOut) {
        mConnectTimeout = timeOut;
    }

    public void addHostName(String hostName) {
        // Keeps each name once.
        if (!mHostNames.contains(hostName)) {
            mHostNames.add(hostName);
        }
    }

    public void release() {
        mOnHttpResponse = null;
    }

    @Override
    protected Void doInBackground(String... params) {

        // Only the first parameter is used, and any URL starting with https takes the TLS path.
        if (params[0].startsWith("https")) {
            performHttpsRequst(params[0]);
        } else {
            performHttpRequst(params[0]);
        }

        return null;
    }

    private void performHttpRequst(String url) {
        HttpURLConnection urlConnection = null;
        try {
            URL urlObject = new URL(url);
            urlConnection = (HttpURLConnection) urlObject.openConnection();
            urlConnection.setRequestMethod("GET");

            if (mConnectTimeout > 0) {
                urlConnection.setConnectTimeout(mConnectTimeout);
            }

            if (mTimeout > 0) {
                urlConnection.setReadTimeout(mTimeout);
            }

            // Any status other than 200, including other 2xx codes, is read from the error stream.
            final int responseCode = urlConnection.getResponseCode();


            if (responseCode == 200) {
                String result = getStringFromInputStream(urlConnection.getInputStream());
                mOnHttpResponse.onHttpResponse(responseCode, result);
            } else {
                // getErrorStream returns null when there is no error body. Reading it then throws,
                // so the catch reports RESPONSE_PARSE_ERROR in place of the real status.
                String result = getStringFromInputStream(urlConnection.getErrorStream());
                mOnHttpResponse.onHttpResponse(responseCode, result);
            }

        } catch (Exception e) {
            mOnHttpResponse.onHttpResponse(RESPONSE_PARSE_ERROR, null);
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private void performHttpsRequst(String url) {
        HttpsURLConnection urlConnection = null;
        try {


            URL urlObject = new URL(url);

            SSLContext sc = SSLContext.getInstance("TLS");
            // default trust managers: server certificates are validated
            sc.init(null, null, null);
            // This changes the process-wide default factory, so it affects every
            // HttpsURLConnection opened afterwards, not just this one.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

            // Delegates to the platform default verifier, so hostname checking behaves as it would
            // with no verifier set.
            HostnameVerifier hv = new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    HostnameVerifier hv
                            = HttpsURLConnection.getDefaultHostnameVerifier();
                    return hv.verify(hostname, session);
                }
            };
            urlConnection = (HttpsURLConnection) urlObject.openConnection();
            urlConnection.setHostnameVerifier(hv);
            urlConnection.setRequestMethod("GET");

            if (mConnectTimeout > 0) {
                urlConnection.setConnectTimeout(mConnectTimeout);
            }

            if (mTimeout > 0) {
                urlConnection.setReadTimeout(mTimeout);
            }

            final int responseCode = urlConnection.getResponseCode();
            if (responseCode == 200) {
                String result = getStringFromInputStream(urlConnection.getInputStream());
                mOnHttpResponse.onHttpResponse(responseCode, result);
            } else {
                String result = getStringFromInputStream(urlConnection.getErrorStream());
                mOnHttpResponse.onHttpResponse(responseCode, result);
            }

        } catch (Exception e) {
            mOnHttpResponse.onHttpResponse(RESPONSE_PARSE_ERROR, null);
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }
    /**
     * Reads to end of stream in 1024-byte chunks, closes the input, then decodes with the platform
     * default charset. Both request paths catch Exception, so a read failure becomes
     * RESPONSE_PARSE_ERROR.
     */
    public String getStringFromInputStream(InputStream is) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }

            is.close();

            String result = bos.toString();
            bos.close();

            return result;
        } catch (IOException e) {
            // passed on unchanged to the caller
            throw sneakyThrow(e);
        }
    }

    /**
     * Casting to the unchecked type parameter lets a checked exception be thrown without being
     * declared. The RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public class TrustAllManager implements X509TrustManager {


        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * True only for names previously passed to addHostName, matched exactly and case-sensitively.
     */
    public boolean otherHostName(String host) {

        return mHostNames.contains(host);
    }


}
