package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

/**
 * Stand-in for the KSY streamer SDK's picture frame in memory.
 */
public class ImgBufFrame {

    public ByteBuffer buf;
    public ImgBufFormat format;
}
