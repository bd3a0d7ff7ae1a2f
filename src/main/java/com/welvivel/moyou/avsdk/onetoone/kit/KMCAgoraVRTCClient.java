/*
 * Wraps one KMCAgoraVRTC and remembers the joined channel so leaving can happen only once. It also
 * holds the layout state: the sub-screen rectangle and which picture is main. That state is only
 * stored here, set by the streamers and read back through getSubScreenRect.
 */
package com.welvivel.moyou.avsdk.onetoone.kit;

import android.content.Context;
import android.graphics.RectF;

import com.ksyun.mc.agoravrtc.KMCAgoraVRTC;
import com.ksyun.mc.agoravrtc.KMCAuthResultListener;

/**
 * The video call's RTC client: the KMC Agora bridge (KMCAgoraVRTC) that authorizes and joins the call's
 * channel, and where the far side's picture goes on the preview: a sub-screen given as fractions of the
 * preview, and which picture fills the main screen.
 */
public class KMCAgoraVRTCClient {

    /** The main screen shows this side's camera. */
    public static final int MAIN_SCREEN_CAMERA = 1;
    /** The main screen shows the far side. */
    public static final int MAIN_SCREEN_REMOTE = 2;

    private final KMCAgoraVRTC mRTCWrapper;
    /**
     * Fractions of the preview given as left, top, right, bottom: by default the top-right corner,
     * 35% wide and 30% tall.
     */
    private final RectF subScreenRect = new RectF(0.65f, 0f, 1f, 0.3f);
    private int mainScreen = MAIN_SCREEN_CAMERA;
    /**
     * Null whenever no channel is joined; leaveChannel uses this to skip a second leave.
     */
    private String channel;

    public KMCAgoraVRTCClient(Context context) {
        mRTCWrapper = new KMCAgoraVRTC(context);
    }

    public KMCAgoraVRTC getmRTCWrapper() {
        return mRTCWrapper;
    }

    /** Asks the licence service for the RTC module; the listener hears the answer. */
    public void authorize(String token, KMCAuthResultListener listener) {
        mRTCWrapper.authorize(token, listener);
    }

    /** Joins the channel (the engine picks this side's uid) and takes the far side's frames. */
    public void joinChannel(String channel) {
        // Overwrites any earlier channel without leaving it.
        this.channel = channel;
        mRTCWrapper.joinChannel(channel, 0);
        mRTCWrapper.startReceiveRemoteData();
    }

    /** Leaves the channel it is in, if any. */
    public void leaveChannel() {
        if (channel == null) {
            return;
        }
        // Cleared before the engine calls, so a repeat call returns at once even while these are
        // running.
        channel = null;
        mRTCWrapper.stopReceiveRemoteData();
        mRTCWrapper.leaveChannel();
    }

    /** The scaling mode is the renderer's; nothing draws the far side's picture here. */
    public void setSubScreenRect(float left, float top, float width, float height, int scalingMode) {
        // Width and height become right and bottom: (0.65, 0, 0.35, 0.3) gives (0.65, 0, 1.0,
        // 0.3).
        subScreenRect.set(left, top, left + width, top + height);
    }

    public RectF getSubScreenRect() {
        return subScreenRect;
    }

    public void setMainScreen(int mainScreen) {
        // Stored as given, without a range check.
        this.mainScreen = mainScreen;
    }

    /** The camera and the far side change places. */
    public void switchMainScreen() {
        // Any value other than MAIN_SCREEN_CAMERA becomes the camera: 2 gives 1, 1 gives 2, and an
        // unknown 0 also gives 1.
        mainScreen = mainScreen == MAIN_SCREEN_CAMERA ? MAIN_SCREEN_REMOTE : MAIN_SCREEN_CAMERA;
    }
}
