package com.ksyun.media.streamer.framework;

/**
 * Stand-in for the KSY streamer SDK's audio buffer format.
 */
public class AudioBufFormat {

    public int sampleFormat;
    public int sampleRate;
    public int channels;

    public AudioBufFormat(int sampleFormat, int sampleRate, int channels) {
        this.sampleFormat = sampleFormat;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
