/*
 * Each streamer owns one RTC client and forwards all RTC calls to it.
 */
package com.welvivel.moyou.avsdk.onetoone.kit;

import android.content.Context;
import android.graphics.RectF;

import com.ksyun.mc.agoravrtc.KMCAuthResultListener;
import com.ksyun.media.streamer.kit.KSYStreamer;

/**
 * The one-to-one call's streamer: the KSY camera-and-push kit with an RTC call over the KMC Agora bridge.
 * The RTC module works only once the licence service has authorized it; the call's channel is then
 * joined with startRTC and left with stopRTC, and the far side's picture sits in the sub-screen.
 */
public class KMCAgoraStreamer extends KSYStreamer {

    private final KMCAgoraVRTCClient mRTCClient;

    public KMCAgoraStreamer(Context context) {
        super(context);
        mRTCClient = new KMCAgoraVRTCClient(context);
    }

    /**
     * Gives callers the same client the streamer uses, so settings made on it apply here too.
     */
    public KMCAgoraVRTCClient getmRTCClient() {
        return mRTCClient;
    }

    /**
     * Must complete, with the listener reporting success, before startRTC can join.
     */
    public void authorize(String token, KMCAuthResultListener listener) {
        mRTCClient.authorize(token, listener);
    }

    public void startRTC(String channel) {
        mRTCClient.joinChannel(channel);
    }

    /**
     * Does nothing when no channel is held, so it may be called more than once.
     */
    public void stopRTC() {
        mRTCClient.leaveChannel();
    }

    public void setRTCSubScreenRect(float left, float top, float width, float height, int scalingMode) {
        mRTCClient.setSubScreenRect(left, top, width, height, scalingMode);
    }

    /**
     * Returns the client's own RectF, not a copy; changing it moves the sub-screen.
     */
    public RectF getRTCSubScreenRect() {
        return mRTCClient.getSubScreenRect();
    }

    public void setRTCMainScreen(int mainScreen) {
        mRTCClient.setMainScreen(mainScreen);
    }

    public void switchMainScreen() {
        mRTCClient.switchMainScreen();
    }

    /**
     * Leaves any channel before the kit is released.
     */
    @Override
    public void release() {
        stopRTC();
        super.release();
    }
}
