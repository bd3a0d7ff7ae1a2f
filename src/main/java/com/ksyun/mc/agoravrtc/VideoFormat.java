package com.ksyun.mc.agoravrtc;

/**
 * The shape of a raw video frame that the RTC engine hands out.
 */
public class VideoFormat {

    public int width;
    public int height;
    public int rotation;

    public VideoFormat(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
