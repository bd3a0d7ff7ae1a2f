package com.jack.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvivel.moyou.AULiveApplication;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class SharedPreferenceTool {

    public static final String NO_MSG_RECIEVED_KEY = "NO_MSG_RECIEVED_KEY";
    public static final String NEW_MSG_NOTICE_KEY = "NEW_MSG_NOTICE_KEY";

    private static SharedPreferenceTool instance;
    private final SharedPreferences preferences;

    private SharedPreferenceTool(Context context) {
        preferences = context.getSharedPreferences("moyou_pref", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceTool getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceTool(AULiveApplication.mContext);
        }
        return instance;
    }

    /** Called by the Application as it starts. */
    public static synchronized void init(Context context) {
        instance = new SharedPreferenceTool(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
