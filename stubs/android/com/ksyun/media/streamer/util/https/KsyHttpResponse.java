package com.ksyun.media.streamer.util.https;

/**
 * Stand-in for the KSY streamer SDK's HTTP answer: its status and body.
 */
public class KsyHttpResponse {

    private final int responseCode;
    private final String data;

    public KsyHttpResponse(int responseCode, String data) {
        this.responseCode = responseCode;
        this.data = data;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getData() {
        return data;
    }
}
