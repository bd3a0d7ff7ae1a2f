/*
 * Runs one shared authorization flow. initialize stores the context and token, then
 * requestAuthInfo either reuses a fresh cached key or sends a GetAuthInfo request, whose reply
 * AuthInfoHandler parses, decrypts and caches. Every outcome goes through markAuthorized or
 * markFailed, which set authStatus and errorCode and then call back every registered listener. The
 * app id and whether a certificate came with it stay in fields that the getters read.
 * requestDynamicKey reuses the stored token and context to fetch a channel key and reports only to
 * the listener passed to it, so initialize must run first.
 */
package com.ksyun.mc.agoravrtc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.ksyun.mc.agoravrtc.util.AesCipher;
import com.ksyun.mc.agoravrtc.util.TextHasher;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KMCAuthManager {
    private static final String TAG = "KMCAuthManager";
    private static String baseUrl = "https://auth.api.example/";
    private static int STATUS_SUCCESS = 1;
    private static int STATUS_FAILURE = -1;
    private static int STATUS_NONE = 0;
    /**
     * Starting as failure with code 1006 means listeners notified before any reply arrives receive
     * onFailure(1006).
     */
    private int authStatus = STATUS_FAILURE;
    private int errorCode = 1006;

    private KMCHttpRequest.HttpResponseListener2 authInfoHandler;
    /**
     * A non-null value marks an auth request in flight; requestAuthInfo will not start another
     * while it is set, and each branch of AuthInfoHandler clears it.
     */
    private KMCHttpRequest pendingRequest;

    private String token = null;

    private Context context = null;

    private String appId = null;
    /**
     * Only a reply with a non-empty decrypted certificate, or a flag restored from the cache,
     * changes this value.
     */
    private boolean usingAppIdOnly = true;
    private String dynamicKey = null;

    private PrivateDataStore cacheStore = null;

    /**
     * Lazily creates the single shared instance; the inner check stops two threads that both
     * passed the outer check from each building one.
     */
    public static KMCAuthManager getInstance() {
        if (sInstance == null) {
            synchronized (KMCAuthManager.class) {
                if (sInstance == null)
                    sInstance = new KMCAuthManager();
            }
        }
        return sInstance;
    }

    /**
     * Drops listeners, handler and context but keeps token, appId, cacheStore and authStatus, so a
     * new initialize call is needed before any further request.
     */
    public void release() {
        clearListeners();
        authInfoHandler = null;
        context = null;
    }

    private KMCAuthManager() {

    }

    private static KMCAuthManager sInstance;

    private List<KMCAuthResultListener> listeners = new LinkedList<KMCAuthResultListener>();

    /**
     * Duplicates are detected with equals, so calling initialize again with the same listener does
     * not make it fire twice.
     */
    public synchronized void addListener(KMCAuthResultListener callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public synchronized void removeListener(KMCAuthResultListener callback) {
        if (listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    /**
     * Calls isAuthorized once per listener, and that call can read the cache and change
     * authStatus. Callbacks run on the calling thread while the instance lock is held.
     */
    public synchronized void notifyListeners() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                if (isAuthorized())
                    listeners.get(i).onSuccess();
                else
                    listeners.get(i).onFailure(errorCode);
            }
        }
    }

    private void markAuthorized() {
        authStatus = STATUS_SUCCESS;
        notifyListeners();
    }

    private void markFailed(int errorCode) {
        authStatus = STATUS_FAILURE;
        this.errorCode = errorCode;
        notifyListeners();
    }

    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * A stored cache that passes isValid takes precedence over the recorded outcome and resets the
     * status to none; without such a cache the last mark decides.
     */
    public boolean isAuthorized() {
        if (cacheStore != null) {
            CachedKey cache = cacheStore.loadCache();
            if (cache != null && cache.isValid()) {
                authStatus = STATUS_NONE;
                return false;
            }
        }

        return (authStatus == STATUS_SUCCESS);
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // CONNECTING counts as available too; a null active network means no connection.
        if (info != null && (info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING)) {
            return true;
        }
        return false;
    }

    /**
     * The listener is added and cacheStore is built before requestAuthInfo runs, so the listener
     * receives this check's outcome and the cache lookup has a store to read.
     */
    public void initialize(Context context, String token, KMCAuthResultListener listener) {
        addListener(listener);
        this.context = context;

        cacheStore = new PrivateDataStore(context);

        this.token = token;

        requestAuthInfo();
    }

    private void requestAuthInfo() {
        // Without a context or token no request can be built, so listeners immediately hear the
        // current status, which is failure 1006 on a first run.
        if (context == null) {
            Log.d(TAG, "context is null");
            notifyListeners();
            return;
        }

        if (TextUtils.isEmpty(token)) {
            Log.d(TAG, "token is empty");
            notifyListeners();
            return;
        }

        // While a request is in flight a second call only logs; listeners added in the meantime
        // are still called when that reply arrives.
        if (pendingRequest != null) {
            Log.e(TAG, "now check auth info from server");
        } else {
            // check cache data
            if (cacheStore != null) {
                CachedKey cache = cacheStore.loadCache();
                // A cache still inside its interval is reused without any network call. Example:
                // with an interval of 3600 s and a save 600 s ago, the stored key and flag are
                // restored and success is reported.
                if (cache != null && !cache.isExpired()) {
                    appId = cache.key;
                    usingAppIdOnly = cache.useAppId;
                    markAuthorized();
                    return;
                }
            }
            // do request
            if (isAuthorized()) {
                Log.d(TAG, "auth success");
                notifyListeners();
            } else {
                {
                    // One handler is created and then reused for every later auth request.
                    if (authInfoHandler == null)
                        authInfoHandler = new AuthInfoHandler();

                    StringBuilder sbParam = new StringBuilder(baseUrl);
                    // The Module value sent here must match the module name that AuthInfoHandler
                    // looks for in ModuleList.
                    sbParam.append("?PackageName=").append(context.getPackageName())
                            .append("&Token=").append(token)
                            .append("&Action=GetAuthInfo")
                            .append("&Version=2017-05-31")
                            .append("&OS=Android")
                            .append("&Module=AgoraIO");

                    // Assigning pendingRequest before execute marks the check as in flight; both
                    // timeouts are set to 5000.
                    pendingRequest = new KMCHttpRequest(authInfoHandler);
                    pendingRequest.setConnectTimeout(5000);
                    pendingRequest.setTimeout(5000);
                    pendingRequest.addHostName(baseUrl);
                    pendingRequest.execute(sbParam.toString());
                }
            }
        }
    }

    /**
     * Turns each auth reply into exactly one markAuthorized or markFailed per matching module: a
     * null body fails with 1006, 200 is parsed, codes above 500 fall back to the cache, and other
     * codes are mapped from Error.Code.
     */
    public class AuthInfoHandler implements KMCHttpRequest.HttpResponseListener2 {
        @Override
        public void onHttpResponse(int responseCode, String responseData) {
            if (responseData == null) {
                markFailed(1006);
                pendingRequest = null;

            } else if (responseCode == 200) {
                try {
                    JSONObject jsonBody = new JSONObject(responseData);
                    // If Data, Interval, Timeout, UserRefer or ModuleList is missing, a
                    // JSONException is thrown and the catch reports 1006; the finally block clears
                    // pendingRequest in every 200 case.
                    JSONObject data = jsonBody.getJSONObject("Data");

                    Integer interval = data.getInt("Interval");
                    Integer timeout = data.getInt("Timeout");
                    String tag = data.getString("UserRefer");

                    JSONArray modules = data.getJSONArray("ModuleList");

                    // An empty list fails with 1006. A non-empty list with no matching module
                    // calls neither mark, so listeners are not called for that reply.
                    if (modules.length() == 0) {
                        markFailed(1006);

                    } else {
                        for (int index = 0; index < modules.length(); index++) {
                            JSONObject module = modules.getJSONObject(index);
                            if (module.getString("Module").equals("AgoraIO")) {
                                String keyTag = module.getString("Tag");
                                // The password comes from the module's Tag plus part of a hash of
                                // UserRefer, and the same password decrypts both values.
                                String password = makeCacheTag(keyTag, tag);

                                // KeyList names the fields to decrypt, and names must match
                                // exactly because nothing is trimmed. Example:
                                // "AppId,AppCertificate" decrypts both, while "AppId" alone leaves
                                // appCert null and usingAppIdOnly unchanged.
                                String[] keyList = module.getString("KeyList").split(",");
                                String strAppId = null;
                                String appCert = null;
                                for (int keyIndex = 0; keyIndex < keyList.length; keyIndex++) {
                                    String key = keyList[keyIndex];
                                    if (key.equals("AppId")) {
                                        String appIdRaw = module.getString("AppId");
                                        // decryptValue returns null on any crypto failure, so
                                        // appId can end up null; saveCache then stores it as an
                                        // empty string.
                                        strAppId = decryptValue(appIdRaw, password);
                                    } else if (key.equals("AppCertificate")) {
                                        String appCertRaw = module.getString("AppCertificate");
                                        appCert = decryptValue(appCertRaw, password);
                                    }
                                }

                                appId = strAppId;
                                if (appCert != null && !appCert.equals(""))
                                    usingAppIdOnly = false;
                                CachedKey cache = new CachedKey(appId, usingAppIdOnly, interval, timeout);
                                cache.timestamp = System.currentTimeMillis();
                                // Saving before markAuthorized matters because notifyListeners
                                // calls isAuthorized, which reads this stored cache.
                                cacheStore.saveCache(cache);
                                markAuthorized();
                            }
                        }
                    }

                } catch (JSONException e) {
                    markFailed(1006);

                } finally {
                    pendingRequest = null;
                }

            } else {
                // Only codes strictly above 500, such as 502 or 503, fall back to a valid cached
                // key; exactly 500 goes to the Error parsing branch.
                if (responseCode > 500) {
                    boolean authorized = false;
                    if (cacheStore != null) {
                        CachedKey cache = cacheStore.loadCache();
                        if (cache != null && cache.isValid()) {
                            // auth success;
                            markAuthorized();
                            authorized = true;
                        }
                    }
                    if (!authorized) {
                        // Reports 1009 when the server error cannot be covered by a valid cache.
                        markFailed(1009);
                    }

                } else {
                    try {
                        // Maps Error.Code as follows: InvalidToken 1003, TokenNotMatch 1002,
                        // ServiceTimeout 1007, ServiceException 1008, InvalidParameters 1001, and
                        // anything else 1004. A body that cannot be parsed or has no Error also
                        // gives 1004.
                        JSONObject jsonBody = new JSONObject(responseData);
                        JSONObject jsonError = jsonBody.getJSONObject("Error");
                        if (jsonError != null) {
                            String code = jsonError.getString("Code");
                            if (code.equals("InvalidToken")) {
                                markFailed(1003);
                            } else if (code.equals("TokenNotMatch")) {
                                markFailed(1002);
                            } else if (code.equals("ServiceTimeout")) {
                                markFailed(1007);
                            } else if (code.equals("ServiceException")) {
                                markFailed(1008);
                            } else if (code.equals("InvalidParameters")) {
                                markFailed(1001);
                            } else {
                                markFailed(1004);
                            }
                            pendingRequest = null;
                            return;
                        }
                    } catch (JSONException e) {
                        markFailed(1004);
                    }
                }
                pendingRequest = null;
            }
        }
    }

    public String getAppId() {
        // Stays null until a reply or a fresh cache supplies an app id.
        return appId;
    }

    public boolean isAppIdOnly() {
        return usingAppIdOnly;
    }

    // Derives the decryption key from the module tag and part of a hash of the user reference.
    private String makeCacheTag(String keyTag, String userRefer) {
        String timeNow = TextHasher.hash("CUBE" + userRefer);
        // Appends the four characters at indexes 14 to 17 of the hash, so the hash must be at
        // least 18 characters long or substring throws.
        String password = keyTag + timeNow.substring(14, 18);
        return password;
    }

    /**
     * Returns the decrypted text, or null after printing the stack trace for any of the listed
     * crypto or encoding exceptions, so callers must handle null.
     */
    private String decryptValue(String bs64Value, String keyTag) {
        String result = null;
        try {
            return AesCipher.decrypt(bs64Value, keyTag);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getDynamicKey() {
        return dynamicKey;
    }

    public void requestDynamicKey(String channel, int uid, final KMCAuthResultListener listener) {
        // Without a token the listener fails at once with 1006; when a token exists, context must
        // also be set, because its package name is read below.
        if (token == null) {
            listener.onFailure(1006);
            return;
        }

        StringBuilder sbParam = new StringBuilder(baseUrl);
        // Unlike the auth request, this one carries channel and uid and no Module parameter.
        sbParam.append("?PackageName=").append(context.getPackageName())
                .append("&Token=").append(token)
                .append("&Channel=").append(channel)
                .append("&UID=").append(uid)
                .append("&Action=GetAgoraIODynamicKey")
                .append("&Version=2017-05-31")
                .append("&OS=Android");

        KMCHttpRequest.HttpResponseListener2 keyInfoHandler = new KMCHttpRequest.HttpResponseListener2() {
            @Override
            public void onHttpResponse(int responseCode, String responseData) {
                if (responseData == null) {
                    if (listener != null) {
                        listener.onFailure(1006);
                    }
                    pendingRequest = null;

                } else if (responseCode == 200) {
                    // If the body or Data cannot be parsed, the exception is swallowed and the
                    // listener is not called at all.
                    try {
                        JSONObject jsonBody = new JSONObject(responseData);
                        JSONObject data = jsonBody.getJSONObject("Data");
                        String publicSharingKey = (data.has("PublicSharingKey") ? data.getString("PublicSharingKey") : null);
                        String channelKey = (data.has("ChannelKey") ? data.getString("ChannelKey") : null);
                        String recordingKey = (data.has("RecordingKey") ? data.getString("RecordingKey") : null);
                        String inChannelPermissionKey = (data.has("InChannelPermissionKey") ? data.getString("InChannelPermissionKey") : null);

                        // Only ChannelKey is kept. If the field is absent, dynamicKey becomes null
                        // and onSuccess still fires.
                        dynamicKey = channelKey;
                        listener.onSuccess();

                    } catch (JSONException e) {

                    }

                } else {
                    // The default 1004 covers unknown codes and bodies that cannot be parsed;
                    // known codes use the same mapping as the auth handler.
                    int errorCode = 1004;

                    try {
                        JSONObject jsonBody = new JSONObject(responseData);
                        JSONObject jsonError = jsonBody.getJSONObject("Error");
                        if (jsonError != null) {
                            String code = jsonError.getString("Code");
                            if (code.equals("InvalidToken")) {
                                errorCode = 1003;
                            } else if (code.equals("TokenNotMatch")) {
                                errorCode = 1002;
                            } else if (code.equals("ServiceTimeout")) {
                                errorCode = 1007;
                            } else if (code.equals("ServiceException")) {
                                errorCode = 1008;
                            } else if (code.equals("InvalidParameters")) {
                                errorCode = 1001;
                            }
                        }
                    } catch (JSONException e) {

                    }
                    if (listener != null) {
                        listener.onFailure(errorCode);
                    }
                }
            }
        };

        // This request is never stored in pendingRequest, so it neither waits for nor blocks an
        // auth check that is in flight.
        KMCHttpRequest httpRequest = new KMCHttpRequest(keyInfoHandler);
        httpRequest.setConnectTimeout(5000);
        httpRequest.setTimeout(5000);
        httpRequest.addHostName(baseUrl);
        httpRequest.execute(sbParam.toString());
    }

}
