package com.ksyun.media.streamer.filter.imgtex;

/**
 * Stand-in for the KSY streamer SDK: a filter on the video's textures.
 */
public class ImgTexFilterBase {
}
