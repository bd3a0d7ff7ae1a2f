package com.ksyun.media.rtc.kit;

import android.content.Context;
import android.graphics.RectF;
import android.view.TextureView;

import com.ksyun.media.streamer.kit.KSYStreamer;

/**
 * Stand-in for the KSY RTC kit's streamer: the camera-and-push kit (KSYStreamer's stand-in) with a call
 * client (the kit's RTCClient) whose peer shows in a small window over the camera. There is no picture
 * mixing here: it keeps where the small window is and which picture is the big one.
 */
public class KSYRtcStreamer extends KSYStreamer {

    /** The big picture is the own camera's (1) or the peer's (2). */
    public static final int RTC_MAIN_SCREEN_CAMERA = 1;
    public static final int RTC_MAIN_SCREEN_REMOTE = 2;

    private final RTCClient rtcClient;
    private final RectF subScreenRect = new RectF();
    private int mainScreen = RTC_MAIN_SCREEN_CAMERA;

    public KSYRtcStreamer(Context context) {
        super(context);
        rtcClient = new RTCClient(context, getGLRender());
    }

    public static String getKSYRTClibVersion() {
        return "stand-in";
    }

    public RTCClient getRtcClient() {
        return rtcClient;
    }

    /** The call's picture size follows the camera preview's. */
    @Override
    public void setPreviewResolution(int resolution) {
        super.setPreviewResolution(resolution);
        rtcClient.setPreviewResolution(getPreviewWidth(), getPreviewHeight());
    }

    /**
     * The view is dropped here, so nothing is drawn on it, whereas the real kit shows its preview
     * in the given view.
     */
    public void setDisplayPreview(TextureView view) {
    }

    /** The small window, in parts of the screen (left, top, width, height). */
    public void setRTCSubScreenRect(float left, float top, float width, float height, int mode) {
        subScreenRect.set(left, top, left + width, top + height);
    }

    public RectF getRTCSubScreenRect() {
        return subScreenRect;
    }

    public void setRTCMainScreen(int mainScreen) {
        this.mainScreen = mainScreen;
    }

    public void switchRTCMainScreen() {
        mainScreen = mainScreen == RTC_MAIN_SCREEN_CAMERA ? RTC_MAIN_SCREEN_REMOTE : RTC_MAIN_SCREEN_CAMERA;
    }

    @Override
    public void release() {
        rtcClient.release();
        super.release();
    }
}
