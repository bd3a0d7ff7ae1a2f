package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KSY streamer SDK's touch helper on the camera preview: it hands the preview's touches
 * on to the listeners added to it (there is no camera to focus or zoom here).
 */
public class CameraTouchHelper implements View.OnTouchListener {

    public interface OnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    private final List<OnTouchListener> listeners = new ArrayList<>();
    private CameraCapture cameraCapture;

    public void addTouchListener(OnTouchListener listener) {
        listeners.add(listener);
    }

    public void setCameraCapture(CameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        for (OnTouchListener listener : listeners) {
            handled |= listener.onTouch(v, event);
        }
        return handled;
    }
}
