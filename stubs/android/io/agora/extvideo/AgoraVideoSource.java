package io.agora.extvideo;

/**
 * Stand-in for the Agora SDK's external video source: the frames an app hands the engine. No frame is
 * sent anywhere here; a frame is taken once the source is attached.
 */
public class AgoraVideoSource {

    private boolean attached;

    public void Attach() {
        attached = true;
    }

    /**
     * Frames go nowhere in this stub; the SDK's video source passes each one on to the engine.
     */
    public boolean DeliverFrame(byte[] data, int width, int height, int cropLeft, int cropTop, int cropRight,
                                int cropBottom, int rotation, long timestamp, int format) {
        return attached;
    }
}
