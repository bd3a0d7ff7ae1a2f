/*
 * A KSYStreamer with its own RTC client. Only channel join and leave and the sub-screen and
 * main-screen settings are exposed. On release the channel is left before the kit is freed.
 */
package com.welvivel.moyou.avsdk.onetoone;

import android.content.Context;

import com.ksyun.media.streamer.kit.KSYStreamer;
import com.welvivel.moyou.avsdk.onetoone.kit.KMCAgoraVRTCClient;

/**
 * The video-chat guide's streamer: the KSY camera-and-push kit with the call's RTC client, laid out as in a
 * call. The guide never asks the licence service, so its RTC module stays unauthorized and startRTC joins
 * nothing.
 */
public class VideoChatGuideStreamer extends KSYStreamer {

    private final KMCAgoraVRTCClient mRTCClient;

    public VideoChatGuideStreamer(Context context) {
        super(context);
        mRTCClient = new KMCAgoraVRTCClient(context);
    }

    /**
     * Records the channel and starts taking remote data; see the class comment for why no call
     * results.
     */
    public void startRTC(String channel) {
        mRTCClient.joinChannel(channel);
    }

    public void setRTCSubScreenRect(float left, float top, float width, float height, int scalingMode) {
        mRTCClient.setSubScreenRect(left, top, width, height, scalingMode);
    }

    public void setRTCMainScreen(int mainScreen) {
        mRTCClient.setMainScreen(mainScreen);
    }

    /**
     * The channel is left first so the RTC client stops before the kit it sits beside is released.
     * leaveChannel does nothing if startRTC was never called.
     */
    @Override
    public void release() {
        mRTCClient.leaveChannel();
        super.release();
    }
}
