/*
 * Shows a red bag as a full-screen popup and opens it with one POST whose reply is shown in the
 * same popup. getInstance keeps one instance per activity and overwrites the sender name, face and
 * anchor on every call, so they must be set for the bag about to show. Both kinds of bag go
 * through showRedBag and differ only in title, URL, and whether a successful open clears the
 * user's random-bag flag. Dismissal, by the close button or otherwise, clears is_show_redbag and
 * notifies the host.
 */
package com.welvivel.moyou.avsdk.gift;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.gift.entity.RedBagEntity;
import com.welvivel.moyou.entity.LoginUserEntity;

/**
 * Red bags: one that a user sent in a chat (grab it), and the random one a user may get when a random
 * video match starts. One shows at a time (is_show_redbag); when it closes the host shows its next one.
 */
public class RedPacketesUtil {

    /**
     * Static, so one flag covers all screens; set when a popup is built and cleared when it is
     * dismissed.
     */
    public static boolean is_show_redbag = false;
    private static RedPacketesUtil redPacketesUtil;

    private final Activity mActivity;
    private String nickname;
    private String face;
    private View anchor;

    /** The sender of the bag to show (or the user, for the random one) and the view to show it over. */
    public static RedPacketesUtil getInstance(Activity activity, String uid, String nickname, String face,
                                              View anchor) {
        // A different activity, by identity check, replaces the instance; the same activity reuses
        // it.
        if (redPacketesUtil == null || redPacketesUtil.mActivity != activity) {
            redPacketesUtil = new RedPacketesUtil(activity);
        }
        redPacketesUtil.nickname = nickname;
        redPacketesUtil.face = face;
        redPacketesUtil.anchor = anchor;
        return redPacketesUtil;
    }

    private RedPacketesUtil(Activity activity) {
        this.mActivity = activity;
    }

    /** The random red bag; once opened the user gets no other. */
    public void openRandonRedBag() {
        // The random bag's endpoint takes no bag id, and its title is fixed rather than the
        // sender's name.
        showRedBag("随机红包", UrlHelper.SERVER_URL + "gift/randonredbag", true);
    }

    /** The red bag packetid that the sender sent. */
    public void grabRedBagPopUpWindows(int packetid) {
        // The chat bag is titled with the sender's nickname as last set through getInstance.
        showRedBag(nickname + "的红包", UrlHelper.SERVER_URL + "gift/grabredbag?packetid=" + packetid, false);
    }

    private void showRedBag(String title, final String url, final boolean random) {
        is_show_redbag = true;
        View content = LayoutInflater.from(mActivity).inflate(R.layout.redbag_layout, null);
        ImageLoader.getInstance().displayImage(Utils.getImgUrl(face), (ImageView) content.findViewById(R.id.redbag_face),
                AULiveApplication.getGlobalImgOptions());
        ((TextView) content.findViewById(R.id.redbag_title)).setText(title);
        final TextView result_tv = (TextView) content.findViewById(R.id.redbag_result);
        final View open_bt = content.findViewById(R.id.redbag_open);

        // Covers the whole screen and takes focus.
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on any dismissal, so the flag and the host's queue advance however the
                // popup closes.
                is_show_redbag = false;
                GiftHost host = GiftHosts.of(mActivity);
                if (host != null) {
                    host.hasAnyRedBagGift();
                }
            }
        });
        content.findViewById(R.id.redbag_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        open_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the request is in flight so a second tap cannot send a second
                // request.
                open_bt.setEnabled(false);
                RequestInformation request = new RequestInformation(url, "POST");
                request.setCallback(new JsonCallback<RedBagEntity>() {
                    @Override
                    public void onCallback(RedBagEntity result) {
                        // Any reply hides the button, success or not; only a network failure
                        // brings it back.
                        open_bt.setVisibility(View.GONE);
                        if (result == null) {
                            result_tv.setText(Utils.trans(R.string.get_info_fail));
                        } else if (result.getStat() == 200) {
                            // result.diamond is the amount grabbed; result.total below replaces
                            // the stored balance.
                            result_tv.setText("抢到" + result.diamond + "钻石");
                            LoginUserEntity user = AULiveApplication.getUserInfo();
                            if (user != null) {
                                user.diamond = result.total;
                                if (random) {
                                    // Only the random bag clears this, so grabbing a chat bag
                                    // leaves the user's chance at a random one.
                                    user.cangetredpacket = 0;
                                }
                            }
                        } else {
                            result_tv.setText(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(AppException e) {
                        // Re-enabling the still-visible button lets the user try again after a
                        // network failure.
                        open_bt.setEnabled(true);
                        result_tv.setText(Utils.trans(R.string.get_info_fail));
                    }
                }.setReturnType(RedBagEntity.class));
                request.execute();
            }
        });
        // Centred in the window that holds the anchor.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
