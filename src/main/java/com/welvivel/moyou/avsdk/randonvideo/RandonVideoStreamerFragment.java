/*
 * Runs the local camera side of a one-to-one video screen: it builds a push URL from the user's
 * upload address and the activity's intent extras, configures an RTC streamer to show the camera
 * in a TextureView, and reacts to the streamer's info and error callbacks. onCreateView must run
 * first, because initRecord creates mStreamer and mMainHandler, which every lifecycle callback and
 * button handler then uses. onResume and onPause start and stop the preview and flip a resumed
 * flag that delayed retries check. The fragment shares state with its host activity, reading and
 * writing its rtcHelper flags and changing its views and button icons. onDestroy ends the RTC
 * call, unregisters, unmutes music and releases the streamer.
 */
package com.welvivel.moyou.avsdk.randonvideo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.jack.utils.Trace;
import com.jack.utils.Utils;
import com.ksyun.media.rtc.kit.KSYRtcStreamer;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Create through newInstance: onCreateView reads START_AUTO_KEY from getArguments(), which is null
 * for a bare constructor call and would throw there.
 */
public class RandonVideoStreamerFragment extends BaseFragment {


    public static String START_AUTO_KEY = "START_AUTO_KEY";


    /**
     * When true, the camera-init info event sets the activity's rtcHelper.recording.
     */
    public boolean startAuto = false;

    private RandonVideoActivity mActivity;

    private View root_view;

    public KSYRtcStreamer mStreamer;

    private Handler mHandler;
    public Handler mMainHandler;
    /**
     * Set true only after onResume has started the preview and resumed the streamer, and false in
     * onPause; the 5 s camera retry in the error listener checks it.
     */
    private volatile boolean mAcitivityResumed = false;//尽量避免activity不在operate时调用KSYStreamer
    /**
     * These two flags record which encoders have already failed, so handleEncodeError can choose
     * compat mode once both have. Nothing in the shown code resets them.
     */
    private boolean mHWEncoderUnsupported;
    private boolean mSWEncoderUnsupported;


    /**
     * Request code for the camera, audio and storage request; the result goes to the host activity
     * because mActivity is the one asking.
     */
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;


    ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Logs each event under a name. Code 1000, logged as camera init done, also hides the loading
     * background that onResume shows, so the loading cover clears again after every resume.
     */
    private KSYStreamer.OnInfoListener mOnInfoListener_stream = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 0:
                    Trace.d("KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    break;
                case 3001:
                    Trace.d("KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                    break;
                case 3002:
                    // msg1 is divided with integer division, so a msg1 of 1250999 logs as 1250.
                    Trace.d("BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    Trace.d("BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                case 1000:
                    Trace.d("KSY_STREAMER_CAMERA_INIT_DONE");
                    if (startAuto) {
                        mActivity.rtcHelper.recording = true;
                    }
                    if (!mActivity.rtcHelper.is_register) {}
                    mActivity.findViewById(R.id.loading_bg).setVisibility(View.GONE);
                    // is_first_time_init makes the start-match layout appear only on the first
                    // camera init of this fragment instance, not on later inits after a resume.
                    if (is_first_time_init) {
                        is_first_time_init = false;
                        View start_match_ly = mActivity.findViewById(R.id.start_match_ly);
                        start_match_ly.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    Trace.d("OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };

    public boolean is_first_time_init = true;

    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            switch (what) {
                case -1003:
                    Trace.d("KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1004:
                    Trace.d("KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1011:
                    Trace.d("KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1008:
                    Trace.d("KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -2001:
                    Trace.d("KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2002:
                    Trace.d("KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2006:
                    Trace.d("KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -1009:
                    Trace.d("KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                    break;
                case -1006:
                    Trace.d("KSY_STREAMER_ERROR_CONNECT_FAILED");
                    break;
                case -1010:
                    Trace.d("KSY_STREAMER_ERROR_PUBLISH_FAILED");
                    break;
                case -1007:
                    Trace.d("KSY_STREAMER_ERROR_CONNECT_BREAKED");
                    break;
                case -2003:
                    Trace.d("KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2005:
                    Trace.d("KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -2004:
                    Trace.d("KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                default:
                    Trace.d("what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }

            // This second switch decides recovery; the first only logs. For -2006 (logged as
            // camera server died), the preview is stopped and retried after 5 s through the
            // permission check, so a revoked permission is requested again instead of the camera
            // being started directly. A paused screen leaves the retry to onResume.
            switch (what) {
                case -2006: {
                    mStreamer.stopCameraPreview();
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAcitivityResumed)
                                startCameraPreviewWithPermCheck();
                        }
                    }, 5000);
                    break;
                }
                // Camera and audio-recorder errors other than -2006 are only logged; the stream is
                // not restarted.
                case -2005:
                case -2003:
                case -2002:
                case -2001:
                    break;
                // There is no break here, so after handleEncodeError changes the encode method
                // these codes fall into default and also get the stop and the restart 3 s later.
                case -1004:
                case -1003:
                    handleEncodeError();
                // Every unlisted code, including the connect and publish errors, stops the stream
                // and schedules a restart; onDestroy drops still-pending restarts through
                // removeCallbacksAndMessages.
                default: {
                    stopStream();
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startStream();
                        }
                    }, 3000);
                    break;
                }
            }
        }
    };

    /**
     * Receives the stats log lines produced because initRecord turns on the stream stat module,
     * and writes them to Trace.
     */
    private StatsLogReport.OnLogEventListener mOnLogEventListener_stream = new StatsLogReport.OnLogEventListener() {
        @Override
        public void onLogEvent(StringBuilder singleLogContent) {
            Trace.d("***onLogEvent : " + singleLogContent.toString());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root_view = inflater.inflate(R.layout.randon_streamer_fragment, null);

        startAuto = getArguments().getBoolean(START_AUTO_KEY);
        // The cast ties this fragment to RandonVideoActivity; another host activity would throw
        // ClassCastException here.
        mActivity = (RandonVideoActivity) getActivity();

        // initRecord must run here, before onResume, because it creates the mStreamer and
        // mMainHandler that onResume uses.
        initRecord();
        return root_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview is started, or permissions are requested, before the streamer resumes; the
        // loading background stays up until the camera-init info event hides it.
        startCameraPreviewWithPermCheck();
        mStreamer.onResume();
        mAcitivityResumed = true;
        mActivity.findViewById(R.id.loading_bg).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing mAcitivityResumed makes a pending -2006 retry skip the preview; onResume starts
        // it again.
        mStreamer.onPause();
        mStreamer.stopCameraPreview();
        mAcitivityResumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Trace.d("RandonVideoStreamerFragment onDestroy");
        // The call is stopped before RTC is unregistered, and both happen before the stream stops
        // and the streamer is released last.
        if (mActivity.rtcHelper.is_linkingRtc) {
            Trace.d("RandonVideoStreamerFragment stopCall");
            mStreamer.getRtcClient().stopCall();
        }
        if (mActivity.rtcHelper.is_register) {
            mStreamer.getRtcClient().unRegisterRTC();
            mActivity.rtcHelper.is_register = false;
        }
        mStreamer.stopStream();
        // Drops queued retries and restarts so none runs against the streamer after release.
        mMainHandler.removeCallbacksAndMessages(null);
        // Undoes the music-stream mute that onSoundClick sets, because that mute is device-wide
        // and would outlast this screen.
        if (!isSoundOpened) {
            AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
        }
        mStreamer.release();
        executorService.shutdownNow();
    }

    private long vdoid_time;
    public String live_url;

    public void initRecord() {
        // Without the extra, vdoid falls back to the current time in epoch seconds.
        vdoid_time = mActivity.getIntent().getLongExtra(RandonVideoActivity.GET_VDOID_KEY, System.currentTimeMillis() / 1000);
        Trace.d("vdoid_time:" + vdoid_time);
        // Example: upload base "B", uid extra "42", vdoid 123 gives "B/42?vdoid=123". The fallback
        // appends the uid to live_root_url with no slash inserted, unlike this branch.
        if (AULiveApplication.getUserInfo().getUpLiveUrl() != null)
            live_url = AULiveApplication.getUserInfo().getUpLiveUrl() + "/" + mActivity.getIntent().getStringExtra(RandonVideoActivity.GET_UID_KEY) + "?vdoid=" + vdoid_time;
        else
            live_url = RandonVideoActivity.live_root_url + mActivity.getIntent().getStringExtra(RandonVideoActivity.GET_UID_KEY) + "?vdoid=" + vdoid_time;
        mCameraPreview = (TextureView) root_view.findViewById(R.id.camera_preview);
        mMainHandler = new Handler();

        mStreamer = new KSYRtcStreamer(getContext());
        // live_url always ends with "?vdoid=" and a number, so it is never empty here and setUrl
        // always runs.
        if (!TextUtils.isEmpty(live_url)) {
            mStreamer.setUrl(live_url);
        }
        // Preview and target fps are both 15; a value of 0 or less would skip both setters and
        // keep the streamer's defaults.
        int preview_fps = 15;
        if (preview_fps > 0) {
            mStreamer.setPreviewFps(preview_fps);
            mStreamer.setTargetFps(preview_fps);
        }

        int vid_bitrate = 800; // Kbps

        if (vid_bitrate > 0) {
            // Only the middle argument comes from vid_bitrate; 600 and 200 are fixed.
            mStreamer.setVideoKBitrate(600, vid_bitrate, 200);
        }

        mStreamer.setAudioKBitrate(48);
        mStreamer.setPreviewResolution(1);
        mStreamer.setTargetResolution(1);


        Trace.d("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // hardware encoding
        mStreamer.setEncodeMethod(2);

        mStreamer.setEnableStreamStatModule(true);

        // landscape is a constant false, so rotation is always 0.
        boolean landscape = false;
        if (landscape) {
            mStreamer.setRotateDegrees(90);
        } else {
            mStreamer.setRotateDegrees(0);
        }
        mStreamer.setFrontCameraMirror(true);

        mStreamer.setDisplayPreview(mCameraPreview);
        mStreamer.setEnableStreamStatModule(true);
        mStreamer.setOnInfoListener(mOnInfoListener_stream);
        mStreamer.setOnErrorListener(mOnErrorListener);
        mStreamer.setOnLogEventListener(mOnLogEventListener_stream);
        mStreamer.enableDebugLog(false);
        mStreamer.setEnableImgBufBeauty(true);
        // If the filter set below reports an error, the filter manager is switched to filter 0
        // instead.
        mStreamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int what) {
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0); //切换滤镜
            }
        });
        mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 20); //切换滤镜
    }

    private void startStream() {

    }

    private void stopStream() {

    }

    private void setCameraAntiBanding50Hz() {
        // Parameters are read, changed and written back as a whole; a null result skips the
        // change.
        Camera.Parameters parameters = mStreamer.getCameraCapture().getCameraParameters();
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            mStreamer.getCameraCapture().setCameraParameters(parameters);
        }
    }

    // encode methods: 2 = hardware, 3 = software, 1 = software compat
    private void handleEncodeError() {
        // Trace from the start value 2: the first error marks hardware bad and, software not yet
        // bad, picks 3; an error in 3 then marks software bad and, hardware already bad, picks 1.
        // In mode 1 neither branch matches and nothing changes.
        int curEncMethod = mStreamer.getVideoEncodeMethod();

        if (curEncMethod == 2) {
            mHWEncoderUnsupported = true;
            if (mSWEncoderUnsupported) {
                mStreamer.setEncodeMethod(1);
                Trace.d("Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mStreamer.setEncodeMethod(3);
                Trace.d("Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (curEncMethod == 3) {
            mSWEncoderUnsupported = true;
            if (mHWEncoderUnsupported) {
                mStreamer.setEncodeMethod(1);
                Trace.d("Got SW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mStreamer.setEncodeMethod(2);
                Trace.d("Got SW encoder error, switch to HARDWARE mode");
            }
        }
    }

    public TextureView mCameraPreview;

    private void startCameraPreviewWithPermCheck() {
        int cameraPerm = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO);
        // If either permission is missing the preview is not started here; on M and later camera,
        // audio and read-storage are requested together, and older versions only get a crouton
        // message.
        if (cameraPerm != PackageManager.PERMISSION_GRANTED ||
                audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(mActivity, permissions, PERMISSION_REQUEST_CAMERA_AUDIOREC);
            } else {
                Trace.d("No CAMERA or AudioRecord permission, please check");
                Utils.showCroutonText(mActivity, "没有视频权限,请查看是否打开");
            }
        } else {
            mStreamer.startCameraPreview();
        }
    }

    /**
     * Button states for the toggles below; isSoundOpened is also read in onDestroy to decide
     * whether to unmute.
     */
    private boolean isfrontOpened = true;
    private boolean isMikeFengOpened = true;
    private boolean isSoundOpened = true;
    private boolean isFlashOpened = false;

    public void onSwitchCamClick() {

        // isfrontOpened tracks the camera as front at start, with each click swapping cameras and
        // flipping the flag.
        if (isfrontOpened) {
            mStreamer.switchCamera();
            mActivity.change_camara.setBackgroundResource(R.drawable.onetoone_camera_change);
            isfrontOpened = false;
        } else {
            mActivity.change_camara.setBackgroundResource(R.drawable.onetoone_camera_change);
            mStreamer.switchCamera();
            isfrontOpened = true;
        }
    }

    public void onMikeFengClick() {
        if (isMikeFengOpened) {
            // Mutes only the streamer's outgoing audio, unlike onSoundClick, which mutes local
            // playback for the device.
            mStreamer.setMuteAudio(true);
            mActivity.no_mikefeng.setBackgroundResource(R.drawable.onetoone_no_mike_2);
            isMikeFengOpened = false;
        } else {
            mActivity.no_mikefeng.setBackgroundResource(R.drawable.onetoone_no_mike_1);
            mStreamer.setMuteAudio(false);
            isMikeFengOpened = true;
        }

    }

    /**
     * This mutes the device music stream through AudioManager, not just the streamer's own audio;
     * onDestroy turns it back on.
     */
    public void onSoundClick() {
        if (isSoundOpened) {
            AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
            mActivity.no_sound.setBackgroundResource(R.drawable.onetoone_no_sound);
            isSoundOpened = false;
        } else {
            AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
            mActivity.no_sound.setBackgroundResource(R.drawable.onetoone_no_sound_1);
            isSoundOpened = true;
        }

    }

    public void onFlashClick() {
        // isFlashOpened is only this fragment's record of the torch state, flipped on each click.
        if (isFlashOpened) {
            mStreamer.toggleTorch(false);
            isFlashOpened = false;
        } else {
            mStreamer.toggleTorch(true);
            isFlashOpened = true;
        }
    }

    private String md5(String string) {
        byte[] hash;
        try {
            // string.getBytes uses the platform default charset, so non-ASCII input hashes
            // according to that charset.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Bytes below 0x10 get a leading zero so each byte gives two digits, for example 0x0A
            // becomes "0a" and the result is always 32 lowercase hex characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }


    public void openRTCFragment(RandonVideoActivity act) {
        FragmentTransaction transaction = act.getSupportFragmentManager().beginTransaction();
        // Replaces whatever sits in camera_preview_ly with this fragment; commitAllowingStateLoss
        // lets this run after the activity has saved its state, at the risk of the change being
        // lost on restore.
        transaction.replace(R.id.camera_preview_ly, this).commitAllowingStateLoss();
        act.findViewById(R.id.camera_preview_ly).setVisibility(View.VISIBLE);
    }

    public void closeRTCFragment(RandonVideoActivity act) {

        // Only hides the container; the fragment stays attached, so its streamer is not paused or
        // released here.
        act.findViewById(R.id.camera_preview_ly).setVisibility(View.GONE);
    }

    public static final RandonVideoStreamerFragment newInstance(boolean startAuto) {
        RandonVideoStreamerFragment f = new RandonVideoStreamerFragment();
        // The Bundle holds just the START_AUTO_KEY flag that onCreateView reads back.
        Bundle bdl = new Bundle(2);
        bdl.putBoolean(START_AUTO_KEY, startAuto);
        f.setArguments(bdl);
        return f;
    }
}
