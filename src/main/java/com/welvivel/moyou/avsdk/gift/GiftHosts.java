/*
 * Resolves a GiftHost in two steps, checking the object itself before an Owner's helper; null or
 * any other object gives null, so callers skip notifying.
 */
package com.welvivel.moyou.avsdk.gift;

/**
 * Finds the GiftHost behind the Activity that a gift part was handed.
 */
public class GiftHosts {

    /** The activity itself, the helper of an Owner, or null for a screen that hosts no gifts. */
    public static GiftHost of(Object activity) {
        if (activity instanceof GiftHost) {
            return (GiftHost) activity;
        }
        if (activity instanceof GiftHost.Owner) {
            return ((GiftHost.Owner) activity).getGiftHost();
        }
        return null;
    }
}
