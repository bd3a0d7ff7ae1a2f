package com.ksyun.media.streamer.filter.imgtex;

/**
 * Stand-in for the KSY streamer SDK: the base of its video filters and their error listener.
 */
public class ImgFilterBase {

    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }
}
