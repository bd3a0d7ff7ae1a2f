/*
 * Formats player times.
 */
package com.welvivel.moyou.avsdk.activity;

import java.util.Locale;

/**
 * Texts of the player's panel.
 */
public class Strings {

    /** A playback time: "mm:ss", or "h:mm:ss" from an hour on. */
    public static String millisToString(long millis) {
        // Negative times are shown as 0, and the remainder under a second is dropped. Locale.US
        // keeps the digits ASCII. 3723000 ms gives "1:02:03", 65000 ms gives "01:05", and 3599000
        // ms gives "59:59".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
