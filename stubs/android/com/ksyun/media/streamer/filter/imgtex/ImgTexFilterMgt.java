package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Stand-in for the KSY streamer SDK's filter manager: no frame is filtered here, so the beauty filter
 * chosen changes nothing.
 */
public class ImgTexFilterMgt {

    public void setFilter(GLRender glRender, int filterType) {
    }

    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
    }
}
