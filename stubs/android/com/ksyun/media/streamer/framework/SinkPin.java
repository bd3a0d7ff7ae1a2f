package com.ksyun.media.streamer.framework;

/**
 * Stand-in for the KSY streamer SDK's sink pin: the end of a pipeline link that takes a source pin's
 * format changes and frames.
 */
public abstract class SinkPin<T> {

    public abstract void onFormatChanged(Object format);

    public abstract void onFrameAvailable(T frame);

    public abstract void onDisconnect(boolean recursive);
}
