/*
 * A single, process-wide gift catalogue. getInstance creates the one object on first use.
 * initializeGifts fills it from the saved list JSON only until a read succeeds. getAllGifts hands
 * callers the catalogue's own list.
 */
package com.welvivel.moyou.avsdk.gift.entity;

import com.jack.utils.JsonParser;
import com.welvivel.moyou.BaseEntity;

import java.util.ArrayList;

/**
 * The gift catalogue, read from the gift list answer that MainActivity saves under
 * GIFT_MALL_LOCALE_DATA_KEY ({"stat":200,"v":..,"list":[gift, ...]}).
 */
public class GiftAllEntity {

    private static GiftAllEntity instance;

    /** True once a catalogue has been read; initializeGifts reads nothing more until it is cleared. */
    public boolean isLoaded;
    /**
     * Starts empty, so getAllGifts never returns null, even before any read.
     */
    private ArrayList<GiftEntity> gifts = new ArrayList<GiftEntity>();

    public static synchronized GiftAllEntity getInstance() {
        if (instance == null) {
            instance = new GiftAllEntity();
        }
        return instance;
    }

    public void initializeGifts(String json) {
        if (isLoaded) {
            return;
        }
        GiftListEntity all = JsonParser.deserializeByJson(json, GiftListEntity.class);
        // The list is replaced before the check. A failed parse, or an answer without a list,
        // therefore leaves an empty catalogue with isLoaded still false, and the next call tries
        // again.
        gifts = new ArrayList<GiftEntity>();
        if (all != null && all.list != null) {
            gifts.addAll(all.list);
            isLoaded = true;
        }
    }

    /**
     * Returns the field itself rather than a copy, so changes a caller makes to it change the
     * catalogue.
     */
    public ArrayList<GiftEntity> getAllGifts() {
        return gifts;
    }

    static class GiftListEntity extends BaseEntity {
        String v;
        ArrayList<GiftEntity> list;
    }
}
