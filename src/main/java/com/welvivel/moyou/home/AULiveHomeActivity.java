/*
 * Runs the main screen. A row of radio tabs drives one content area, where each tab's fragment is
 * created once, found again by tag, and shown while the previous one is hidden. The random tab
 * instead starts its own activity and re-checks the tab shown before. The same listener also takes
 * the anchor availability switch and passes it to SoloHelper. At start the first tab is checked
 * and the IM client is connected, with a token fetched first if the user has none.
 */
package com.welvivel.moyou.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoActivity;
import com.welvivel.moyou.avsdk.chat.room_chat.SoloHelper;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.home.listener.IMTokenEntity;
import com.welvivel.moyou.userinfo.MoYouUserInfoFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The home: tabs along the bottom for the one-to-one users, the short-video square and "me", and one
 * that opens the random video screen. The activity listens to the tabs and to the anchor's availability
 * switch (user_status) of the one-to-one tab. It connects the IM client as it opens.
 */
public class AULiveHomeActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * tab_random is listened to like the others but never stays the shown tab.
     */
    private static final int[] TABS = {R.id.tab_onetoone, R.id.tab_square, R.id.tab_random, R.id.tab_me};
    /**
     * The fragment now visible and its tab id; shownTab is the tab that tab_random returns to.
     */
    private Fragment shown;
    private int shownTab;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_aulive_home);
        // Registers this screen in a static field of the application; onDestroy clears it only
        // while it still points here.
        AULiveApplication.mAuLiveHomeActivity = this;
    }

    @Override
    protected void initializeViews() {
        for (int id : TABS) {
            ((RadioButton) findViewById(id)).setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void initializeData() {
        ((RadioButton) findViewById(R.id.tab_onetoone)).setChecked(true);
        connectIm();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The availability switch shares this listener with the tabs, so it is handled first and
        // nothing else happens for it.
        if (buttonView.getId() == R.id.user_status) {
            SoloHelper.switchStatus((Switch) buttonView, isChecked);
            return;
        }
        if (isChecked && buttonView.getId() == R.id.tab_random) {
            // The random video is a screen of its own: it gets this screen's extras (MainActivity's:
            // the update and the start page), and the tab shown before stays chosen here.
            Intent intent = new Intent(this, RandonVideoActivity.class);
            // Copies every extra of this activity's intent onto the new one.
            intent.putExtras(getIntent());
            startActivity(intent);
            // Once the group has taken this check, so that the tab shown before ends checked.
            buttonView.post(new Runnable() {
                @Override
                public void run() {
                    ((RadioButton) findViewById(shownTab)).setChecked(true);
                }
            });
        } else if (isChecked) {
            // Unchecked events are ignored: each tap gives the new tab a checked event and the old
            // tab an unchecked one.
            showTab(buttonView.getId());
        }
    }

    private void showTab(int id) {
        FragmentManager fm = getSupportFragmentManager();
        // Tags are "tab" plus the view id, so a fragment the manager already holds under that tag
        // is shown again instead of created.
        String tag = "tab" + id;
        Fragment tab = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        if (shown != null) {
            transaction.hide(shown);
        }
        if (tab == null) {
            // Any id other than the first two gets the user info fragment; tab_random never
            // reaches this method.
            tab = id == R.id.tab_onetoone ? new OneToOneListFragment()
                    : id == R.id.tab_square ? new VideoSquareFragment() : MoYouUserInfoFragment.newInstance();
            transaction.add(R.id.home_content, tab, tag);
        } else {
            transaction.show(tab);
        }
        // commit runs later, but shown and shownTab change at once, so a quick second tap hides
        // the right fragment.
        transaction.commit();
        shown = tab;
        shownTab = id;
    }

    /** Connects the IM client with the user's IM token, which the server gives when the user has none. */
    private void connectIm() {
        final LoginUserEntity user = AULiveApplication.getUserInfo();
        // Without a signed-in user nothing connects and no token is requested.
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getIm_token())) {
            connect(user.getIm_token(), this);
            return;
        }
        RequestInformation request = new RequestInformation(UrlHelper.IM_TOKEN_URL, "GET");
        request.setCallback(new JsonCallback<IMTokenEntity>() {
            @Override
            public void onCallback(IMTokenEntity callback) {
                if (callback != null && callback.getStat() == 200 && !TextUtils.isEmpty(callback.im_token)) {
                    // Stores the token on the user object getUserInfo returned, so a later
                    // connectIm skips the request.
                    user.im_token = callback.im_token;
                    connect(callback.im_token, AULiveHomeActivity.this);
                } else {
                    // Failures are only logged; there is no retry, and the IM client stays
                    // disconnected.
                    Trace.e("no IM token: " + (callback == null ? null : callback.getMsg()));
                }
            }

            @Override
            public void onFailure(AppException e) {
                Trace.e("no IM token: " + e);
            }
        }.setReturnType(IMTokenEntity.class));
        request.execute();
    }

    /** Connects the IM client (Rong) as the signed-in user. */
    public static void connect(String imToken, Context context) {
        // The outcome is only logged: on a refused token nothing reconnects or fetches a new
        // token.
        RongIM.connect(imToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Trace.d("IM connected: " + userId);
            }

            @Override
            public void onTokenIncorrect() {
                Trace.e("IM token refused");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A newer home screen may already have replaced the field, and that reference must be
        // kept.
        if (AULiveApplication.mAuLiveHomeActivity == this) {
            AULiveApplication.mAuLiveHomeActivity = null;
        }
        super.onDestroy();
    }
}
