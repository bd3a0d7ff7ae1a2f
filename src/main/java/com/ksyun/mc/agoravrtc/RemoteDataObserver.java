package com.ksyun.mc.agoravrtc;

/**
 * Watches the RTC engine's raw frames (the far side's picture and sound, this side's sound) and hands
 * them to its callback while it is enabled and receiving. Each authorization makes a new one.
 */
public class RemoteDataObserver {

    private boolean enabled;
    private boolean receiving;
    private KMCAgoraVRTCCallback callback;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Null stops the frames. */
    public void setCallback(KMCAgoraVRTCCallback callback) {
        this.callback = callback;
    }

    /** Forgets whether it was receiving, before it starts or stops anew. */
    public void reset() {
        receiving = false;
    }

    public void startReceiving() {
        receiving = true;
    }

    public void stopReceiving() {
        receiving = false;
    }
}
