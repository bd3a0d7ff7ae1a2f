package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

/**
 * Stand-in for the KSY streamer SDK's camera capture. No camera is opened here, so it has no parameters.
 */
public class CameraCapture {

    /** The open camera's parameters; null, as no camera is open. */
    public Camera.Parameters getCameraParameters() {
        return null;
    }

    /**
     * Always fails here and applies nothing, as no camera is open.
     */
    public boolean setCameraParameters(Camera.Parameters parameters) {
        return false;
    }
}
