package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the KSY short-video SDK's recorder (camera, encoder, muxer): this device has no camera,
 * so the preview stays dark and a recording writes nothing; it keeps its settings and its state.
 */
public class KSYRecordKit {

    private float fps;
    private int videoKBitrate;
    private int audioKBitrate;
    private int resolution;
    private int videoCodecId;
    private int encodeMethod;
    private int encodeProfile;
    private SurfaceView preview;
    private boolean previewing;
    private String recordPath;

    public KSYRecordKit(Context context) {
    }

    public void setTargetFps(float fps) {
        this.fps = fps;
    }

    public void setVideoKBitrate(int kbps) {
        videoKBitrate = kbps;
    }

    public void setAudioKBitrate(int kbps) {
        audioKBitrate = kbps;
    }

    public void setTargetResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setVideoCodecId(int codecId) {
        videoCodecId = codecId;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public void setVideoEncodeProfile(int profile) {
        encodeProfile = profile;
    }

    public void setDisplayPreview(SurfaceView view) {
        preview = view;
    }

    public void startCameraPreview() {
        previewing = true;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void startRecord(String path) {
        recordPath = path;
    }

    public void stopRecord() {
        recordPath = null;
    }

    public boolean isRecording() {
        return recordPath != null;
    }

    public void release() {
        stopRecord();
        previewing = false;
        preview = null;
    }
}
