package com.jack.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.login.LoginActivity;

public class Utils {

    /** A short toast, shown on the main thread. */
    public static void showMessage(final String msg) {
        final Context context = AULiveApplication.mContext;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static String trans(int resId) {
        return AULiveApplication.mContext.getString(resId);
    }

    /** True when a user is signed in; otherwise it opens the login screen and answers false. */
    public static boolean isLogin(Context context) {
        LoginUserEntity user = AULiveApplication.getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
