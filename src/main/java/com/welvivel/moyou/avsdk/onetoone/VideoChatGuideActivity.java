/*
 * Runs the guide screen for a one-to-one video chat: a pulsing overlay, a local front-camera
 * preview through VideoChatGuideStreamer, and a guide video fetched from the server and played by
 * a KSYMediaPlayer on a VideoSurfaceView. initializeViews wires the overlay, chronometer and
 * buttons, and initializeData builds the player, asks the server for the video URL, then
 * configures the streamer. When the response arrives the player loads the URL asynchronously, and
 * onPrepared starts playback and hides the overlay. The lifecycle methods start and stop the
 * preview and player, and onDestroy releases both. The player field is shared by every callback
 * and is set to null on completion or destroy, so each callback checks it before use.
 */
package com.welvivel.moyou.avsdk.onetoone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.support.v4.content.PermissionChecker;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.VideoSurfaceView;
import com.welvivel.moyou.avsdk.activity.entity.ShareCallBackEntity;

import java.io.IOException;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class VideoChatGuideActivity extends BaseFragmentActivity {
    private GLSurfaceView mCameraPreview = null;
    private VideoChatGuideStreamer mStreamer;
    private PulsatorLayout guide_root_views;
    private Chronometer chronometer;
    private VideoChatGuideStreamerFragment streamerFragment;
    private KSYMediaPlayer ksyMediaPlayer;
    private VideoSurfaceView mVideoSurfaceView;  //引导视频播放View
    private SurfaceHolder mSurfaceHolder;     //引导视频播放View的SurfaceHolder
    /**
     * Read only once, in initVideoPlayer, before the URL is requested, so changing it later has no
     * effect on the current player.
     */
    private boolean SOFTWARE_DECODE = false;  //为true时播放器使用软解码

    /**
     * Holds the surface last handed to the player, so surfaceChanged can tell a new surface from a
     * repeat notification.
     */
    private Surface mSurface;    //当前播放器使用的surface
    ImageView change_camara;

    /**
     * 推流回调方法
     * 打印推流状态信息
     */
    private KSYStreamer.OnInfoListener mOnInfoListener_stream = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            // Each case only logs; no code path here changes streaming behaviour. The bandwidth
            // cases divide msg1 by 1000, so 512000 logs as "512kbps".
            switch (what) {
                case 0:
                    Trace.d("KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    break;
                case 1:
                    Trace.d("KSY_STREAMER_OPEN_FILE_SUCCESS");
                    break;
                case 1000:
                    Trace.d("KSY_STREAMER_CAMERA_INIT_DONE");
                    break;
                case 3001:
                    Trace.d("KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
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


    /**
     * 初始化metaplayer回调方法
     * metaplayer 播放视频回调 准备完成播放
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            // The player may already have been released and nulled by onCompletion or onDestroy
            // before preparation finishes.
            if (ksyMediaPlayer != null) {
                // set scale mode
                ksyMediaPlayer.setVideoScalingMode(2);
                Trace.d(">>>>准备完成");
                ksyMediaPlayer.start();
                // The delayed task from initializeViews sets the overlay to GONE after 4 seconds,
                // so it is hidden by whichever comes first, this callback or that task.
                if (guide_root_views.getVisibility() == View.VISIBLE) {
                    guide_root_views.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * 初始化metaplayer回调方法
     * metaplayer 播放视频回调 播放错误
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener_player = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Only logs the code and returns false; playback is not retried here.
            switch (what) {
                case 1:
                    Trace.d("OnErrorListener MEDIA_ERROR_UNKNOWN");
                    break;
                case 100:
                    Trace.d("OnErrorListener MEDIA_ERROR_SERVER_DIED");
                    break;
                case 200:
                    Trace.d("OnErrorListener MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                    break;
                case -110:
                    Trace.d("OnErrorListener MEDIA_ERROR_TIMED_OUT");
                    break;
                case -1004:
                    Trace.d("OnErrorListener MEDIA_ERROR_IO");
                    break;
                case -1007:
                    Trace.d("OnErrorListener MEDIA_ERROR_MALFORMED");
                    break;
                case -1010:
                    Trace.d("OnErrorListener MEDIA_ERROR_UNSUPPORTED");
                    break;
                default:
                    Trace.d("OnErrorListener default:Error:" + what + ",extra:" + extra);
            }
            return false;
        }
    };

    /**
     * 初始化metaplayer回调方法
     * 播放视频的surface 创建、改变、销毁时的处理
     */
    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Trace.d("surfaceChanged");
            // setDisplay is called on every change, but setSurface only when the holder's surface
            // is a different object. Clearing mSurface in surfaceDestroyed guarantees that the
            // next change binds again.
            if (ksyMediaPlayer != null) {
                Surface newSurface = holder.getSurface();
                ksyMediaPlayer.setDisplay(holder);
                ksyMediaPlayer.setScreenOnWhilePlaying(true);
                if (mSurface != newSurface) {
                    mSurface = newSurface;
                    ksyMediaPlayer.setSurface(mSurface);
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Trace.d("surfaceCreated");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Trace.d("surfaceDestroyed");
            if (ksyMediaPlayer != null) {
                mSurface = null;
            }
        }
    };

    /**
     * 初始化metaplayer回调方法
     * metaplayer 播放视频回调 结束播放  释放资源
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            Trace.d("OnCompletionListener");
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.stop();
                ksyMediaPlayer.release();
                ksyMediaPlayer = null;
            }
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_video_chat_guide);
    }

    @Override
    protected void initializeViews() {
        mCameraPreview = (GLSurfaceView) findViewById(R.id.camera_preview);
        guide_root_views = (PulsatorLayout) findViewById(R.id.guide_root_views);
        // The overlay pulses from launch until the first frame is ready or until the 4000 ms timer
        // hides it.
        guide_root_views.start();
        guide_root_views.postDelayed(new Runnable() {
            @Override
            public void run() {
                guide_root_views.setVisibility(View.GONE);
            }
        }, 4000);

        // The returned result is not used here, so setup continues whether or not the permissions
        // are granted; the user only sees a toast.
        checkPermission();
        chronometer = (Chronometer) findViewById(R.id.chronometer1);
        chronometer.setText("00:00:00");
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The Chronometer shows "MM:SS" (5 chars) or "H:MM:SS" (7 chars). Padding turns
                // "01:23" into "00:01:23" and "1:02:03" into "01:02:03", so it always reads as
                // hh:mm:ss.
                int cTextSize = chronometer.getText().length();
                if (cTextSize == 5) {
                    chronometer.setText("00:" + chronometer.getText().toString());
                } else if (cTextSize == 7) {
                    chronometer.setText("0" + chronometer.getText().toString());
                }

            }
        });

        chronometer.start();
        change_camara = (ImageView) findViewById(R.id.change_camara);
        change_camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mStreamer is created in initializeData, so this relies on that having run before
                // any click.
                mStreamer.switchCamera();
            }
        });
        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.txt_gold_count_tip)).setText("钻石");
        // The gift icon is hidden while the tip label and count are fixed texts.
        findViewById(R.id.img_gift).setVisibility(View.INVISIBLE);//钻石图标
        ((TextView) findViewById(R.id.txt_gold_count)).setText("546");//数量
    }

    @Override
    protected void initializeData() {
        // The player is built first so that it exists before the URL request it starts can answer.
        initVideoPlayer();
        initStreamer();
    }

    /**
     * Configures the streamer for a mirrored front-camera preview rendered into mCameraPreview
     * with beauty filtering. Capture itself starts in onResume.
     */
    private void initStreamer() {
        mStreamer = new VideoChatGuideStreamer(this);
        mStreamer.setRotateDegrees(0);

        mStreamer.setVideoEncodeScene(1);
        mStreamer.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        mStreamer.setFrontCameraMirror(true);

        mStreamer.setDisplayPreview(mCameraPreview);
        mStreamer.setOnInfoListener(mOnInfoListener_stream);
        mStreamer.setEnableImgBufBeauty(true);
    }

    /**
     * 初始化引导视频播放器
     */
    public void initVideoPlayer() {
        //引导视频播放View
        mVideoSurfaceView = (VideoSurfaceView) findViewById(R.id.guide_player_surface);
        // The surface callback is registered before the player exists. surfaceChanged guards
        // against a null player, so an early surface event is simply ignored.
        mVideoSurfaceView.setVisibility(View.VISIBLE);
        //监听播放View的surface
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        mVideoSurfaceView.setKeepScreenOn(true);
        // Makes the hardware volume keys adjust the media stream that the guide video plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // 创建KSYMediaPlayer实例
        ksyMediaPlayer = new KSYMediaPlayer.Builder(getApplicationContext()).build();

        //设置metaplayer 监听
        ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        // Listeners are set before getRandomVideoUrl so that no prepare or error event can arrive
        // without a handler.
        ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        ksyMediaPlayer.setOnErrorListener(mOnErrorListener_player);
        ksyMediaPlayer.setScreenOnWhilePlaying(true);
        if (SOFTWARE_DECODE) {
            ksyMediaPlayer.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
        }

        /**
         *获取引导页面录播视频播放地址
         * */
        getRandomVideoUrl();
    }

    /**
     * 检测语音和视频权限是否开启
     *
     * @return 权限都已获取时返回true
     */
    private boolean checkPermission() {
        try {
            // Audio is checked before the camera, so if both are missing only the audio toast
            // appears and false is returned.
            int pRecordAudio = PermissionChecker.checkCallingOrSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO);
            int pCamera = PermissionChecker.checkCallingOrSelfPermission(this,
                    Manifest.permission.CAMERA);
            ViewGroup toastRoot = (ViewGroup) getLayoutInflater().inflate(R.layout.my_toast, null);
            if (pRecordAudio != PackageManager.PERMISSION_GRANTED) {
                Utils.setCustomViewToast(toastRoot, true, "没有获取到音频权限");
                return false;
            }
            if (pCamera != PackageManager.PERMISSION_GRANTED) {
                Utils.setCustomViewToast(toastRoot, true, "没有获取到视频权限");
                return false;
            }

        } catch (Exception e) {
            // If checking throws, the method still reports true, so setup goes on as if both
            // permissions were granted.
            e.printStackTrace();
            return true;
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // mStreamer is dereferenced without a null check, so it must have been created in
        // initializeData before the first resume.
        mStreamer.onResume();
        mStreamer.startCameraPreview();
        if (ksyMediaPlayer != null) {
            // Resumes the guide video after a pause. Before preparation completes, or after
            // onCompletion nulls the player, this is either a pre-start call or skipped.
            ksyMediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mStreamer.onPause();
        // Stopping the preview on pause frees the camera while the screen is in the background,
        // and onResume starts it again.
        mStreamer.stopCameraPreview();
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera streamer. Both fields are then nulled so that a late server response
        // or player callback finds no player to use.
        mStreamer.release();
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.release();
        }
        ksyMediaPlayer = null;
        mStreamer = null;
    }

    public void getRandomVideoUrl() {
        // Sends a GET to the server's index/leadvideo endpoint. The JSON reply is parsed into
        // ShareCallBackEntity through setReturnType.
        RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "index/leadvideo", "GET");
        request.setCallback(new JsonCallback<ShareCallBackEntity>() {

            @Override
            public void onCallback(ShareCallBackEntity callback) {
                // Only a non-null reply whose stat is 200 is used. Any other reply leaves the
                // player idle, and the overlay is then hidden only by the 4-second timer.
                if (callback != null && callback.getStat() == 200) {
                    try {
                        String play_url = callback.url;
                        // 页面已销毁时播放器已被释放
                        if (play_url != null && ksyMediaPlayer != null) {
                            // setDataSource may throw IOException for a bad URL; it is caught and
                            // printed, and no playback follows.
                            ksyMediaPlayer.setDataSource(play_url);
                            ksyMediaPlayer.prepareAsync();//开始加载数据
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(AppException e) {

            }
        }.setReturnType(ShareCallBackEntity.class));
        request.execute();
    }
}
