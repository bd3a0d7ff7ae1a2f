package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Stand-in for the KSY streamer SDK's filter manager: it records the beauty filter chosen. No frame is
 * filtered here.
 */
public class ImgTexFilterMgt {

    private int filter;
    private ImgFilterBase.OnErrorListener onErrorListener;

    public void setFilter(GLRender glRender, int filterType) {
        filter = filterType;
    }

    public int getFilter() {
        return filter;
    }

    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
        onErrorListener = listener;
    }
}
