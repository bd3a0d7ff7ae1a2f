package com.ksyun.media.streamer.util.gles;

/**
 * Stand-in for the KSY streamer SDK's OpenGL renderer. No frames are drawn here.
 */
public class GLRender {
}
