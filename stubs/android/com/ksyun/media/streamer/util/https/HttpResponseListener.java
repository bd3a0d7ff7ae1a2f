package com.ksyun.media.streamer.util.https;

/**
 * Stand-in for the KSY streamer SDK's HTTP answer listener.
 */
public interface HttpResponseListener {

    void onHttpResponse(KsyHttpResponse response);
}
