/*
 * One shared helper binds a member's details into a caller-supplied popup and shows it. Each
 * getInstance call overwrites the popup, activity and member, rebinds every view and listener, and
 * shows the popup. The fields keep the latest call's values until the next call.
 */
package com.welvivel.moyou.avsdk.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.MemberInfo;
import com.welvivel.moyou.avsdk.userinfo.homepage.HomePageActivity;
import com.welvivel.moyou.avsdk.userinfo.homepage.MyHomePageActivity;

import popwindow.PopupWindowUtil;

/**
 * A user's card in a popup (layout dialog_myroom_userinfo): face, nickname and id, and a way to the
 * user's home page (one's own for oneself).
 */
public class UserInfoHelper {

    private static UserInfoHelper userInfoHelper;
    private PopupWindowUtil popupWindow;
    private Activity activity;
    private MemberInfo memberInfo;

    /** Fills the popup with the user and shows it along the bottom. */
    public static UserInfoHelper getInstance(View anchor, PopupWindowUtil popupWindow, Activity activity,
                                             MemberInfo memberInfo) {
        // Only the first call creates the object; later calls reuse it with new values.
        if (userInfoHelper == null) {
            userInfoHelper = new UserInfoHelper();
        }
        userInfoHelper.popupWindow = popupWindow;
        userInfoHelper.activity = activity;
        userInfoHelper.memberInfo = memberInfo;
        // The views are rebound on every call, so the listeners below replace those set for the
        // previous member.
        userInfoHelper.initViews();
        popupWindow.showBottom();
        return userInfoHelper;
    }

    private void initViews() {
        ((TextView) popupWindow.findId(R.id.userinfo_nickname_tv)).setText(memberInfo.nickname);
        ((TextView) popupWindow.findId(R.id.userinfo_uid_tv)).setText("ID:" + memberInfo.uid);
        ImageLoader.getInstance().displayImage(Utils.getImgUrl(memberInfo.face),
                (ImageView) popupWindow.findId(R.id.userinfo_face_iv), AULiveApplication.getGlobalImgOptions());
        // Copied at bind time, so the homepage button opens this member's page even after the
        // fields are later replaced. memberInfo.uid must not be null, since the click compares it
        // with equals.
        final String uid = memberInfo.uid;
        popupWindow.findId(R.id.userinfo_homepage_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Without a signed-in user, every member counts as someone else. Only a match
                // opens one's own page, which gets no uid extra.
                boolean mine = AULiveApplication.getUserInfo() != null
                        && uid.equals(AULiveApplication.getUserInfo().getUid());
                Intent intent = new Intent(activity, mine ? MyHomePageActivity.class : HomePageActivity.class);
                if (!mine) {
                    intent.putExtra(HomePageActivity.HOMEPAGE_UID, uid);
                }
                activity.startActivity(intent);
            }
        });
        popupWindow.findId(R.id.userinfo_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
}
