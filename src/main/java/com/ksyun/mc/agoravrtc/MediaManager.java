/*
 * Wraps one RtcEngine and serves as its event handler. The constructor creates the engine,
 * attaches an external video source and enables video, so the object is usable at once.
 * joinChannel applies the stored profile and the broadcaster role, then joins either without a key
 * or after fetching a dynamic key from KMCAuthManager. Engine callbacks are turned into
 * KMCAgoraEventListener events with the argument lists documented on that interface. The channel
 * name and uid saved by joinChannel are reused when error 109 triggers a key renewal.
 */
package com.ksyun.mc.agoravrtc;

import android.content.Context;
import android.util.Log;

import io.agora.extvideo.AgoraVideoSource;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

public class MediaManager extends IRtcEngineEventHandler {

    private static final String TAG = MediaManager.class.getSimpleName();

    private RtcEngine rtcEngine;

    /**
     * The external source fed by KMCAgoraVRTC.sendVideoFrame, attached once in init.
     */
    private AgoraVideoSource videoSource;

    private List<KMCAgoraEventListener> eventListeners = new ArrayList<>(3);

    /**
     * Stored only; it takes effect when joinChannel pushes it to the engine.
     */
    private int videoProfile = 32;

    private boolean videoProfileFlag = false;

    /**
     * Set by joinChannel and cleared by leaveChannel. It is read again when a key is renewed in
     * onError.
     */
    private String channelName;

    private int uid;

    private   Context context;
    private String appId;

    public MediaManager(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        init();
    }

    public void init() {
        // The engine reports all its events back to this instance.
        rtcEngine = RtcEngine.create(context, appId, this);
        videoSource = new AgoraVideoSource();
        videoSource.Attach();
        rtcEngine.enableVideo();
    }



    public void registerEventListener(KMCAgoraEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void unRegisterEventListener(KMCAgoraEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Calling this while in a channel does not change the engine until the next joinChannel.
     */
    public void setVideoProfile(int profile, boolean flag) {
        videoProfile = profile;
        videoProfileFlag = flag;
    }

    public void joinChannel(String channelName, int uid) {
        Log.d(TAG, "joinChannel " + channelName);
        this.channelName = channelName;
        this.uid = uid;
        // Channel profile 0 and the broadcaster role are set before every join.
        rtcEngine.setChannelProfile(0);
        rtcEngine.setVideoProfile(videoProfile, videoProfileFlag);
        rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER, null);
        // With app-id-only authorization the join uses a null key. Otherwise the join waits for
        // the dynamic key request and runs in its callback. A failed request is only logged, so
        // listeners receive no event.
        if (KMCAuthManager.getInstance().isAppIdOnly()) {
            rtcEngine.joinChannel(null, this.channelName, null, uid);
        } else {
            KMCAuthManager.getInstance().requestDynamicKey(channelName, uid, new KMCAuthResultListener() {
                @Override
                public void onSuccess() {
                    // Uses the stored channel name rather than the parameter, which is the same
                    // value unless joinChannel is called again before the key arrives.
                    rtcEngine.joinChannel(KMCAuthManager.getInstance().getDynamicKey(),
                            MediaManager.this.channelName,
                            null,
                            uid);
                }

                @Override
                public void onFailure(int errorCode) {
                    Log.d(TAG, "join channel error " + errorCode);
                }
            });
        }
    }

    public void leaveChannel() {
        Log.d(TAG, "leaveChannel " + channelName);
        // Listeners learn of the leave through onLeaveChannel, not here.
        rtcEngine.leaveChannel();
        rtcEngine.stopPreview();
        channelName = null;
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Log.d(TAG, "onFirstRemoteVideoDecoded " + uid + " " + width + " " + height + " " + elapsed);
        // Arguments follow the FIRST_FRAME_DECODED signature: uid, width, height, elapsed.
        for (KMCAgoraEventListener listener : eventListeners) {
            listener.onEvent(KMCAgoraEventListener.FIRST_FRAME_DECODED,uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        // Logged only; no listener event exists for the first local frame.
        Log.d(TAG, "onFirstLocalVideoFrame  " + width + " " + height + " " + elapsed);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (KMCAgoraEventListener listener : eventListeners) {
            listener.onEvent(KMCAgoraEventListener.USER_JOINED,uid);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // The offline reason is dropped; listeners get only the uid.
        for (KMCAgoraEventListener listener : eventListeners) {
            listener.onEvent(KMCAgoraEventListener.USER_OFFLINE,uid);
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {

    }

    @Override
    public void onRtcStats(RtcStats rtcStats) {
    }

    @Override
    public void onLeaveChannel(RtcStats rtcStats) {
        for (KMCAgoraEventListener listener : eventListeners) {
            listener.onEvent(KMCAgoraEventListener.LEAVE_CHANNEL);
        }
    }

    @Override
    public void onError(int err) {
        super.onError(err);
        Log.d(TAG, "onError " + err);
        // Code 110 takes no extra action. Code 109 requests a new dynamic key for the stored
        // channel and uid and renews it on the engine. Every code, these two included, is then
        // forwarded to listeners as ERROR.
        if (err == 110) {

        } else if (err == 109) {
            if (rtcEngine != null) {
                KMCAuthManager.getInstance().requestDynamicKey(channelName, uid, new KMCAuthResultListener() {
                    @Override
                    public void onSuccess() {
                        rtcEngine.renewChannelKey(KMCAuthManager.getInstance().getDynamicKey());
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        Log.d(TAG, "join channel error " + errorCode);
                    }
                });
            }
        }

        for (KMCAgoraEventListener listener : eventListeners) {
            listener.onEvent(KMCAgoraEventListener.ERROR, err);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d(TAG, "onJoinChannelSuccess " + channel + " " + uid + " " + elapsed);
        for (KMCAgoraEventListener listener : eventListeners) {
            // This is the only place that sends JOIN_CHANNEL_RESULT, and it always sends true.
            listener.onEvent(KMCAgoraEventListener.JOIN_CHANNEL_RESULT,true, channel, uid, elapsed);
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        // Rejoins are logged but not reported to listeners.
        Log.d(TAG, "onRejoinChannelSuccess " + channel + " " + uid + " " + elapsed);
    }

    @Override
    public void onWarning(int warn) {
        Log.d(TAG, "onWarning " + warn);
    }

    public void onMediaEngineEvent(int evt) {
        Log.d(TAG, "onMediaEngineEvent " + evt);
    }

    /**
     * Listeners receive the uid and the raw message array.
     */
    public void onVendorMessage(int uid, byte[] message) {
        Log.d(TAG, "onVendorMessage " +uid + " " + message.toString());
        for (KMCAgoraEventListener listener : eventListeners) {
            listener.onEvent(KMCAgoraEventListener.ON_VENDOR_MSG, uid, message);
        }
    }

    public AgoraVideoSource getVideoSource() {
        return videoSource;
    }

    /**
     * Exposes the engine for calls this class does not wrap.
     */
    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }
}
