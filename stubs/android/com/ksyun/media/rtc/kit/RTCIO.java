package com.ksyun.media.rtc.kit;

import com.ksyun.media.streamer.capture.ImgTexSrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * Stand-in for the KSY RTC kit's bridge between the call engine and the streamer's renderer: the peer's
 * pictures go to its texture source pin (which has no renderer here).
 */
public class RTCIO {

    private final ImgTexSrcPin imgSrcPin = new ImgTexSrcPin();

    /**
     * Both arguments are ignored here, so nothing ever feeds this pin.
     */
    public RTCIO(GLRender glRender, RtcWrapper rtcWrapper) {
    }

    public ImgTexSrcPin getImgSrcPin() {
        return imgSrcPin;
    }
}
