/*
 * Persists one CachedKey as a JSON string under a single preference key, in a PreferenceStorage
 * opened with the given context. saveCache serializes the key, app-id flag, timestamp and
 * interval; loadCache parses them into a new CachedKey, and clearCache removes the entry. Writes
 * use apply, so memory changes at once and the disk write happens later.
 */
package com.ksyun.mc.agoravrtc;

import android.content.Context;
import android.content.SharedPreferences;

import com.ksyun.mc.agoravrtc.util.PreferenceStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateDataStore {
    private static final String PREFS_NAME = "kmc_private";
    private static final String PREFS_FILE_NAME = "kmc_private_data.xml";
    private static final String KEY_DATA = "private_data";

    private SharedPreferences prefs;
    private Context context;

    PrivateDataStore(Context context) {
        this.context = context;
        prefs = new PreferenceStorage(context, PREFS_NAME, PREFS_FILE_NAME);
    }

    /**
     * Every save overwrites the same key, so only the latest cache is ever held.
     */
    private void writeRaw(String data) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_DATA, data);
            editor.apply();
        }
    }

    private String readRaw() {
        String result;
        if (prefs != null) {
            result = prefs.getString(KEY_DATA, null);
            return result;
        } else
            return null;
    }

    private static final String KEY_ID = "private_data_id";
    private static final String KEY_USE_APP_ID = "private_data_use_app_id";
    private static final String KEY_TIME = "private_data_time";
    private static final String KEY_INTERVAL = "private_data_interval";

    public void saveCache(CachedKey cache) {
        JSONObject json = new JSONObject();

        try {
            // A null key is stored as an empty string, so loadCache then returns "" rather than
            // null.
            json.put(KEY_ID, (cache.key == null ? "" : cache.key));
            json.put(KEY_USE_APP_ID, cache.useAppId);
            json.put(KEY_TIME, cache.timestamp);
            json.put(KEY_INTERVAL, cache.intervalSeconds);
            writeRaw(json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CachedKey loadCache() {
        String raw = readRaw();
        CachedKey result = null;
        // Returns null when nothing is stored. If parsing fails partway, the returned object keeps
        // only the fields read before the exception, and useAppId may remain null.
        if (raw != null) {
            result = new CachedKey();
            try {
                JSONObject json = new JSONObject(raw);
                result.key = json.getString(KEY_ID);
                result.useAppId = json.getBoolean(KEY_USE_APP_ID);
                result.timestamp = json.getLong(KEY_TIME);
                result.intervalSeconds = json.getLong(KEY_INTERVAL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void clearCache() {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Removes only the data entry; later loadCache calls return null until the next save.
            editor.remove(KEY_DATA);
            editor.apply();
        }
    }
}
