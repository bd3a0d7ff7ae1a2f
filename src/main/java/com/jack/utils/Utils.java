package com.jack.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.login.LoginActivity;

public class Utils {

    /** The message socket's state, shared by the socket and the screens that use it. */
    public static boolean isSocketConnected;
    public static boolean isSocketLogin;
    public static boolean isAgainLogin;
    public static boolean isExitLogin;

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

    /** A note across the top of the screen. */
    public static void showCroutonText(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    /** A toast drawn with the given view (layout my_toast), whose text view shows the message. */
    public static void setCustomViewToast(ViewGroup view, boolean longer, String msg) {
        ((TextView) view.findViewById(R.id.toast_text)).setText(msg);
        Toast toast = new Toast(view.getContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    /** A picture's address: the server gives some as paths under the image root. */
    public static String getImgUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return MainActivity.rootUrlEntity.img + (path.startsWith("/") ? "" : "/") + path;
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
