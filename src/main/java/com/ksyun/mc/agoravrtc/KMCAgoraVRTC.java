/*
 * Front end of the SDK. Once the auth manager reports success, authorize builds a MediaManager;
 * until then, event listeners and the video profile are cached so they can be handed over when the
 * manager is created. Channel join and leave, the video profile and external video frames are
 * forwarded to the MediaManager, and each call is silently skipped while it is null. The class is
 * also the callback of a RemoteDataObserver and relays every received frame to whatever callback
 * setDataCallback installed. Authorization must succeed before joinChannel or sendVideoFrame reach
 * the engine.
 */
package com.ksyun.mc.agoravrtc;

import android.content.Context;

import io.agora.extvideo.AgoraVideoSource;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class KMCAgoraVRTC implements KMCAgoraVRTCCallback {

    private static final String TAG = KMCAgoraVRTC.class.getSimpleName();
    private Context context;
    private String appId;
    private KMCAuthResultListener authListener;
    private MediaManager mediaManager = null;
    private RemoteDataObserver remoteDataObserver = null;
    /**
     * Receives frames relayed from the observer; while it is null, frames are dropped.
     */
    private KMCAgoraVRTCCallback dataCallback = null;

    /**
     * Cached so that a profile set before authorization is applied to the MediaManager built
     * later; the value is passed through unchanged.
     */
    private int videoProfile = 32;
    private boolean videoProfileFlag = false;
    /**
     * Listeners registered before authorization, replayed into the MediaManager on success.
     */
    private List<KMCAgoraEventListener> eventListeners = new ArrayList<>();
    private AgoraVideoSource videoSource;


    public KMCAgoraVRTC(Context context) {
         this.context = context;
    }

    public void authorize(String appId, KMCAuthResultListener listener) {
        this.appId = appId;
        this.authListener = listener;

        // Each authorize call creates a new observer, replacing any earlier one.
        remoteDataObserver = new RemoteDataObserver();

        KMCAuthManager.getInstance().initialize(context, this.appId, new KMCAuthResultListener() {
            @Override
            public void onSuccess() {
                // The engine is built with the app id reported by the auth manager, not the
                // argument. A null or empty id is reported as AUTH_ERROR_UNKNOWN and no
                // MediaManager is created.
                String appId = KMCAuthManager.getInstance().getAppId();
                if (appId == null || appId.equals("")) {
                    if (authListener != null) {
                        authListener.onFailure(Constants.AUTH_ERROR_UNKNOWN);
                    }
                } else {
                    mediaManager = new MediaManager(context, appId);
                    // Replaying the cached profile and listeners means calls made before
                    // authorization finished are not lost.
                    mediaManager.setVideoProfile(videoProfile, videoProfileFlag);
                    for (KMCAgoraEventListener listener : eventListeners) {
                        mediaManager.registerEventListener(listener);
                    }
                    if (authListener != null) {
                        authListener.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (authListener != null) {
                    authListener.onFailure(errorCode);
                }
            }
        });
    }

    public void joinChannel(String channelId, int uid) {
        // The observer is enabled even when no MediaManager exists yet, in which case nothing is
        // joined.
        enableObserver(true);
        if (mediaManager != null) {
            mediaManager.joinChannel(channelId, uid);
        }
    }

    public void leaveChannel() {
        enableObserver(false);
        if (mediaManager != null) {
            mediaManager.leaveChannel();
        }
    }

    /**
     * Enabling routes observer frames to this object, which forwards them to dataCallback.
     * Disabling also clears the observer's callback, so no frames are relayed.
     */
    public void enableObserver(boolean enable) {
        if (remoteDataObserver != null) {

            remoteDataObserver.setEnabled(enable);
            remoteDataObserver.setCallback(enable ? this : null);
        }
    }

    public void startReceiveRemoteData() {
        if (remoteDataObserver != null) {
            remoteDataObserver.reset();
            remoteDataObserver.startReceiving();
        }
    }

    public void stopReceiveRemoteData() {
        if (remoteDataObserver != null) {

            remoteDataObserver.reset();
            remoteDataObserver.stopReceiving();
        }
    }

    public void registerEventListener(KMCAgoraEventListener listener) {
        // Duplicates are ignored here and again in MediaManager, so registering after
        // authorization does not deliver events twice.
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
        if (mediaManager != null) {
            mediaManager.registerEventListener(listener);
        }
    }

    public void setVideoProfile(int profile, boolean flag) {
        videoProfile = profile;
        videoProfileFlag = flag;
        // Before authorization the profile is only cached. MediaManager itself applies it to the
        // engine on the next joinChannel.
        if (mediaManager != null) {
            mediaManager.setVideoProfile(videoProfile, videoProfileFlag);
        }
    }

    //视频外部数据源接口
    public void sendVideoFrame(byte[] data, int width, int height, int rotation, long timestamp) {
        if (mediaManager != null) {
            // The source is fetched on each call, and frames are dropped while no MediaManager
            // exists. No cropping is applied, and pixel format 1 is passed unchanged.
            videoSource = mediaManager.getVideoSource();
            if (videoSource != null) {
                videoSource.DeliverFrame(data,
                        width,
                        height,
                        0,//left
                        0,//top
                        0,//right
                        0,//bottom
                        rotation,//rotation
                        timestamp,//timestamp
                        1//pixelFormat
                );;
            }
        }
    }

    //数据获取接口
    public void setDataCallback(KMCAgoraVRTCCallback callback) {
        dataCallback = callback;
    }

    //KMCAgoraVRTCCallback的实现接口
    @Override
    public void onReceiveRemoteVideoFrame(ByteBuffer bytes, VideoFormat videoFormat, long timestamp) {

        // Frames that arrive before setDataCallback, or after the callback is cleared, are
        // dropped.
        if (dataCallback != null) {
            dataCallback.onReceiveRemoteVideoFrame(bytes, videoFormat, timestamp);
        }
    }

    @Override
    public void onReceiveLocalAudioFrame(ByteBuffer bytes, AudioFormat audioFormat, long timestamp) {

        if (dataCallback != null) {
            dataCallback.onReceiveLocalAudioFrame(bytes, audioFormat, timestamp);
        }
    }

    @Override
    public void onReceiveRemoteAudioFrame(ByteBuffer bytes, AudioFormat audioFormat, long timestamp) {

        if (dataCallback != null) {
            dataCallback.onReceiveRemoteAudioFrame(bytes, audioFormat, timestamp);
        }
    }

    /**
     * Null until authorization succeeds.
     */
    public MediaManager getMediaManager() {
        return mediaManager;
    }

}
