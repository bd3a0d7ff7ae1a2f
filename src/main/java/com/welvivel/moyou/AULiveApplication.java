/*
 * Holds, in static fields, the state that screens share while the process runs: the signed-in
 * user, the screens that are open now, and flags. Android calls onCreate once before any screen
 * starts. It sets up preferences, the cookie store, the image loader with one shared set of
 * display options, and the IM listener that turns received messages into events. The getters
 * return null until something sets the user.
 */
package com.welvivel.moyou;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jack.lib.net.RequestInformation;
import com.jack.utils.SharedPreferenceTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvivel.moyou.avsdk.UserInfo;
import com.welvivel.moyou.avsdk.activity.AvActivity;
import com.welvivel.moyou.avsdk.activity.RongReceiveMessageListener;
import com.welvivel.moyou.avsdk.onetoone.MoYouOneToOneActivity;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoActivity;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.home.AULiveHomeActivity;

import io.rong.imlib.RongIMClient;

/**
 * The application: the signed-in user and the state the screens share.
 */
public class AULiveApplication extends Application {

    public static Context mContext;
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static AULiveApplication instance;

    /**
     * Set by login code through setUserInfo. Until then, getUserInfo returns null; the IM listener
     * checks for this before it opens a call.
     */
    private static LoginUserEntity userInfo;
    private static UserInfo myselfUserInfo;
    private static DisplayImageOptions globalImgOptions;

    public static String imtokengrade;
    public static String imtokensendprice;
    public static String gift_version;
    public static int step;

    public static AULiveHomeActivity mAuLiveHomeActivity;
    /** The one-to-one call screen while it is open. */
    public static MoYouOneToOneActivity mOneToOneActivity;

    /** The uid that names the open one-to-one call: the anchor's. */
    public static String oneToOneUid;
    /** The live room screen while it is open. */
    public static AvActivity mAvActivity;
    /** True while the home is the screen in front. */
    public static boolean is_on_home_context;
    /** The screens open now (null when closed). */
    public static Activity mPrivateChatActivity;
    public static RandonVideoActivity mRandonVideoActivity;
    public static boolean is_on_background;
    /** Start-page adverts shown in this run. */
    public static int adv_count;
    /** The uid of the random video's current partner. */
    public static String randonvideoUid;
    /** 1: short videos may have a price (the square charges for them), so their uploaders may set one. */
    public static int show_shortvideo_pay = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and the context are set first, so code called later in this method can
        // already use them.
        instance = this;
        mContext = getApplicationContext();
        SharedPreferenceTool.init(this);
        RequestInformation.initCookieStore(this);
        // Images are cached in memory and on disk. The same options object becomes the loader's
        // default and is also returned by getGlobalImgOptions, so both display images the same
        // way.
        globalImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        if (ImageLoader.getInstance().isInited()) { // a new Application in the same process
            ImageLoader.getInstance().destroy();
        }
        // The loader must be set up before any screen asks it for an image. Here that happens
        // before onCreate returns.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(globalImgOptions).build());
        // The application itself is passed as the context, so the listener can start screens even
        // when none is open.
        RongIMClient.setOnReceiveMessageListener(new RongReceiveMessageListener(this));
    }

    public static AULiveApplication getInstance() {
        return instance;
    }

    public static LoginUserEntity getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(LoginUserEntity user) {
        userInfo = user;
    }

    public static UserInfo getMyselfUserInfo() {
        return myselfUserInfo;
    }

    /**
     * Creates a new object every time, so a holder of an older UserInfo does not see the change.
     */
    public static void setMyselfUserInfo(String uid, String nickname, String face, String userSig) {
        myselfUserInfo = new UserInfo(uid, nickname, face, userSig);
    }

    /** Ends the session: the server's cookies are forgotten. */
    public static void removeAllCookie() {
        RequestInformation.clearCookies();
    }

    public static DisplayImageOptions getGlobalImgOptions() {
        return globalImgOptions;
    }

    /**
     * Returns "" rather than null when there is no signed-in user, or the user has no city, so
     * callers can append it or encode it directly.
     */
    public String getCity() {
        return userInfo == null || userInfo.city == null ? "" : userInfo.city;
    }
}
