package com.ksyun.media.streamer.logstats;

/**
 * Stand-in for the KSY streamer SDK's statistics log.
 */
public class StatsLogReport {

    public interface OnLogEventListener {
        void onLogEvent(StringBuilder singleLogContent);
    }
}
