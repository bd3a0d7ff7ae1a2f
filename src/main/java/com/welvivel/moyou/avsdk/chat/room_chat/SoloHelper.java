/*
 * Static helpers that each send one HTTP request through RequestInformation with a JsonCallback
 * and act on the parsed stat field when it returns. callSolo checks readiness for a one-to-one
 * call with an anchor. When the server returns stat 200, it chains into getUserinfo, which fetches
 * that user's profile and starts MoYouOneToOneActivity. switchStatus, sendAllMsg and seeWeixin
 * each call their own endpoint and report the result through Utils.showMessage. Stat 200 is
 * treated as success, and in callSolo, sendAllMsg and seeWeixin stat 520 opens BuyDiamondActivity.
 */
package com.welvivel.moyou.avsdk.chat.room_chat;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Switch;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.randonvideo.MikeEntity;
import com.welvivel.moyou.avsdk.onetoone.MoYouOneToOneActivity;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.entity.UserInfoList;
import com.welvivel.moyou.userinfo.BecomeAnchorEntity;
import com.welvivel.moyou.userinfo.buydiamond.BuyDiamondActivity;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class SoloHelper {
    private final Activity activity;

    public SoloHelper(Activity activity) {
        this.activity = activity;
    }

    private boolean checkCanCallSolo() {
        return true;
    }

    /**
     * Sends onetone/ready with the anchor and the logged-in user's uid; anchor and video_diamond
     * pass unchanged to getUserinfo on stat 200.
     */
    public static void callSolo(final String anchor, final Activity activity, final String video_diamond) {
        Trace.d(">>>>呼叫");
        RequestInformation request = null;
        try {
            // Query values are joined without URL encoding, so anchor must already be valid inside
            // a query string.
            final StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "onetone/ready?anchor=" + anchor + "&user=" + AULiveApplication.getUserInfo().getUid());
            request = new RequestInformation(sb.toString(), "GET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null parsed body and a transport failure both show the same get_info_fail message.
        request.setCallback(new JsonCallback<MikeEntity>() {
            @Override
            public void onCallback(MikeEntity callback) {
                if (callback == null) {
                    Utils.showMessage(Utils.trans(R.string.get_info_fail));
                } else {
                    if (callback.getStat() == 200) {
                        getUserinfo(anchor, activity, video_diamond);
                    } else if (callback.getStat() == 520) {
                        Utils.showMessage(callback.getMsg());
                        activity.startActivity(new Intent(activity, BuyDiamondActivity.class));
                    } else {
                        Utils.showMessage(callback.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showMessage(Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(MikeEntity.class));
        request.execute();
    }

    /**
     * 进入视频前获取对方的用户信息
     **/
    public static void getUserinfo(final String uid, final Context activity, final String video_diamond) {
        // Loads the profile from user_home_Url with pf=android, then starts MoYouOneToOneActivity
        // as the non-creating side with uid, video_diamond and an IM UserInfo.
        RequestInformation request = null;
        try {
            StringBuilder sb = new StringBuilder(UrlHelper.user_home_Url + "/userinfo?uid=" + uid + "&pf=android");
            request = new RequestInformation(sb.toString(), "GET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCallback(new JsonCallback<UserInfoList>() {
            @Override
            public void onCallback(UserInfoList callback) {
                // A null body or a non-200 stat returns without any message; only onFailure
                // reports an error here.
                if (callback != null && callback.getStat() == 200) {
                    ArrayList<LoginUserEntity> userinfo = callback.getUserinfo();
                    // Only the first list entry is read, so the list must be non-empty; its uid,
                    // nickname and face URL form the UserInfo passed as EXTRA_IN_INVITE_UID.
                    UserInfo tem_userInfo = new UserInfo(userinfo.get(0).getUid(), userinfo.get(0).getNickname(), Uri.parse(userinfo.get(0).getFace()));
                    activity.startActivity(
                            new Intent(activity, MoYouOneToOneActivity.class)
                                    .putExtra(MoYouOneToOneActivity.GET_UID_KEY, uid)
                                    .putExtra(MoYouOneToOneActivity.IS_CREATER_KEY, false)
                                    .putExtra(MoYouOneToOneActivity.VIDEO_DIAMOND_KEY, video_diamond)
                                    .putExtra(MoYouOneToOneActivity.EXTRA_IN_INVITE_UID, tem_userInfo)
                    );
                }
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showMessage(Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(UserInfoList.class));
        request.execute();
    }

    public static void sendOneToOne() {

    }

    /**
     * 设置在线状态
     **/
    public static void switchStatus(final Switch user_status, final boolean isChecked) {
        RequestInformation request = null;
        // Switch on maps to type=1 and off to type=-1; for example, isChecked true requests
        // onetone/upstat?type=1.
        int status = -1;
        if (isChecked) {
            status = 1;
        }
        try {
            StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "onetone/upstat?type=" + status);
            Trace.d(">>>>sb" + sb + "<><>>><");
            request = new RequestInformation(sb.toString(), "GET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCallback(new JsonCallback<BaseEntity>() {
            @Override
            public void onCallback(BaseEntity callback) {
                if (callback != null) {
                    if (callback.getStat() == 200) {
                        Utils.showMessage(callback.getMsg());
                    } else {
                        // 请求失败时恢复开关状态，不触发监听
                        user_status.setOnCheckedChangeListener(null);
                        user_status.setChecked(!isChecked);
                        // After the revert, the listener attached is always
                        // AULiveApplication.mAuLiveHomeActivity, whatever listener the switch had
                        // before.
                        user_status.setOnCheckedChangeListener(AULiveApplication.mAuLiveHomeActivity);
                        Utils.showMessage(callback.getMsg());
                    }

                }
            }

            @Override
            public void onFailure(AppException e) {
                // A transport failure reverts the switch the same way as a non-200 stat, detaching
                // the listener first so the rollback does not fire it.
                user_status.setOnCheckedChangeListener(null);
                user_status.setChecked(!isChecked);
                user_status.setOnCheckedChangeListener(AULiveApplication.mAuLiveHomeActivity);
                Utils.showMessage(Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(BaseEntity.class));
        request.execute();
    }

    /**
     * 群发消息
     **/
    public static void sendAllMsg(final Activity activity) {
        // POSTs to profile/mass with no parameters; 200 shows the server message, 520 also opens
        // BuyDiamondActivity, and other stats are not reported.
        RequestInformation request = null;
        try {
            StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "profile/mass");
            request = new RequestInformation(sb.toString(), "POST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCallback(new JsonCallback<BaseEntity>() {
            @Override
            public void onCallback(BaseEntity callback) {
                if (callback != null) {
                    if (callback.getStat() == 200) {
                        Utils.showMessage(callback.getMsg());
                    } else if (callback.getStat() == 520) {
                        Utils.showMessage(callback.getMsg());
                        activity.startActivity(new Intent(activity, BuyDiamondActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showMessage(Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(BaseEntity.class));
        request.execute();
    }

    /**
     * 查看对方的微信号码
     **/
    public static void seeWeixin(final Context context, String uid) {
        // POSTs home/lookweixin for the given uid; a 200 response carries both the updated diamond
        // balance and the weixin value shown in the dialog.
        RequestInformation request = null;
        try {
            StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "home/lookweixin?u=" + uid);

            request = new RequestInformation(sb.toString(), "POST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCallback(new JsonCallback<BecomeAnchorEntity>() {
            @Override
            public void onCallback(final BecomeAnchorEntity callback) {
                if (callback != null) {
                    if (callback.getStat() == 200) {
                        // Copies the returned diamond balance onto the cached logged-in user so
                        // local state matches the server after the lookup.
                        AULiveApplication.getUserInfo().diamond = callback.diamond;
                        final CustomDialog customDialog = new CustomDialog(context, new CustomDialogListener() {
                            @Override
                            public void onDialogClosed(int closeType) {
                                switch (closeType) {
                                    // Only the positive button copies the value to the clipboard;
                                    // every other close type does nothing here.
                                    case CustomDialogListener.BUTTON_POSITIVE:
                                        // The clipboard comes from the application context rather
                                        // than the dialog's context passed to this method.
                                        ClipboardManager cmb = (ClipboardManager) AULiveApplication.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(callback.weixin); //将内容放入粘贴管理器
                                        Utils.showMessage("微信号已复制到剪贴板!");
                                        break;
                                }
                            }
                        });
                        customDialog.setCustomMessage("微信号: " + callback.weixin);
                        customDialog.setButtonText("点击复制", "点击复制");
                        // Outside touches are ignored, but the dialog itself stays cancelable.
                        customDialog.setCanceledOutside(false);
                        customDialog.setCancelable(true);
                        customDialog.setAndFormatTitle("玩客", true, Color.WHITE);
                        customDialog.setType(1);
                        customDialog.show();
                    } else if (callback.getStat() == 520) {
                        Utils.showMessage(callback.getMsg());
                        context.startActivity(new Intent(context, BuyDiamondActivity.class));
                    }
                }
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showMessage(Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(BecomeAnchorEntity.class));
        request.execute();
    }
}
