package com.ksyun.media.streamer.framework;

/**
 * Stand-in for the KSY streamer SDK's audio frame; only its time stamp is read.
 */
public class AudioBufFrame {

    public long pts;
}
