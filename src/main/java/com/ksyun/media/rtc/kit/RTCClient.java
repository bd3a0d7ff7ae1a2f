/*
 * Runs a real-time call session on top of an engine wrapper. Callers set auth info, resolution and
 * encoding parameters. registerRTC then fetches credentials over HTTPS, and the auth listener
 * initializes and registers the engine on a single-thread executor. startCall first queries a
 * callee domain over HTTPS and then asks the engine to dial. Engine callbacks move an atomic
 * status through idle, registering, registered, calling, incoming, in-call and stopping states,
 * and outcomes are posted through a main-looper handler to the event, error and status listeners.
 * Remote video reaches RTCIO's image pin only between call start and stop, received audio frames
 * pace statistics reports, and network changes force a full re-register.
 */
package com.ksyun.media.rtc.kit;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ksyun.media.rtc.network.NetworkMonitor;
import com.ksyun.media.rtc.stats.StatsReporter;
import com.ksyun.media.streamer.capture.ImgTexSrcPin;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.ImgBufFormat;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.ksyun.media.streamer.util.https.HttpResponseListener;
import com.ksyun.media.streamer.util.https.KsyHttpConnection;
import com.ksyun.media.streamer.util.https.KsyHttpResponse;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  KSY RTC client 控制类
 */
public class RTCClient implements RtcWrapper.RTCEngineEventListener {
    /**
     * Query endpoint that startCall completes with the callee name followed by uniqueName; a 200
     * response must carry a non-empty domain field.
     */
    private static final String QUERY_DOMAIN_URL = "https://rtc.service.example:6001/querydomain?sipuid=";
    private static final boolean FLAG_ENABLED = true;
    private static String TAG = "RTCClient";
    private RTCIO rtcIO;
    private RtcWrapper rtcWrapper;
    private Context context;
    private ImgTexFormat remoteImgFormat;
    private AudioBufFormat audioOutFormat;
    /**
     * Written from executor tasks, engine callbacks and the main thread. Several checks compare it
     * numerically, for example startCall requires at least STATE_REGISTERED, so the numeric order
     * of the STATE_ values is part of the logic.
     */
    private AtomicInteger rtcStatus = new AtomicInteger(STATE_IDLE);
    public static final int RTCErrorNone = 0;
    public static final int RTCErrorWarn = 100;
    public static final int RTCErrorBusy = 100 + 1;
    public static final int RTCErrorFatal = -1;
    public static final int RTCErrorUnknown = -2;
    public static final int RTCErrorInvalidParam = -3;
    public static final int RTCErrorSDKFail = -4;
    public static final int RTCErrorNotSupport = -5;
    public static final int RTCErrorInvalidState = -6;
    public static final int RTCErrorLackOfResource = -7;

    /**
     * Positive codes go to RTCEventChangedListener; ClientHandler routes messages by the sign of
     * the code, so these must stay above zero.
     */
    public static final int RTC_EVENT_REGISTED = 1;
    public static final int RTC_EVENT_UNREGISTED = 2;
    public static final int RTC_EVENT_STARTED = 3;
    public static final int RTC_EVENT_STOPPED = 4;
    public static final int RTC_EVENT_CALL_COMMING = 5;

    /**
     * Negative codes go to RTCErrorListener together with an integer detail, which is one of the
     * response codes below or an engine result.
     */
    public static final int RTC_ERROR_AUTH_FAILED = -1;
    public static final int RTC_ERROR_REGISTED_FAILED = -2;
    public static final int RTC_ERROR_STARTED_FAILED = -3;
    public static final int RTC_ERROR_SERVER_ERROR = -4;
    public static final int RTC_ERROR_CONNECT_FAIL = -5;

    /**
     * Detail codes for error events and stats reports. The negative ones are local failures; the
     * positive ones are the status values that engine callbacks deliver and that onCallStart
     * branches on (200 connects, 408 retries once, 486 retries after a delay).
     */
    public static final int RTC_RESPOSE_ERROR_REGISTER_AUTH_FAILED = -1001;
    public static final int RTC_RESPOSE_ERROR_REGISTER_AUTH_PARSE_FAILED = -1002;
    public static final int RTC_RESPOSE_ERROR_STARTED_FAILED_PARSE_FAILED = -1003;
    public static final int RTC_RESPOSE_ERROR_CALL_BREAK = -1004;
    public static final int RTC_RESPOSE_ERROR_CALL_TIME_OUT = -1005;
    public static final int RTC_RESPOSE_SUCCESS = 200;
    public static final int RTC_RESPOSE_ERROR_CAN_NOT_CONNECT_CALLEE = 486;
    public static final int RTC_RESPOSE_ERROR_TIMER_OUT_ = 408;
    public static final int RTC_RESPOSE_ERROR_USER_NO_ONLINE = 420;
    public static final int RTC_RESPOSE_ERROR_NO_USER_ = 404;
    public static final int RTC_RESPOSE_ERROR_NETWORK_DISCONNECT = 477;
    public static final int RTC_RESPOSE_ERROR_SERVER_ERROR = 500;
    public static final int RTC_RESPOSE_ERROR_SERVER_TIMEOUT = 504;

    /**
     * Ordered states: stopCall requires at least STATE_IN_CALL and reRegister acts at or below it,
     * so renumbering changes which calls are allowed.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REGISTERING = 1;
    private static final int STATE_REGISTER_PENDING = 1;
    private static final int STATE_REGISTERED = 2;
    private static final int STATE_UNREGISTERING = 3;
    private static final int STATE_CALLING = 4;
    private static final int STATE_INCOMING_CALL = 5;
    private static final int STATE_IN_CALL = 6;
    private static final int STATE_STOPPING_CALL = 7;

    private String authUri;
    private String authString;
    private String uniqueName;

    private String uid;
    /**
     * Limited to 0..2 by setRTCMode; mode 1 turns on the hardware flag passed to the engine init.
     */
    private int rtcMode = 1;
    private int videoEncodeMode = 0;
    private int fps = 15;
    private int videoBitrate = 600000;
    private int audioSampleRate = 16000;
    /**
     * Target encode size: preview size times scale, rounded up to a multiple of 8. It stays zero
     * until setPreviewResolution, setRTCResolutionScale or registerRTC computes it.
     */
    private int width, height;
    private float scale = 0.5f;//默认是 0.5的缩放
    private int camWidth, camHeight;
    private int audioBitrate = 16000;
    private boolean chattingRoomOpen = false;

    private static String sdkVersion;
    private RTCEventChangedListener rtcEventListener;
    private RTCErrorListener rtcErrorListener;
    private RTCStatusChangedListener rtcStatusListener;
    private RTCRemoteFormatChanged rtcRemoteFormatListener;
    private KsyHttpConnection registerConnection;
    private ClientHandler handler;
    private HttpResponseListener registerResponseListener;
    private KsyHttpConnection callConnection;
    private HttpResponseListener callResponseListener;
    private SinkPin<ImgBufFrame> videoSinkPin;
    private SinkPin<AudioBufFrame> audioSinkPin;
    /**
     * The single thread serializes every engine operation queued here (init, register, start,
     * stop, answer, reject, unregister, release), so no two of them run at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Media pts of the last stats report; 0 means no baseline yet.
     */
    private long lastStatsPts = 0;

    /**
     * Shares one engine wrapper with RTCIO and builds the handler on the main looper, so listener
     * callbacks arrive on the UI thread. The audio source is connected to the stats sink at once,
     * while the video sink is connected only when a call starts.
     */
    public RTCClient(Context context, GLRender glRender){
        this.context = context;
        rtcWrapper = new RtcWrapper();
        rtcIO = new RTCIO(glRender, rtcWrapper);
        handler = new ClientHandler(this, Looper.getMainLooper());
        rtcWrapper.registerEventListener(this);
        registerResponseListener = new AuthResponseListener();
        callResponseListener = new CallResponseListener();
        videoSinkPin = new VideoSinkPin();
        sdkVersion = rtcWrapper.getRTCVersion();
        audioSinkPin = new AudioSinkPin();
        rtcWrapper.getAudioSrcPin().connect(audioSinkPin);
    }

    public RTCIO getRTCIO() {return rtcIO;}
    /**
     * True only in STATE_IN_CALL, not while dialing, ringing or stopping.
     */
    public boolean getRTCChating(){
        return rtcStatus.get() == STATE_IN_CALL;
    }
    public int getRTCTargetWidth(){return width;}
    public int getRTCTargetHeight(){return height;}

    /**
     * Only stored here and returned by getChattingRoomOpen.
     */
    public void openChattingRoom(boolean open){
        this.chattingRoomOpen = open;
    }

    public boolean getChattingRoomOpen(){
        return chattingRoomOpen;
    }

    public interface RTCEventChangedListener{
        void onEventChanged(int event, Object info);
    }

    public interface RTCErrorListener{
        void onError(int error, int detail);
    }

    public interface RTCStatusChangedListener{
        void onRTCConnected();
        void onRTCDisConnected();
    }

    public interface RTCRemoteFormatChanged{
        void onFormatChanged();
    }

    public void setRTCEventListener(RTCEventChangedListener l){
        rtcEventListener = l;
    }

    public void setRTCErrorListener(RTCErrorListener l){
        rtcErrorListener = l;
    }

    public void setRTCStatusChangedListener(RTCStatusChangedListener l){
        rtcStatusListener = l;
    }

    public void setRTCRemoteFormatChanged(RTCRemoteFormatChanged l){
        rtcRemoteFormatListener = l;
    }

    /**
     * All three values are checked before any is assigned, so a rejected call leaves the earlier
     * values in place.
     */
    public void setRTCAuthInfo(String authUri, String authString, String uid){
        if (TextUtils.isEmpty(authUri)){
            throw new IllegalArgumentException("uri is empty");
        }else if (TextUtils.isEmpty(authString)){
            throw new IllegalArgumentException("authString is empty");
        }else if (TextUtils.isEmpty(uid)){
            throw new IllegalArgumentException("uid is empty");
        }
        this.authUri = authUri;
        this.authString = authString;
        this.uid = uid;
    }

    /**
     * uniqueName is appended to callee names in startCall and stripped from incoming caller names
     * in parseCallName.
     */
    public void setRTCUniqueName(String name){
        if (TextUtils.isEmpty(name)){
            throw new IllegalArgumentException("name is empty");
        }
        this.uniqueName = name;
    }

    public void setRTCMode(int rtcMode){
        if (rtcMode < 0 || rtcMode > 2){
            throw new IllegalArgumentException("rtc mode is invalied");
        }
        this.rtcMode = rtcMode;
    }

    /**
     *  设置编码模式
     */
    public void setRTCVideoEncodeMode(int encodeMode){
        if (encodeMode < 0 || encodeMode > 3){
            throw new IllegalArgumentException("rtc encode mode is invalied");
        }
        this.videoEncodeMode = encodeMode;
    }

    public void setRTCFps(int fps){
        if (fps <= 0){
            throw new IllegalArgumentException("the fps must > 0");
        }
        this.fps = fps;
    }
    /**
     * Value is sent unchanged to the engine init at registration, so changing it later needs a
     * re-register to take effect.
     */
    public void setRTCVideoBitrate(int videoBitrate){
        if (videoBitrate <= 0){
            throw new IllegalArgumentException("the VideoBitrate must > 0");
        }
        this.videoBitrate = videoBitrate;
    }

    /**
     * 设置视频码率,单位Kbps
     */
    public void setRTCKVideoBitrate(int videoBitrate) {
        // Multiplies by 1024, so 600 becomes 614400.
        setRTCVideoBitrate(videoBitrate * 1024);
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    /**
     * startCall builds a mono default at audioSampleRate only while this format is still null.
     */
    public void setAudioOutForamt(AudioBufFormat format){
        audioOutFormat = format;
        rtcWrapper.onRecvAudioFormatChanged(audioOutFormat);
    }

    /**
     * Example: a 1280x720 preview at 0.35 gives 448x252, and 252 rounds up to 256. If the preview
     * size is still zero, the target also becomes zero.
     */
    public void setRTCResolutionScale(float scale){
        if (scale <= 0 || scale > 1){
            throw new IllegalArgumentException("the scale must > 0 & <= 1");
        }
        this.scale = scale;
        width = alignUp((int)(camWidth * this.scale), 8);
        height = alignUp((int)(camHeight * this.scale), 8);
    }

    /**
     * Recomputes the target only while it is still zero, so later preview changes keep the first
     * size until setRTCResolutionScale is called again.
     */
    public void setPreviewResolution(int width, int height){
        this.camWidth = width;
        this.camHeight = height;
        if (this.height == 0 || this.width == 0){
            setRTCResolutionScale(scale);
        }
    }

    public void setRecMute(boolean mute){
        rtcWrapper.setRecMute(mute);
    }

    public void setRecVoiceVolume(float volume){
        rtcWrapper.setRecVoiceVolume(volume);
    }

    public ImgTexFormat getRemoteImgFormat(){
        return remoteImgFormat;
    }

    /**
     *  注册RTC服务，异步接口，注册的结果通过EventListener进行通知
     */
    public void registerRTC(){
        if (TextUtils.isEmpty(authUri) || TextUtils.isEmpty(authString) || TextUtils.isEmpty(uid)){
            throw new IllegalArgumentException("you must set AuthUri AuthString and uid before registerRTC");
        }
        // Registered or registering returns quietly and any other non-idle state throws.
        // STATE_REGISTERING is set only after the engine register call succeeds, so a second call
        // before then sends a new auth request and cancels the first one.
        if (rtcStatus.get() == STATE_REGISTERED || rtcStatus.get() == STATE_REGISTERING) {
            if (rtcStatus.get() == STATE_REGISTERED) {
                Log.d(TAG, "have registed");
                return;
            }else{
                Log.d(TAG, "now is registing please wait");
                return;
            }
        }else if(rtcStatus.get() != STATE_IDLE){
            throw new IllegalStateException("Call registerRtc on invalid state:"+rtcStatus.get());
        }
        // Added on each accepted call; unRegisterRTC and release remove it.
        NetworkMonitor.getInstance().registerListener(networkChangeListener);
        if (width == 0 || height == 0){
            setRTCResolutionScale(scale);
        }
        // authString is appended as a ready-made query string.
        String url = authUri + "/auth?" + authString;
        url = appendVersionParams(url);
        Log.d(TAG, "registerRTC url:" + url );
        // The old connection's listener is removed before the cancel, so a late response from it
        // cannot reach the auth handling.
        if (registerConnection != null){
            registerConnection.setListener(null);
            registerConnection.cancelHttpRequest();
            registerConnection = null;
        }
        registerConnection = new KsyHttpConnection();
        registerConnection.setListener(registerResponseListener);
        registerConnection.setTimeout(5000);
        registerConnection.setConnectTimeout(5000);
        registerConnection.performHttpsRequest(url);
    }

    /**
     * Adds appversion and package parameters with a leading '&', which expects the url to already
     * contain a query.
     */
    private String appendVersionParams(String url){
        StringBuilder ksyVersion = new StringBuilder();
        ksyVersion.append(url).append("&appversion=").append(KSYRtcStreamer.getKSYRTClibVersion())
                .append("&package=").append(context.getPackageName());
        return ksyVersion.toString();
    }

    /**
     * Allowed from registered through stopping call; the engine teardown runs later on the
     * executor.
     */
    public void unRegisterRTC(){
        if (rtcStatus.get() != STATE_REGISTERED && rtcStatus.get() != STATE_CALLING
                && rtcStatus.get() != STATE_INCOMING_CALL && rtcStatus.get() != STATE_IN_CALL
                && rtcStatus.get() != STATE_STOPPING_CALL){
            throw new IllegalStateException("Call unRegisterRtc on invalid state:"+rtcStatus.get());
        }
        // Stops any pending delayed call retry and resets its counter, so no redial follows the
        // unregister.
        handler.removeCallbacks(retryCallRunnable);
        callRetryCount = 0;
        NetworkMonitor.getInstance().unregisterListener(networkChangeListener);
        isCalling = false;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "unRegisterRTC");
                rtcWrapper.unregister();
                // Sets unregistering, then idle after uninit, then detaches video before posting
                // the event. An onUnregister callback from the engine may post a second
                // unregistered event.
                rtcStatus.set(STATE_UNREGISTERING);
                int errorCode = rtcWrapper.uninit();
                rtcStatus.set(STATE_IDLE);
                rtcWrapper.getVideoSrcPin().disconnect(videoSinkPin, false);
                sendEvent(RTC_EVENT_UNREGISTED, errorCode);
                StatsReporter.getInstance().reportUnregister(uid, errorCode);
            }
        });
    }

    /**
     * Also called internally by retries and after a re-register. isCalling marks an attempt in
     * progress, which the retry branches in onCallStart and onRegister require.
     */
    public void startCall(String name){
        if (TextUtils.isEmpty(name)){
            throw new IllegalStateException("the call name must not be null");
        }
        if (rtcStatus.get() < STATE_REGISTERED){
            throw new IllegalStateException("Call startCall on invalid state:"+rtcStatus.get());
        }
        isCalling = true;
        handler.removeCallbacks(retryCallRunnable);
        if (audioOutFormat == null){
            audioOutFormat = new AudioBufFormat(1, audioSampleRate, 1);
            rtcWrapper.onRecvAudioFormatChanged(audioOutFormat);
        }
        callName = name;
        if (callConnection != null){
            callConnection.setListener(null);
            callConnection.cancelHttpRequest();
            callConnection = null;
        }
        // The callee id is callName followed by uniqueName: "bob" with "app1" queries "bobapp1",
        // and the same concatenation is later passed to the engine.
        String url = QUERY_DOMAIN_URL + callName + uniqueName;
        url = appendVersionParams(url);
        Log.d(TAG, "startCall url:" + url );
        callConnection = new KsyHttpConnection();
        callConnection.setListener(callResponseListener);
        callConnection.setTimeout(5000);
        callConnection.setConnectTimeout(5000);
        callConnection.performHttpsRequest(url);
    }
    private String callName;
    /**
     * Allowed only in STATE_IN_CALL or STATE_STOPPING_CALL. An engine error is handled as a local
     * stop; success moves to stopping and leaves the rest to onCallStop.
     */
    public void stopCall(){
        if (rtcStatus.get() < STATE_IN_CALL){
            throw new IllegalStateException("Call stopCall on invalid state:"+rtcStatus.get());
        }
        isCalling = false;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "stop call");
                int errorCode = rtcWrapper.stopCall();
                if (errorCode < 0){
                    // On a negative result the client still returns to registered, detaches video
                    // and reports the stop with the error code.
                    rtcStatus.set(STATE_REGISTERED);//其实该调用失败了
                    rtcWrapper.getVideoSrcPin().disconnect(videoSinkPin, false);
                    sendEvent(RTC_EVENT_STOPPED, errorCode);
                    StatsReporter.getInstance().reportCallStop(uid, callName, errorCode);
                }else {
                    rtcStatus.set(STATE_STOPPING_CALL);
                }
            }
        });
    }
    /**
     * The engine result goes only to stats; the move to in-call comes through onCallStart.
     */
    public void answerCall(){
        if (rtcStatus.get() != STATE_INCOMING_CALL && rtcStatus.get() != STATE_IN_CALL && rtcStatus.get() != STATE_CALLING){
            throw new IllegalStateException("Call answerCall on invalid state:"+rtcStatus.get());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                int errorCode = rtcWrapper.answerCall();
                StatsReporter.getInstance().reportAnswer(uid, callName, errorCode);
            }
        });
    }
    /**
     * Valid only while ringing; no status change is made here.
     */
    public void rejectCall(){
        if (rtcStatus.get() != STATE_INCOMING_CALL){
            throw new IllegalStateException("Call rejectCall on invalid state:"+rtcStatus.get());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                int errorCode = rtcWrapper.rejectCall();
                StatsReporter.getInstance().reportReject(uid, callName, errorCode);
            }
        });
    }
    /**
     * Nulls the handler first, so any later sendEvent is dropped. The executor is shut down after
     * queuing the engine release, so queued tasks still run but later submissions are rejected and
     * this instance cannot be reused.
     */
    public void release(){
        isCalling = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        NetworkMonitor.getInstance().unregisterListener(networkChangeListener);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                rtcWrapper.registerEventListener(null);
                rtcWrapper.release();
            }
        });
        if (registerConnection != null){
            registerConnection.setListener(null);
            registerConnection.cancelHttpRequest();
        }
        if (callConnection != null){
            callConnection.setListener(null);
            callConnection.cancelHttpRequest();
        }
        executor.shutdown();
    }

    @Override
    public void onRegister(final int status) {
        Log.d(TAG, "onRegister status:" + status);
        if (status == RTC_RESPOSE_SUCCESS && rtcStatus.get() != STATE_IN_CALL) {
            //业务正常注册成功
            rtcStatus.set(STATE_REGISTERED);
            sendEvent(RTC_EVENT_REGISTED, null);
            if (registerPending && isCalling) {
                registerPending = false;
                startCall(callName);
            }else{
                registerPending = false;
            }
        }else{
            //注册异常,比如重复注册
            Log.d(TAG, "onRegister failed " + status + " or duplicate");
            //重置状态
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    rtcWrapper.uninit();
                    rtcStatus.set(STATE_IDLE);
                    sendEvent(RTC_ERROR_REGISTED_FAILED, status);
                }
            });
        }
        // Reported for both outcomes; videoBitrate fills two report arguments.
        StatsReporter.getInstance().reportRegister(uid, authString, rtcMode, audioSampleRate, fps, width, height,
                videoBitrate, videoBitrate, sdkVersion, status);
    }

    @Override
    public void onUnregister(int status) {
        Log.d(TAG, "onUnregister status:" + status);
        sendEvent(RTC_EVENT_UNREGISTED, status);
        StatsReporter.getInstance().reportUnregister(uid, status);
    }

    /**
     * Set by startCall and cleared on connect, failure, stop, unregister or release; the retry
     * branches in onCallStart and onRegister depend on it.
     */
    private boolean isCalling = false;
    /**
     * Set by reRegister and cleared only in onRegister; it also lets failed auth responses
     * schedule retries.
     */
    private boolean registerPending = false;
    /**
     * One limit shared by call retries after 486 and auth retries during a re-register.
     */
    private final int maxCallRetry = 10;
    private int callRetryCount = 0;
    private int registerRetryCount = 0;

    @Override
    public void onCallStart(int status) {
        Log.d(TAG, "onCallStart status:" + status);
        boolean callFailed = false;
        if (status == RTC_RESPOSE_SUCCESS){
            //正常接通
            if (handler != null){
                handler.removeCallbacks(retryCallRunnable);
            }
            isCalling = false;
            rtcStatus.set(STATE_IN_CALL);
            rtcWrapper.getVideoSrcPin().connect(videoSinkPin);
            sendEvent(RTC_EVENT_STARTED, null);
        }else if (status == RTC_RESPOSE_ERROR_TIMER_OUT_ && isCalling){
            // startCall sets isCalling to true, so clearing it afterwards makes a second 408 fall
            // into the failure branch.
            startCall(callName);
            isCalling = false;//仅仅重试一次
        }else if (status == RTC_RESPOSE_ERROR_CAN_NOT_CONNECT_CALLEE && isCalling){
            if (callRetryCount < maxCallRetry) {
                ++callRetryCount;
                if (handler != null){
                    handler.postDelayed(retryCallRunnable, 2000);
                }else{
                    callFailed = true;
                }
            }else{//超过限制次数
                callFailed = true;
            }
        }else if (status == 503 && isCalling){
            //503 不作为失败处理
        }else{
            //其他异常,直接置错误
            callFailed = true;
        }
        // A failed call returns to registered and sends an error with the engine status as detail.
        if (callFailed){
            callRetryCount = 0;
            isCalling = false;
            rtcStatus.set(STATE_REGISTERED);
            sendEvent(RTC_ERROR_STARTED_FAILED, status);
        }
        StatsReporter.getInstance().reportCallStart(uid, callName, status);
    }

    @Override
    public void onCallStop(final int status) {
        Log.d(TAG, "onCallStop status:" + status);
        isCalling = false;
        rtcStatus.set(STATE_REGISTERED);
        rtcWrapper.getVideoSrcPin().disconnect(videoSinkPin, false);
        sendEvent(RTC_EVENT_STOPPED, status);
        StatsReporter.getInstance().reportCallStop(uid, callName, status);
    }

    @Override
    public void onIncomingCall(String msg) {
        String callName  = parseCallName(msg);
        rtcStatus.set(STATE_INCOMING_CALL);
        sendEvent(RTC_EVENT_CALL_COMMING, callName);
    }

    @Override
    public void onServiceError() {
        if (rtcStatus.get() == STATE_IN_CALL) {
            stopCall();
        }
        rtcWrapper.getVideoSrcPin().disconnect(videoSinkPin, false);
        sendEvent(RTC_ERROR_SERVER_ERROR, null);
        StatsReporter.getInstance().reportError(uid, callName, RTC_RESPOSE_ERROR_CALL_BREAK);
    }

    @Override
    public void onDataChannelConnectChange(int status) {
        if (rtcStatus.get() == STATE_IN_CALL){
            stopCall();
        }
        rtcWrapper.getVideoSrcPin().disconnect(videoSinkPin, false);
        sendEvent(RTC_ERROR_CONNECT_FAIL, null);
        StatsReporter.getInstance().reportError(uid, callName, RTC_RESPOSE_ERROR_CALL_TIME_OUT);
    }

    @Override
    public void onAuthFailed() {
        sendEvent(RTC_ERROR_AUTH_FAILED, RTC_RESPOSE_ERROR_REGISTER_AUTH_FAILED);
        StatsReporter.getInstance().reportRegister(uid, authString, rtcMode, audioSampleRate, fps, width, height,
                videoBitrate, videoBitrate, sdkVersion, RTC_RESPOSE_ERROR_REGISTER_AUTH_FAILED);
    }

    /**
     * Bridges decoded remote frames from the engine to RTCIO's texture source pin.
     */
    private class VideoSinkPin extends SinkPin<ImgBufFrame> {
        @Override
        public void onFormatChanged(Object obj) {
            ImgBufFormat fmt = (ImgBufFormat)obj;
            ImgTexSrcPin srcPin = rtcIO.getImgSrcPin();
            // Recorded even when the pin is not connected, so getRemoteImgFormat always returns
            // the last remote size.
            remoteImgFormat = new ImgTexFormat(1, fmt.width, fmt.height);
            if (srcPin.isConnected()) {
                srcPin.onFormatChanged(remoteImgFormat);
            }
            if(rtcRemoteFormatListener != null) {
                rtcRemoteFormatListener.onFormatChanged();
            }

        }

        @Override
        public void onFrameAvailable(ImgBufFrame frame) {
            ImgTexSrcPin srcPin = rtcIO.getImgSrcPin();
            if (srcPin.isConnected()) {
                // Row stride is width*4, i.e. four bytes per pixel: a 640-wide frame has 2560-byte
                // rows.
                srcPin.updateFrame(frame.buf, frame.format.width * 4,
                        frame.format.width, frame.format.height);
            }
        }
        @Override
        public void onDisconnect(boolean recursive) {
            // N/A
        }
    }
    /**
     * Audio frames serve only as a clock for stats: once pts has moved at least STATS_INTERVAL
     * past the last report, engine counters are sent.
     */
    private class AudioSinkPin extends  SinkPin<AudioBufFrame>{
        private static final int STATS_INTERVAL = 5000;
        @Override
        public void onFormatChanged(Object format) {
            lastStatsPts = 0;
        }

        @Override
        public void onFrameAvailable(final AudioBufFrame frame) {
            // The first frame only sets the baseline. A frame whose pts is 0 leaves the baseline
            // unset, so the next frame sets it again.
            if (lastStatsPts == 0){
                lastStatsPts = frame.pts;
                return;
            }
            long deltaPts = frame.pts - lastStatsPts;
            StatsReporter reporter = StatsReporter.getInstance();
            if (deltaPts >= STATS_INTERVAL){
                RtcWrapper.MediaStatsInfo stats = rtcWrapper.getMediaStatsInfo();
                if (stats != null) {
                    reporter.reportStats(stats.videoSendBytes, stats.audioSendBytes, stats.videoRecvBytes, stats.audioRecvBytes,
                            stats.videoSendLost, stats.audioSendLost, stats.videoRecvLost, stats.audioRecvLost);
                }
                lastStatsPts = frame.pts;
            }
        }

        @Override
        public void onDisconnect(boolean b) {
            lastStatsPts = 0;
        }
    }

    /**
     * Holds the client weakly, so queued messages do not keep it alive. Code 0 reaches neither the
     * event nor the error listener.
     */
    private static class ClientHandler extends Handler{
        private final WeakReference<RTCClient> weakRtcMgt;
        public ClientHandler(RTCClient rtcMgt, Looper mainLooper) {
            super(mainLooper);
            weakRtcMgt = new WeakReference<>(rtcMgt);
        }
        @Override
        public void handleMessage(Message msg) {
            RTCClient rtcMgt = weakRtcMgt.get();
            if (rtcMgt == null) {
                return;
            }
            if (msg.what < 0){
                if (rtcMgt.rtcErrorListener != null) {
                    // Error details must be Integer; sendEvent with null info ends up as detail 0.
                    if (msg.obj != null) {
                        rtcMgt.rtcErrorListener.onError(msg.what, (Integer) msg.obj);
                    }else{
                        rtcMgt.rtcErrorListener.onError(msg.what, 0);
                    }
                }
            }else if (msg.what > 0) {
                if (rtcMgt.rtcEventListener != null) {
                    rtcMgt.rtcEventListener.onEventChanged(msg.what, msg.obj);
                }
            }
            // Runs in addition to the listener above; RTC_EVENT_STARTED maps to connected and the
            // stop, unregister and listed error codes map to disconnected.
            if (rtcMgt.rtcStatusListener != null) {
                switch (msg.what) {
                    case RTC_EVENT_STARTED:
                        rtcMgt.rtcStatusListener.onRTCConnected();
                        break;
                    case RTC_EVENT_STOPPED:
                    case RTC_ERROR_REGISTED_FAILED:
                    case RTC_ERROR_CONNECT_FAIL:
                    case RTC_ERROR_SERVER_ERROR:
                    case RTC_EVENT_UNREGISTED:
                        rtcMgt.rtcStatusListener.onRTCDisConnected();
                        break;
                }
            }
        }
    }
    /**
     * A 200 body must contain all seven keys, since JSONObject.get throws for a missing one, but
     * only token, sip_uid and domain are checked for emptiness.
     */
    private class AuthResponseListener implements HttpResponseListener {
        @Override
        public void onHttpResponse(KsyHttpResponse response) {
            if (response.getResponseCode() == RTC_RESPOSE_SUCCESS){
                try{
                    //获取一些登陆需要数据
                    JSONObject JO = new JSONObject(response.getData());
                    String password = (String) JO.get("token");
                    String user_id = (String) JO.get("sip_uid");
                    String domain = (String) JO.get("domain");
                    String turn_server = (String) JO.get("turn_server");
                    String turn_port = (String) JO.get("turn_port");
                    String turn_user = (String) JO.get("turn_user");
                    String turn_password = (String) JO.get("turn_password");

                    // Example: server "host" and port "3478" give "turn:host:3478".
                    String turnUrl = "turn:" + turn_server + ":" + turn_port;

                    if (TextUtils.isEmpty(password) || TextUtils.isEmpty(user_id) || TextUtils.isEmpty(domain)) {
                        onAuthParseFailed();
                    }else {
                        // Runs global init, then engine init, then register. A global init failure
                        // needs no uninit, later failures do. Only a successful register call sets
                        // registering; onRegister completes the step.
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                final int status = rtcWrapper.initializeAndroidGlobals(context, true, true, false);
                                if (status < 0) {
                                    onRegisterInitFailed(status, false);
                                }else {
                                    // The hardware flag is set in mode 1 or when the manufacturer
                                    // string matches the one checked here.
                                    boolean isHw = Build.MANUFACTURER.contains("Xiaomi") || rtcMode == 1;
                                    int init = rtcWrapper.init("sip:"+domain, true,
                                            isHw, width, height, fps,
                                            videoBitrate, audioBitrate, turnUrl, turn_user, turn_password,
                                            videoEncodeMode);
                                    if (init < 0) {
                                        onRegisterInitFailed(init, true);
                                    }else{
                                        int register = rtcWrapper.register(user_id, domain, password);
                                        if (register < 0){
                                            onRegisterInitFailed(register, true);
                                        }else{
                                            rtcStatus.set(STATE_REGISTERING);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }catch (JSONException e) {
                    onAuthParseFailed();
                }
            }else{
                // While a network-triggered re-register is pending, a failed auth response starts
                // another auth request 2 s later, at most maxCallRetry times after each network
                // change. registerPending is cleared only in onRegister.
                if (registerPending && registerRetryCount < maxCallRetry && handler != null){
                    ++registerRetryCount;
                    handler.postDelayed(retryRegisterRunnable, 2000);
                }
                // The error event is sent for each failed auth response, even when a retry was
                // just scheduled.
                sendEvent(RTC_ERROR_AUTH_FAILED, response.getResponseCode());
                StatsReporter.getInstance().reportRegister(uid, authString, rtcMode, audioSampleRate,
                        fps, width, height, videoBitrate, videoBitrate, sdkVersion, RTC_RESPOSE_ERROR_REGISTER_AUTH_FAILED);
            }
        }
    }
    /**
     * Rounds up to a multiple of align: alignUp(252, 8) = 259 / 8 * 8 = 256, while 256 stays 256.
     */
    private int alignUp(int value, int align){
        return (value + align - 1)/ align * align;
    }

    private void onAuthParseFailed(){
        Log.e(TAG, "RTC auth parse failed ");
        sendEvent(RTC_ERROR_AUTH_FAILED, RTC_RESPOSE_ERROR_REGISTER_AUTH_PARSE_FAILED);
        StatsReporter.getInstance().reportRegister(uid, authString, rtcMode, audioSampleRate, fps, width, height,
                videoBitrate, videoBitrate, sdkVersion, RTC_RESPOSE_ERROR_REGISTER_AUTH_PARSE_FAILED);
    }

    /**
     * Called from the executor thread during registration; needUnInit is false only when the
     * global init failed, before the engine was initialized.
     */
    private void onRegisterInitFailed(int error, boolean needUnInit){
        Log.d(TAG, "regist init failed " + error + " needUnit:" + needUnInit);
        if (needUnInit) {
            rtcWrapper.uninit();
        }
        rtcStatus.set(STATE_IDLE);
        sendEvent(RTC_ERROR_REGISTED_FAILED, error);
        StatsReporter.getInstance().reportRegister(uid, authString, rtcMode, audioSampleRate, fps, width, height,
                videoBitrate, videoBitrate, sdkVersion, error);
    }

    private class CallResponseListener implements HttpResponseListener {
        @Override
        public void onHttpResponse(KsyHttpResponse response) {
            // Only a 200 with a domain queues the engine dial. STATE_CALLING is set only when the
            // engine accepts, and the final result arrives through onCallStart.
            if (response.getResponseCode() == RTC_RESPOSE_SUCCESS){
                try{
                    JSONObject JO = new JSONObject(response.getData());
                    final String domain = (String) JO.get("domain");
                    if (!TextUtils.isEmpty(domain)) {
                        // The engine call is queued twice deep, so it runs after any task
                        // submitted between the outer and inner submission. An empty domain in a
                        // 200 response fails as a parse failure.
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                executor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        int errorCode = rtcWrapper.startCall(callName + uniqueName, domain);
                                        if (errorCode < 0) {
                                            sendEvent(RTC_ERROR_STARTED_FAILED, errorCode);
                                            StatsReporter.getInstance().reportCallStart(uid, callName, errorCode);
                                        }else {
                                            rtcStatus.set(STATE_CALLING);
                                        }
                                    }
                                });
                            }
                        });
                    }else{
                        throw new JSONException("empty domain");
                    }
                }catch (JSONException e) {
                    Log.e(TAG, "RTC start call failed ");
                    e.printStackTrace();
                    // Parse failure ends the attempt without changing rtcStatus.
                    isCalling = false;
                    sendEvent(RTC_ERROR_STARTED_FAILED, RTC_RESPOSE_ERROR_STARTED_FAILED_PARSE_FAILED);
                    StatsReporter.getInstance().
                            reportCallStart(uid, callName, RTC_RESPOSE_ERROR_STARTED_FAILED_PARSE_FAILED);
                }
            }else{
                // A non-200 response ends the attempt and passes the HTTP code as the error
                // detail.
                Log.e(TAG, "RTC start call failed:" + response.getResponseCode());
                isCalling = false;
                sendEvent(RTC_ERROR_STARTED_FAILED, response.getResponseCode());
                StatsReporter.getInstance().reportCallStart(uid, callName, response.getResponseCode());
            }
        }
    }

    /**
     * Does nothing after release. Null info posts a message without obj, which the error listener
     * receives as detail 0.
     */
    private void sendEvent(int type, Object info){
        if (handler != null){
            if (info != null){
                handler.obtainMessage(type, info).sendToTarget();
            }else{
                handler.obtainMessage(type).sendToTarget();
            }
        }
    }

    /**
     * A new connection and a network type change both force a re-register; a disconnect is only
     * logged.
     */
    private NetworkMonitor.NetworkChangeListener
            networkChangeListener = new NetworkMonitor.NetworkChangeListener(){
        @Override
        public void onNetworkConnected() {
            Log.d(TAG, "onNetworkConnected:" + NetworkMonitor.getInstance().getNetworkType());
            Log.d(TAG, "rtc status:" + rtcStatus.get());
            reRegister();
        }

        @Override
        public void onNetworkTypeChanged() {
            Log.d(TAG, "onNetworkTypeChanged" + NetworkMonitor.getInstance().getNetworkType());
            Log.d(TAG, "rtc status:" + rtcStatus.get());
            reRegister();
        }

        @Override
        public void onNetworkDisconnected() {
            Log.d(TAG, "onNetworkDisconnected");
        }
    };

    private void reRegister(){
        // Acts in every state except stopping call. A non-idle client is torn down like
        // unRegisterRTC, then registerRTC runs from the executor thread. registerPending is set
        // after registerRTC has only started the HTTPS request, and the retry counters restart
        // from zero.
        if (rtcStatus.get() <= STATE_IN_CALL){
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (rtcStatus.get() != STATE_IDLE) {
                        rtcWrapper.unregister();
                        rtcStatus.set(STATE_UNREGISTERING);
                        int errorCode = rtcWrapper.uninit();
                        rtcStatus.set(STATE_IDLE);
                        rtcWrapper.getVideoSrcPin().disconnect(videoSinkPin, false);
                        sendEvent(RTC_EVENT_UNREGISTED, errorCode);
                    }
                    registerRTC();
                    registerPending = true;
                    callRetryCount = 0;
                    registerRetryCount = 0;
                }
            });
        }
    }

    //解析来电信息中 ':' 与 '@' 之间的名字
    private String parseCallName(String msg){
        // Takes the text after the last ':' before the first '@'. Example: "sip:bobapp1@host" with
        // uniqueName "app1" returns "bobapp1" and sets callName to "bob". Without '@', or with an
        // empty name, the whole message is returned and stored.
        if (msg != null) {
            int i;
            int j = 0;
            for (i = 0; i < msg.length(); i++) {
                if (msg.charAt(i) == ':') {
                    j = i + 1;
                }
                if (msg.charAt(i) == '@') {
                    break;
                }
            }
            if (j >=0 && i < msg.length() &&j < i){
                msg = msg.substring(j, i);
                if (msg != null && msg.contains(uniqueName)) {
                    callName = msg.substring(0, msg.indexOf(uniqueName));
                } else if (msg != null) {
                    callName = msg;
                }
            }else{
                callName = msg;
            }
        }
        return msg;
    }

    /**
     * Posted on the main looper 2 s after a 486; it dials only if the client is still at least
     * registered.
     */
    private Runnable retryCallRunnable = new Runnable() {
        @Override
        public void run() {
            if (rtcStatus.get() >= STATE_REGISTERED){
                startCall(callName);
            }
        }
    };

    /**
     * Posted 2 s after a failed auth response while a network re-register is pending.
     */
    private Runnable retryRegisterRunnable = new Runnable() {
        @Override
        public void run() {
            // Only a client still unregistered asks again; registerRTC throws in a call state.
            if (rtcStatus.get() == STATE_IDLE){
                registerRTC();
            }
        }
    };
}
