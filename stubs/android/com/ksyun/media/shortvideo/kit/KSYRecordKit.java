package com.ksyun.media.shortvideo.kit;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the KSY short-video SDK's recorder (camera, encoder, muxer): this device has no camera,
 * so the preview stays dark, the encoder settings change nothing and a recording writes nothing; it keeps
 * whether it records.
 */
public class KSYRecordKit {

    private String recordPath;

    public KSYRecordKit(Context context) {
    }

    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int kbps) {
    }

    public void setAudioKBitrate(int kbps) {
    }

    public void setTargetResolution(int resolution) {
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setEncodeMethod(int method) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setDisplayPreview(SurfaceView view) {
    }

    public void startCameraPreview() {
    }

    public void stopCameraPreview() {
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
    }
}
