/*
 * getInstance always returns the single instance made with the class, and each report method has
 * an empty body, so all arguments are ignored.
 */
package com.ksyun.media.rtc.stats;

/**
 * Stand-in for the KSY RTC kit's statistics reporter, which sends call statistics to KSY's cloud. Nothing
 * is sent from here.
 */
public class StatsReporter {

    private static final StatsReporter INSTANCE = new StatsReporter();

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void reportRegister(String uid, String authString, int rtcMode, int sampleRate, int fps, int width,
            int height, int videoBitrate, int audioBitrate, String sdkVersion, int status) {
    }

    public void reportUnregister(String uid, int status) {
    }

    public void reportCallStart(String uid, String callName, int status) {
    }

    public void reportCallStop(String uid, String callName, int status) {
    }

    public void reportAnswer(String uid, String callName, int status) {
    }

    public void reportReject(String uid, String callName, int status) {
    }

    public void reportError(String uid, String callName, int error) {
    }

    public void reportStats(long videoSendBytes, long audioSendBytes, long videoRecvBytes, long audioRecvBytes,
            long videoSendLost, long audioSendLost, long videoRecvLost, long audioRecvLost) {
    }
}
