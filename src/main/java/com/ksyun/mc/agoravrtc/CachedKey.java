/*
 * Holds one cached authorization result with its creation time, and checks its age against that
 * time: isExpired once the refresh interval has passed, isValid while the timeout has not.
 */
package com.ksyun.mc.agoravrtc;

public class CachedKey {
    public String key;
    public Boolean useAppId;
    public long timestamp;
    public long intervalSeconds;
    public long timeoutSeconds;

    CachedKey() {

    }

    public CachedKey(String key, boolean useAppId, long intervalSeconds, long timeoutSeconds) {
        this.key = key;
        this.useAppId = useAppId;
        this.timestamp = System.currentTimeMillis();
        this.intervalSeconds = intervalSeconds;
        this.timeoutSeconds = timeoutSeconds;
    }

    public boolean isExpired() {
        // Example: timestamp 10000 ms and interval 60 s give 70000 ms, so the key counts as
        // expired from 70000 ms onward.
        if (timestamp + intervalSeconds * 1000L <= System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isValid() {
        if (timestamp + timeoutSeconds * 1000L > System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }
}
