package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Stand-in for the KSY streamer SDK's camera-and-push kit. There is no camera, encoder or push server
 * here: it keeps the settings the app reads back (encode method, preview size), and starting the preview
 * reports the camera ready (onInfo CAMERA_INIT_DONE) on the main looper, as the kit does once its camera
 * opens.
 */
public class KSYStreamer {

    public static final int KSY_STREAMER_CAMERA_INIT_DONE = 1000;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    protected final Context mContext;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CameraCapture cameraCapture = new CameraCapture();
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private OnInfoListener onInfoListener;
    private int encodeMethod = 3;
    private int previewResolution;
    private boolean previewing;

    public KSYStreamer(Context context) {
        mContext = context;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * The listener is dropped here, so no error is ever reported, whereas the real kit reports its
     * errors through it.
     */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setOffscreenPreview(int width, int height) {
    }

    public void startCameraPreview() {
        previewing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (previewing && onInfoListener != null) {
                    onInfoListener.onInfo(KSY_STREAMER_CAMERA_INIT_DONE, 0, 0);
                }
            }
        });
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Answers true here though no stream was ever started.
     */
    public boolean stopStream() {
        return true;
    }

    /**
     * Does nothing here, whereas the real kit changes over to the other camera.
     */
    public void switchCamera() {
    }

    /**
     * Answers true here though there is no torch to switch.
     */
    public boolean toggleTorch(boolean open) {
        return true;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        previewing = false;
        onInfoListener = null;
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public void setUrl(String url) {
    }

    public void setEncodeMethod(int encodeMethod) {
        this.encodeMethod = encodeMethod;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    public void setPreviewResolution(int resolution) {
        previewResolution = resolution;
    }

    /** The preview's size for the resolution index: 0 360p, 1 480p, 2 540p, 3 720p. */
    public int getPreviewWidth() {
        return new int[]{640, 854, 960, 1280}[Math.max(0, Math.min(3, previewResolution))];
    }

    public int getPreviewHeight() {
        return new int[]{360, 480, 540, 720}[Math.max(0, Math.min(3, previewResolution))];
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setCameraFacing(int facing) {
    }

    public void setFrontCameraMirror(boolean mirror) {
    }

    public void setMuteAudio(boolean mute) {
    }

    public void enableDebugLog(boolean enable) {
    }

    public void setEnableImgBufBeauty(boolean enable) {
    }

    public void setEnableStreamStatModule(boolean enable) {
    }

    public void setEnableAutoRestart(boolean enable, int interval) {
    }

    public void setEnableRepeatLastFrame(boolean enable) {
    }

    public void setAudioKBitrate(int kbps) {
    }

    public void setVideoKBitrate(int initKbps, int maxKbps, int minKbps) {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setVideoEncodeScene(int scene) {
    }

    public void setVideoEncodeProfile(int profile) {
    }
}
