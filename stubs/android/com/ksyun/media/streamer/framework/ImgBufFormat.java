package com.ksyun.media.streamer.framework;

/**
 * Stand-in for the KSY streamer SDK's picture buffer format (its size).
 */
public class ImgBufFormat {

    public int width;
    public int height;
}
