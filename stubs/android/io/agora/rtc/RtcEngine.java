package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Agora RTC SDK's engine. The RTC cloud is not reached: the engine keeps its settings,
 * joining a channel succeeds for this side alone (no other side ever joins or sends a picture), and its
 * callbacks reach the handler on the main looper.
 */
public abstract class RtcEngine {

    /**
     * The context and appId are ignored in this stub, so no app id is ever refused, unlike the
     * SDK, which checks the app id.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new Engine(handler);
    }

    public abstract int enableVideo();

    public abstract int setChannelProfile(int profile);

    public abstract int setVideoProfile(int profile, boolean swapWidthAndHeight);

    public abstract int setClientRole(int role, String permissionKey);

    public abstract int joinChannel(String key, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    public abstract int stopPreview();

    public abstract int renewChannelKey(String key);

    public abstract int setSpeakerphoneVolume(int volume);

    public abstract int adjustPlaybackSignalVolume(int volume);

    private static class Engine extends RtcEngine {

        private final IRtcEngineEventHandler handler;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String channel;

        Engine(IRtcEngineEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public int enableVideo() {
            return 0;
        }

        @Override
        public int setChannelProfile(int profile) {
            return 0;
        }

        @Override
        public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
            return 0;
        }

        @Override
        public int setClientRole(int role, String permissionKey) {
            return 0;
        }

        @Override
        public int joinChannel(String key, final String channelName, String optionalInfo, final int optionalUid) {
            channel = channelName;
            main.post(new Runnable() {
                @Override
                public void run() {
                    // The uid is handed back as given, so 0 stays 0, and elapsed is always 0; the
                    // SDK picks a uid when 0 is passed.
                    handler.onJoinChannelSuccess(channelName, optionalUid, 0);
                }
            });
            return 0;
        }

        @Override
        public int leaveChannel() {
            if (channel != null) {
                channel = null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                    }
                });
            }
            return 0;
        }

        @Override
        public int stopPreview() {
            return 0;
        }

        @Override
        public int renewChannelKey(String key) {
            return 0;
        }

        @Override
        public int setSpeakerphoneVolume(int volume) {
            return 0;
        }

        @Override
        public int adjustPlaybackSignalVolume(int volume) {
            return 0;
        }
    }
}
