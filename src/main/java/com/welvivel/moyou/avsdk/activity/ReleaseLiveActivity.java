/*
 * Builds a GET request to the share endpoint from the user's uid, city, platform and an optional
 * recording id. The parsed answer is passed to the caller's callback only when it reports success.
 * Every other outcome shows a message and does not call the callback.
 */
package com.welvivel.moyou.avsdk.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.ShareCallBackEntity;

/**
 * Sharing a user's page (or one of their recordings, vdoid) to a platform: the server gives what to
 * share.
 */
public class ReleaseLiveActivity {

    public interface ShareCallBackInterface {
        void onCallBack(ShareCallBackEntity callBackEntity);
    }

    /** Asks the server what to share; only a 200 answer reaches the callback. */
    public static void doSharePrepare(String uid, String city, String pf, final ShareCallBackInterface callBack,
            String vdoid) {
        // city goes through Uri.encode because it can hold any text. uid, pf and vdoid are added
        // as given. For example: SERVER_URL + "share?liveuid=12&city=...&pf=wx".
        String url = UrlHelper.SERVER_URL + "share?liveuid=" + uid + "&city=" + Uri.encode(city) + "&pf=" + pf;
        // A null or empty vdoid leaves out the parameter, so the server shares the page rather
        // than a recording.
        if (!TextUtils.isEmpty(vdoid)) {
            url += "&vdoid=" + vdoid;
        }
        RequestInformation request = new RequestInformation(url, "GET");
        request.setCallback(new JsonCallback<ShareCallBackEntity>() {
            @Override
            public void onCallback(ShareCallBackEntity callback) {
                // A null parsed answer does nothing. An answer with a stat other than 200 shows
                // the server's msg and does not call the callback, so callBack is used only on
                // success and must not be null then.
                if (callback != null && callback.getStat() == 200) {
                    callBack.onCallBack(callback);
                } else if (callback != null) {
                    Utils.showMessage(callback.getMsg());
                }
            }

            @Override
            public void onFailure(AppException e) {
                // A network or parse failure shows only the generic get_info_fail text; the
                // callback is not called.
                Utils.showMessage(Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(ShareCallBackEntity.class));
        request.execute();
    }
}
