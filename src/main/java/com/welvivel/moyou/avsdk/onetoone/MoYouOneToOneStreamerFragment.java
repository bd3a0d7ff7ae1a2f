/*
 * Runs the local camera side of a one-to-one video call. It builds a KMCAgoraStreamer, sets up
 * preview, encoding and a beauty filter, authorizes the streamer on a background thread, and joins
 * an RTC channel with the remote picture as the main screen. onCreateView must run first, because
 * initRecord creates mStreamer, which every other method uses. The lifecycle callbacks then start
 * and stop the camera preview, and onDestroy releases the streamer. The info and error listeners
 * update the hosting MoYouOneToOneActivity, switch encoders after encoder failures and schedule
 * retries on mMainHandler, while the up-mike and down-mike POST requests report the call state to
 * the server.
 */
package com.welvivel.moyou.avsdk.onetoone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.ksyun.mc.agoravrtc.KMCAuthResultListener;
import com.ksyun.mc.agoravrtc.MediaManager;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.randonvideo.MikeEntity;
import com.welvivel.moyou.avsdk.onetoone.kit.KMCAgoraStreamer;
import com.welvivel.moyou.avsdk.onetoone.kit.KMCAgoraVRTCClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MoYouOneToOneStreamerFragment extends BaseFragment {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this code.
     */
    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;
    /**
     * Push URL built once in initRecord from the user's upload URL (or the activity's root URL),
     * the called uid and vdoid_time.
     */
    public String live_url;
    public static String START_AUTO_KEY = "START_AUTO_KEY";
    public GLSurfaceView mCameraPreview;
    private boolean mSWEncoderUnsupported;
    private boolean mHWEncoderUnsupported;
    public Handler mMainHandler;
    private View root_view;

    /**
     * These four flags mirror the on-screen toggles; each click handler flips its flag after
     * acting, so the flag always names the state currently applied.
     */
    private boolean isfrontOpened = true;
    private boolean isMikeFengOpened = true;
    private boolean isSoundOpened = true;
    private boolean isFlashOpened = false;
    public boolean startAuto = false;
    /**
     * Volatile because it is read inside a Runnable posted with a delay; it is true only between
     * onResume and onPause, so delayed preview restarts are skipped while the screen is paused.
     */
    private volatile boolean mAcitivityResumed = false;
    /**
     * Call id in seconds, taken from the intent or, when absent, the current time divided by 1000.
     */
    private long vdoid_time;
    private boolean landscape;
    public KMCAgoraStreamer mStreamer;
    /**
     * Taken from the global AULiveApplication.mOneToOneActivity, so that activity must be set
     * before onCreateView runs.
     */
    private MoYouOneToOneActivity mMoYouOneToOneActivity;
    MediaManager mediaManager;
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Authorization state: -100 while pending (reset on each onCreateView), 200 after onSuccess,
     * -1 after onFailure; it is written from the SDK callback rather than the main thread.
     */
    public int register_stat = -100;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset before initRecord starts a new authorization, so a result from an earlier view
        // cannot be mistaken for this one.
        register_stat = -100;
        root_view = inflater.inflate(R.layout.streamer_fragment, null);
        // getArguments() is non-null only when the fragment was made through newInstance, which
        // stores this key.
        startAuto = getArguments().getBoolean(START_AUTO_KEY);
        mMoYouOneToOneActivity = AULiveApplication.mOneToOneActivity;
        // initRecord looks up the preview view in root_view, so the inflate above must come first.
        initRecord();
        return root_view;
    }

    private void startStream() {
    }

    private void stopStream() {
    }

    private KSYStreamer.OnInfoListener mOnInfoListener_stream = new KSYStreamer.OnInfoListener() {

        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 3001:
                    Trace.d("KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                    break;
                case 0:
                    Trace.d("KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    break;
                case 1:
                    Trace.d("KSY_STREAMER_OPEN_FILE_SUCCESS");
                    break;
                case 1000:
                    Trace.d("KSY_STREAMER_CAMERA_INIT_DONE");
                    // Once the camera is up, a fragment created with startAuto marks the helper as
                    // recording.
                    if (startAuto) {
                        mMoYouOneToOneActivity.rtcHelper.recording = true;
                    }
                    // The creator of the call only gets the answer button; the other side starts
                    // fetching the RTC info for the peer uid and its own uid right away.
                    if (mMoYouOneToOneActivity.is_creater) {
                        mMoYouOneToOneActivity.call_root_views.findViewById(R.id.anser_call).setVisibility(View.VISIBLE);
                    } else {
                        mMoYouOneToOneActivity.rtcHelper.playerRTCInfo(AULiveApplication.oneToOneUid, AULiveApplication.getUserInfo().getUid());

                    }
                    // The loading cover stays until this first camera-ready event, whichever
                    // branch above ran.
                    mMoYouOneToOneActivity.findViewById(R.id.loading_bg).setVisibility(View.GONE);

                    break;
                case 3002:
                    Trace.d("BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    Trace.d("BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                default:
                    Trace.d("OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };

    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {

        @Override
        public void onError(int what, int msg1, int msg2) {
            // The first switch only logs a readable name; the second decides the recovery, so a
            // code may match in both.
            switch (what) {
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
                case -2004:
                    Trace.d("KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                case -1004:
                    Trace.d("KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1003:
                    Trace.d("KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1008:
                    Trace.d("KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1011:
                    Trace.d("KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -2003:
                    Trace.d("KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2005:
                    Trace.d("KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                case -2002:
                    Trace.d("KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2001:
                    Trace.d("KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2006:
                    Trace.d("KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2007:
                    Trace.d("KSY_STREAMER_CAMERA_ERROR_EVICTED");
                    break;
                default:
                    Trace.d("what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }
            switch (what) {
                case -2001:
                case -2002:
                case -2005:
                case -2003:
                case -4004:
                case -4003:
                case -4002:
                case -4001:
                case -4000:
                    // Camera and audio-recorder failures, and the -4000 to -4004 codes, are only
                    // logged; the streamer's own restart setting from initRecord is left to act.
                    break;
                case -2006:
                    // The preview is stopped first and reopened after 5000 ms, through the
                    // permission check, so it is not restarted without the grants; a paused
                    // screen reopens it in onResume instead.
                    mStreamer.stopCameraPreview();
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAcitivityResumed)
                                startCameraPreviewWithPermCheck();
                        }
                    }, 5000);
                    break;
                case -1004:
                case -1003:
                    // The encoder is switched before the restart, so the stream posted 3000 ms
                    // later comes back with the other encoder.
                    handleEncodeError();
                    stopStream();
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startStream();
                        }
                    }, 3000);
                    break;
                default:
                    // Any other error stops the stream and posts a restart after 3000 ms;
                    // onDestroy clears these posts so none runs after release.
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
    };

    private void setCameraAntiBanding50Hz() {
        // getCameraParameters can return null (for example, before the camera is open), in which
        // case nothing is changed.
        Camera.Parameters parameters = mStreamer.getCameraCapture().getCameraParameters();
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            mStreamer.getCameraCapture().setCameraParameters(parameters);
        }
    }

    /**
     * Alternates between the HARDWARE (2) and SOFTWARE (3) methods named in the logs, and drops to
     * SOFTWARE_COMPAT (1) once both have failed. Example: HW fails first, so HW is marked and the
     * method becomes 3; if SW then fails, HW is already marked, so the method becomes 1. With any
     * other current method nothing changes.
     */
    private void handleEncodeError() {
        int encodeMethod = mStreamer.getVideoEncodeMethod();
        if (encodeMethod == 2) {
            mHWEncoderUnsupported = true;
            if (mSWEncoderUnsupported) {
                mStreamer.setEncodeMethod(1);
                Trace.d("Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mStreamer.setEncodeMethod(3);
                Trace.d("Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (encodeMethod == 3) {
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

    private StatsLogReport.OnLogEventListener mOnLogEventListener_stream = new StatsLogReport.OnLogEventListener() {

        @Override
        public void onLogEvent(StringBuilder singleLogContent) {
            Trace.d("***onLogEvent : " + singleLogContent.toString());
        }
    };


    /**
     * Checks both grants against the activity; the preview starts at once only when both are held,
     * otherwise API 23+ asks for them and older versions just show a message.
     */
    private void startCameraPreviewWithPermCheck() {
        int cameraPerm = ActivityCompat.checkSelfPermission(mMoYouOneToOneActivity,
                Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(mMoYouOneToOneActivity,
                Manifest.permission.RECORD_AUDIO);
        if (cameraPerm != PackageManager.PERMISSION_GRANTED
                || audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                // READ_EXTERNAL_STORAGE is requested along with the two checked permissions, in
                // this order, which fixes the index of each entry in grantResults.
                String[] permissions = {
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                ActivityCompat.requestPermissions(mMoYouOneToOneActivity,
                        permissions,
                        PERMISSION_REQUEST_CAMERA_AUDIOREC);
            } else {
                Trace.d("No CAMERA or AudioRecord permission, please check");
                Utils.showCroutonText(mMoYouOneToOneActivity, "没有视频权限,请查看是否打开");
            }
        } else {
            mStreamer.startCameraPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA_AUDIOREC:
                // Only grantResults[0], the CAMERA entry, decides here; the RECORD_AUDIO result is
                // not checked before starting the preview.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStreamer.startCameraPreview();
                } else {
                    // Permission was denied or request was cancelled
                    Trace.e("No CAMERA or AudioRecord permission");
                    Utils.showMessage("获取相机权限失败!");
                }
                // Returns for this request code only; other codes fall out of the switch with no
                // action.
                return;
        }
    }

    public void onSwitchCamClick() {
        // Both branches call switchCamera and set the same background; only the flag tells which
        // camera is now in use.
        if (isfrontOpened) {
            mStreamer.switchCamera();
            mMoYouOneToOneActivity.change_camara.setBackgroundResource(R.drawable.onetoone_camera_change);
            isfrontOpened = false;
        } else {
            mMoYouOneToOneActivity.change_camara.setBackgroundResource(R.drawable.onetoone_camera_change);
            mStreamer.switchCamera();
            isfrontOpened = true;
        }
    }

    public void onMikeFengClick() {

        if (isMikeFengOpened) {
            // setMuteAudio mutes what the streamer sends, not local playback; onSoundClick handles
            // playback.
            mStreamer.setMuteAudio(true);
            mMoYouOneToOneActivity.no_mikefeng.setBackgroundResource(R.drawable.onetoone_no_mike_2);
            isMikeFengOpened = false;
        } else {
            mMoYouOneToOneActivity.no_mikefeng.setBackgroundResource(R.drawable.onetoone_no_mike_1);
            mStreamer.setMuteAudio(false);
            isMikeFengOpened = true;
        }
    }

    /**
     * setStreamMute acts on the device-wide STREAM_MUSIC, so it silences every app using that
     * stream, not only this call, until it is turned back on here or in onDestroy.
     */
    public void onSoundClick() {
        if (isSoundOpened) {
            //mute  true，  关闭声音
            AudioManager audioManager2 = (AudioManager) mMoYouOneToOneActivity.getSystemService(Context.AUDIO_SERVICE);
            audioManager2.setStreamMute(AudioManager.STREAM_MUSIC, true);
            mMoYouOneToOneActivity.no_sound.setBackgroundResource(R.drawable.onetoone_no_sound);
            isSoundOpened = false;
        } else {
            AudioManager audioManager2 = (AudioManager) mMoYouOneToOneActivity.getSystemService(Context.AUDIO_SERVICE);
            audioManager2.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mMoYouOneToOneActivity.no_sound.setBackgroundResource(R.drawable.onetoone_no_sound_1);
            isSoundOpened = true;
        }

    }


    public void onFlashClick() {
        // The torch toggles blindly from the flag, so the flag goes out of step if the torch was
        // changed elsewhere or the camera has none.
        if (isFlashOpened) {
            mStreamer.toggleTorch(false);
            isFlashOpened = false;
        } else {
            mStreamer.toggleTorch(true);
            isFlashOpened = true;
        }
    }

    private void onFrontMirrorChecked(boolean isChecked) {
        mStreamer.setFrontCameraMirror(isChecked);
    }


    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, two digits per byte, 32
     * characters in all. Each byte is masked with 0xFF so negative values count as 0 to 255, and a
     * leading "0" is added below 0x10: byte 0x0A gives "0a", byte -1 gives "ff".
     */
    private String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview is started (or the permission dialog shown) before the streamer is resumed,
        // and the flag is set last.
        startCameraPreviewWithPermCheck();
        mStreamer.onResume();
        mAcitivityResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the streamer and stops the camera before the offscreen-preview call, which is
        // sized to the current preview dimensions.
        mStreamer.onPause();
        mStreamer.stopCameraPreview();
        /* use last frame as preview image display in later startCameraPreview */
        mStreamer.setOffscreenPreview(mStreamer.getPreviewWidth(),
                mStreamer.getPreviewHeight());
        // Cleared so that a pending server-died retry skips restarting the preview while the
        // screen is paused.
        mAcitivityResumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Trace.d("MoYouOneToOneStreamerFragment onDestroy");
        // RTC is stopped only while a link is active; the push stream is stopped unconditionally.
        if (mMoYouOneToOneActivity.rtcHelper.is_linkingRtc) {
            Trace.d("MoYouOneToOneStreamerFragment stopCall");
            mStreamer.stopRTC();
        }
        mStreamer.stopStream();
        // STREAM_MUSIC is unmuted only if this screen left it muted, so the device is not left
        // silent after the call.
        if (!isSoundOpened) {
            AudioManager audioManager = (AudioManager) mMoYouOneToOneActivity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }

        if (mMainHandler != null) {
            // Drops every pending restart Runnable before release, so none reaches the released
            // streamer.
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        mStreamer.setOnLogEventListener(null);
        // Let's release the Streamer.
        mStreamer.release();

        // shutdownNow stops new tasks and interrupts any task that is running.
        executorService.shutdownNow();
    }

    public void initRecord() {
        // getLongExtra falls back to the current time in seconds when the intent has no id.
        vdoid_time = mMoYouOneToOneActivity.getIntent().getLongExtra(MoYouOneToOneActivity.GET_VDOID_KEY, System.currentTimeMillis() / 1000);
        Trace.d("vdoid_time:" + vdoid_time);
        if (AULiveApplication.getUserInfo().getUpLiveUrl() != null) {
            live_url = AULiveApplication.getUserInfo().getUpLiveUrl() + "/" + mMoYouOneToOneActivity.getIntent().getStringExtra(MoYouOneToOneActivity.GET_UID_KEY) + "?vdoid=" + vdoid_time;
        } else {
            live_url = MoYouOneToOneActivity.live_root_url + mMoYouOneToOneActivity.getIntent().getStringExtra(MoYouOneToOneActivity.GET_UID_KEY) + "?vdoid=" + vdoid_time;
        }
        mCameraPreview = (GLSurfaceView) root_view.findViewById(R.id.camera_preview);
        mMainHandler = new Handler();
        mStreamer = new KMCAgoraStreamer(AULiveApplication.mOneToOneActivity);
        // authorize runs on its own thread, so register_stat and mediaManager are set later, and
        // both stay unset until the listener answers.
        new Thread() {
            @Override
            public void run() {
                String token = "YOUR_KMC_AUTH_TOKEN";
                mStreamer.authorize(token, new KMCAuthResultListener() {
                    @Override
                    public void onSuccess() {
                        register_stat = 200;
                        // mediaManager exists only after a successful authorization; code that
                        // uses it must first see register_stat == 200.
                        mediaManager = mStreamer.getmRTCClient().getmRTCWrapper().getMediaManager();
                        mediaManager.getRtcEngine().setSpeakerphoneVolume(150);
                        Trace.d("鉴权成功");
                    }

                    @Override
                    public void onFailure(int errCode) {
                        register_stat = -1;
                        Trace.d("鉴权失败！  错误码: " + errCode);
                    }
                });
            }
        }.start();


        if (!TextUtils.isEmpty(live_url)) mStreamer.setUrl(live_url);
        // These are fixed values, so both guards are always true; they keep the same shape if the
        // values come from settings.
        int cameraFps = 15;
        if (cameraFps > 0) {
            mStreamer.setPreviewFps(cameraFps);
            mStreamer.setTargetFps(cameraFps);
        }
        int videoKbps = 800;
        if (videoKbps > 0) {
            // videoKbps (800) is passed as the middle argument, between 600 and 200.
            mStreamer.setVideoKBitrate(600, videoKbps, 200);
        }
        mStreamer.setAudioKBitrate(48);
        mStreamer.setPreviewResolution(1);
        mStreamer.setTargetResolution(1);
        Trace.d("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // Starts with method 2, the HARDWARE one, so handleEncodeError first moves to SOFTWARE on
        // an encoder error.
        mStreamer.setEncodeMethod(2);
        mStreamer.setEnableStreamStatModule(true);
        landscape = false;
        // landscape is fixed to false here, so the rotation is 0 and startRTC takes the portrait
        // sub-screen rectangle.
        mStreamer.setRotateDegrees(landscape ? 90 : 0);
        mStreamer.setVideoCodecId(1);

        mStreamer.setVideoEncodeScene(1);
        mStreamer.setVideoEncodeProfile(3);
        mStreamer.setEnableRepeatLastFrame(false);
        // Lets the streamer restart by itself 3000 ms after a failure, alongside the restarts
        // posted by mOnErrorListener.
        mStreamer.setEnableAutoRestart(true, 3000);
        mStreamer.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        mStreamer.setFrontCameraMirror(true);
        mStreamer.setDisplayPreview(mCameraPreview);
        mStreamer.setEnableStreamStatModule(true);
        // The listeners are attached before the preview starts in onResume, so the camera-ready
        // event that hides the loading cover is not missed.
        mStreamer.setOnInfoListener(mOnInfoListener_stream);
        mStreamer.setOnErrorListener(mOnErrorListener);
        mStreamer.setOnLogEventListener(mOnLogEventListener_stream);
        mStreamer.enableDebugLog(false);
        //开启美颜
        mStreamer.setEnableImgBufBeauty(true);
        // The error listener is set before filter 20 is applied, so a failure of that filter falls
        // back to filter 0.
        mStreamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int errno) {
                // fall back to no beauty filter on error
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
            }
        });
        //启用美颜
        mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 20);

    }


    /**
     * 开启RTC相关Fragment
     */
    public void openRTCFragment(MoYouOneToOneActivity context) {
        // Puts this fragment into the activity's preview container; commitAllowingStateLoss lets
        // the commit run even after the activity saved its state, at the cost of the change being
        // lost if that state is restored.
        context.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.camera_preview_ly, this)
                .commitAllowingStateLoss();
        context.findViewById(R.id.camera_preview_ly).setVisibility(View.VISIBLE);
    }

    /**
     * 关闭RTC相关Fragment
     */
    public void closeRTCFragment(MoYouOneToOneActivity context) {
        // Only hides the container; the fragment, its streamer and any RTC session stay alive.
        context.findViewById(R.id.camera_preview_ly).setVisibility(View.GONE);
    }

    public static final MoYouOneToOneStreamerFragment newInstance(boolean startAuto) {
        MoYouOneToOneStreamerFragment f = new MoYouOneToOneStreamerFragment();
        // The capacity of 2 is only a size hint; only START_AUTO_KEY is stored.
        Bundle bdl = new Bundle(2);
        bdl.putBoolean(START_AUTO_KEY, startAuto);
        f.setArguments(bdl);
        return f;
    }


    public void startRTC(String channel) {
        // Picks the small-window rectangle for the orientation; the two layouts differ only in the
        // last two numbers, which are swapped.
        if (landscape) {
            mStreamer.setRTCSubScreenRect(0.65f, 0f, 0.3f, 0.35f,
                    2);
        } else {
            mStreamer.setRTCSubScreenRect(0.65f, 0f, 0.35f, 0.3f,
                    2);
        }
        // The remote party fills the main screen and the local camera goes into the rectangle set
        // above.
        mStreamer.setRTCMainScreen(KMCAgoraVRTCClient.MAIN_SCREEN_REMOTE);
        mStreamer.startRTC(channel);
    }

    public void getDownMike(String zhubo_uid, String fubo_uid) {
        Trace.d(">>>>down mike + " + zhubo_uid + "fun" + fubo_uid);
        RequestInformation request = null;
        try {
            // The uids are added to the query unencoded, so they must already be URL-safe.
            StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "onetone/downmike?liveuid=" + zhubo_uid + "&user=" + fubo_uid);
            request = new RequestInformation(sb.toString(), "POST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCallback(new JsonCallback<MikeEntity>() {
            @Override
            public void onCallback(MikeEntity callback) {
                // A null response shows the failure text, stat 200 only logs the server message,
                // and any other stat is ignored.
                if (callback == null) {
                    Utils.showCroutonText(mMoYouOneToOneActivity, Utils.trans(R.string.get_info_fail));
                } else if (callback.getStat() == 200) {
                    Trace.d(">>>>call downmike" + callback.getMsg());
                }
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showCroutonText(mMoYouOneToOneActivity, Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(MikeEntity.class));
        request.execute();
    }

    public void stopRTC() {
        Trace.d(">>>>stopRTC");
        // RTC is stopped locally before the server is told, so the down-mike request goes out
        // whether or not it succeeds.
        mStreamer.stopRTC();
        getDownMike(AULiveApplication.oneToOneUid, AULiveApplication.getUserInfo().getUid());
        // Finishes the activity only when it is already being torn down, which lets teardown end
        // the call first.
        if (mMoYouOneToOneActivity.is_in_destroy) {
            mMoYouOneToOneActivity.is_in_destroy = true;
            mMoYouOneToOneActivity.finish();
        }
    }

    public void getUpMike() {
        // Uses the global peer uid and the logged-in user, the same pair stopRTC passes to
        // getDownMike.
        String zhubo_uid = AULiveApplication.oneToOneUid;
        String fubo_uid = AULiveApplication.getUserInfo().getUid();
        RequestInformation request = null;
        try {
            StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "onetone/upmike?liveuid=" + zhubo_uid + "&user=" + fubo_uid);
            Trace.d(">>>><><<><><" + sb);
            request = new RequestInformation(sb.toString(), "POST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCallback(new JsonCallback<MikeEntity>() {
            @Override
            public void onCallback(MikeEntity callback) {
                // The failure text shows only for a null response or a transport failure; a stat
                // of 200 or any other stat shows nothing.
                if (callback == null) {
                    Utils.showCroutonText(mMoYouOneToOneActivity, Utils.trans(R.string.get_info_fail));
                } else if (callback.getStat() == 200) {
                }
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showCroutonText(mMoYouOneToOneActivity, Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(MikeEntity.class));
        request.execute();
    }
}
