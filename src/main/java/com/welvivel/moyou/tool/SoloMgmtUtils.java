/*
 * Wraps two groups of server calls behind callbacks. The call check turns the server's answer into
 * one Handler message with a small code, and the block list calls share one request routine that
 * reports plain success or failure to a listener. The only shared state is price, left by the last
 * successful check for other screens to read.
 */
package com.welvivel.moyou.tool;

import android.os.Handler;
import android.os.Message;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.userinfo.BecomeAnchorEntity;

/**
 * One-to-one calls with an anchor: whether the anchor can take one now, and at what price. And the
 * signed-in user's block list (拉黑): a blocked user cannot call them.
 */
public class SoloMgmtUtils {

    /** Diamonds a minute of the anchor checked last. */
    public static String price = "";

    /**
     * Asks whether the anchor takes a call now and tells the handler: 200 to call, 10 the anchor is
     * busy, 3 too few diamonds, 0 the anchor has no one-to-one calls (obj: the server's words).
     */
    public static void checkAnchorOhter(String uid, final Handler handler) {
        // The uid is appended to the address as given, without encoding.
        RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "onetone/check?anchor=" + uid, "GET");
        request.setCallback(new JsonCallback<BecomeAnchorEntity>() {
            @Override
            public void onCallback(BecomeAnchorEntity callback) {
                if (callback == null) {
                    send(handler, 0, Utils.trans(R.string.get_info_fail));
                } else if (callback.getStat() == 200) {
                    // Kept only on a 200 answer; until then price keeps its starting value.
                    price = callback.minute_diamond;
                    // E.g. stat 200 with is_live "1" sends 10; any other is_live, even null, sends
                    // 200, and both carry no obj.
                    send(handler, "1".equals(callback.is_live) ? 10 : 200, null);
                } else {
                    // Stat 520 maps to 3; every other stat, such as 500, maps to 0, with the
                    // server's message as obj.
                    send(handler, callback.getStat() == 520 ? 3 : 0, callback.getMsg());
                }
            }

            @Override
            public void onFailure(AppException e) {
                send(handler, 0, Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(BecomeAnchorEntity.class));
        request.execute();
    }

    /** Success when the user is on the signed-in user's block list. */
    public static void checkIsLahei(String uid, SoloRequestListener listener) {
        lahei("friend/checklahei?u=" + uid, listener);
    }

    /** Puts the user on the block list; success when the server took it. */
    public static void addLahei(String uid, SoloRequestListener listener) {
        lahei("friend/addlahei?u=" + uid, listener);
    }

    /** Takes the user off the block list; success when the server took it. */
    public static void removeLahei(String uid, SoloRequestListener listener) {
        lahei("friend/dellahei?u=" + uid, listener);
    }

    /**
     * Success only on a non-null answer with stat 200; a null answer, another stat or a network
     * failure all call onFailure.
     */
    private static void lahei(String path, final SoloRequestListener listener) {
        RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + path, "GET");
        request.setCallback(new JsonCallback<BaseEntity>() {
            @Override
            public void onCallback(BaseEntity callback) {
                if (callback != null && callback.getStat() == 200) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(AppException e) {
                listener.onFailure();
            }
        }.setReturnType(BaseEntity.class));
        request.execute();
    }

    private static void send(Handler handler, int what, String obj) {
        // A pooled message; the handler gets it on its own thread, with what as the code and obj a
        // String or null.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
