package com.ksyun.media.rtc.kit;

import android.content.Context;

import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.SrcPin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the KSY RTC kit's native call engine (SIP signalling and WebRTC media). There is no
 * camera, codec or network media here. The SIP side is played by one "RTC cloud" in this process: an
 * engine that registers is known under its sip uid; dialling a registered, idle engine rings it
 * (onIncomingCall), and once it answers both ends hear onCallStart(200); dialling anyone else answers
 * 404, a busy one 486. Either end's stopCall ends the call for both (onCallStop). Every answer arrives a
 * moment later on the cloud's thread, as answers from the network do.
 */
public class RtcWrapper {

    public interface RTCEngineEventListener {
        void onRegister(int status);

        void onUnregister(int status);

        void onCallStart(int status);

        void onCallStop(int status);

        void onIncomingCall(String msg);

        void onServiceError();

        void onDataChannelConnectChange(int status);

        void onAuthFailed();
    }

    /** Bytes and losses of the call's media: none here. */
    public static class MediaStatsInfo {
        public long videoSendBytes;
        public long audioSendBytes;
        public long videoRecvBytes;
        public long audioRecvBytes;
        public long videoSendLost;
        public long audioSendLost;
        public long videoRecvLost;
        public long audioRecvLost;
    }

    private static final long LATENCY_MS = 20;
    private static final Map<String, RtcWrapper> registered = new ConcurrentHashMap<String, RtcWrapper>();
    private static final ScheduledExecutorService cloud = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "rtc-cloud");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private final SrcPin<AudioBufFrame> audioSrcPin = new SrcPin<AudioBufFrame>();
    private final SrcPin<ImgBufFrame> videoSrcPin = new SrcPin<ImgBufFrame>();
    private volatile RTCEngineEventListener listener;
    private String sipUid;
    private String domain;
    /** The other end of the call that is ringing or under way. */
    private RtcWrapper peer;

    public void registerEventListener(RTCEngineEventListener listener) {
        this.listener = listener;
    }

    public String getRTCVersion() {
        return "stand-in";
    }

    public SrcPin<AudioBufFrame> getAudioSrcPin() {
        return audioSrcPin;
    }

    public SrcPin<ImgBufFrame> getVideoSrcPin() {
        return videoSrcPin;
    }

    public void onRecvAudioFormatChanged(AudioBufFormat format) {
    }

    public void setRecMute(boolean mute) {
    }

    /**
     * Mute and volume are ignored here; the real engine applies them to the call's recorded sound.
     */
    public void setRecVoiceVolume(float volume) {
    }

    public MediaStatsInfo getMediaStatsInfo() {
        return new MediaStatsInfo();
    }

    /**
     * Always answers 0 here without setting anything up; the real engine prepares its audio and
     * video for the app's context.
     */
    public int initializeAndroidGlobals(Context context, boolean initAudio, boolean initVideo, boolean hwAcceleration) {
        return 0;
    }

    public int init(String sipUri, boolean enableVideo, boolean hwEncode, int width, int height, int fps,
            int videoBitrate, int audioBitrate, String turnUrl, String turnUser, String turnPassword, int encodeMode) {
        return 0;
    }

    /** The engine's sip uid and the token the RTC service gave it; the cloud answers 200. */
    public int register(String sipUid, String domain, String token) {
        this.sipUid = sipUid;
        this.domain = domain;
        registered.put(sipUid, this);
        later(new Runnable() {
            @Override
            public void run() {
                RTCEngineEventListener l = listener;
                if (l != null) {
                    l.onRegister(200);
                }
            }
        });
        return 0;
    }

    /**
     * Only leaves the in-process registry here and reports nothing back, so onUnregister is never
     * called.
     */
    public int unregister() {
        if (sipUid != null) {
            registered.remove(sipUid, this);
        }
        return 0;
    }

    public int uninit() {
        return 0;
    }

    public int startCall(String callee, String calleeDomain) {
        final RtcWrapper other = registered.get(callee);
        synchronized (RtcWrapper.class) {
            if (other == null || other == this || other.peer != null) {
                final int status = other == null || other == this ? 404 : 486;
                later(new Runnable() {
                    @Override
                    public void run() {
                        notifyCallStart(RtcWrapper.this, status);
                    }
                });
                return 0;
            }
            peer = other;
            other.peer = this;
        }
        final String from = "sip:" + sipUid + "@" + domain;
        later(new Runnable() {
            @Override
            public void run() {
                RTCEngineEventListener l = other.listener;
                if (l != null) {
                    l.onIncomingCall(from);
                }
            }
        });
        return 0;
    }

    public int answerCall() {
        final RtcWrapper caller;
        synchronized (RtcWrapper.class) {
            caller = peer;
        }
        if (caller == null) {
            return -1;
        }
        later(new Runnable() {
            @Override
            public void run() {
                notifyCallStart(caller, 200);
                notifyCallStart(RtcWrapper.this, 200);
            }
        });
        return 0;
    }

    public int rejectCall() {
        final RtcWrapper caller = hangUp();
        if (caller != null) {
            later(new Runnable() {
                @Override
                public void run() {
                    notifyCallStart(caller, 603);
                }
            });
        }
        return 0;
    }

    public int stopCall() {
        final RtcWrapper other = hangUp();
        later(new Runnable() {
            @Override
            public void run() {
                notifyCallStop(RtcWrapper.this);
                if (other != null) {
                    notifyCallStop(other);
                }
            }
        });
        return 0;
    }

    public void release() {
        unregister();
        listener = null;
    }

    /** Ends this engine's call on both ends; answers the other end, or null. */
    private RtcWrapper hangUp() {
        synchronized (RtcWrapper.class) {
            RtcWrapper other = peer;
            peer = null;
            if (other != null && other.peer == this) {
                other.peer = null;
            }
            return other;
        }
    }

    private static void notifyCallStart(RtcWrapper engine, int status) {
        RTCEngineEventListener l = engine.listener;
        if (l != null) {
            l.onCallStart(status);
        }
    }

    private static void notifyCallStop(RtcWrapper engine) {
        RTCEngineEventListener l = engine.listener;
        if (l != null) {
            l.onCallStop(200);
        }
    }

    private static void later(Runnable runnable) {
        cloud.schedule(runnable, LATENCY_MS, TimeUnit.MILLISECONDS);
    }
}
