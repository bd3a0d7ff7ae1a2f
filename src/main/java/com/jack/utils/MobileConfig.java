package com.jack.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * What the server is told about this phone and this build.
 */
public class MobileConfig {

    private final Context context;

    private MobileConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MobileConfig getMobileConfig(Context context) {
        return new MobileConfig(context);
    }

    public String getOS() {
        return "android";
    }

    public String getMobileOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getMobileModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public String getSimOperatorName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** The phone's id: the Android id, which needs no permission. */
    public String getIemi() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public int getPkgVerCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /** A meta-data value of the application in the manifest, or null. */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
