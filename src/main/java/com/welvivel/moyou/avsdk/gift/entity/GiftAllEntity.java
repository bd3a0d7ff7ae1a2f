package com.welvivel.moyou.avsdk.gift.entity;

/**
 * The gift catalogue.
 */
public class GiftAllEntity {

    private static GiftAllEntity instance;

    public static synchronized GiftAllEntity getInstance() {
        if (instance == null) {
            instance = new GiftAllEntity();
        }
        return instance;
    }
}
