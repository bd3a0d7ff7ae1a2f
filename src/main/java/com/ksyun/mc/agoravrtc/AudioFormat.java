/*
 * Describes audio frames handed to the audio callbacks: bytes per sample, sample rate and channel
 * count.
 */
package com.ksyun.mc.agoravrtc;

public class AudioFormat {

    public int bytesPerSample;
    public int channels;
    public int sampleRate;

    /**
     * The constructor takes the sample rate before the channel count, which is not the order the
     * fields are declared in.
     */
    public AudioFormat(int bytesPerSample, int sampleRate, int channels) {
        this.bytesPerSample = bytesPerSample;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
