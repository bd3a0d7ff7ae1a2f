package com.ksyun.media.streamer.capture;

import java.nio.ByteBuffer;

/**
 * Stand-in for the KSY streamer SDK's texture source pin, which uploads pictures to the GL renderer.
 * There is no renderer here: nothing connects to it, and pictures put into it are dropped.
 */
public class ImgTexSrcPin {

    public boolean isConnected() {
        return false;
    }

    public void onFormatChanged(Object format) {
    }

    public void updateFrame(ByteBuffer buffer, int stride, int width, int height) {
    }
}
