/*
 * Defines the callbacks that gift parts use to reach their screen. There is one query for the
 * receiving uid and one action for a bought gift. Three completion signals let the screen release
 * its next queued luxury gift, red bag or combo.
 */
package com.welvivel.moyou.avsdk.gift;

import com.welvivel.moyou.avsdk.gift.entity.GiftEntity;

/**
 * A screen that sends and shows gifts (random video, one-to-one, the player's SendGiftHelper). The gift
 * parts are handed the screen's Activity and reach it through this: the panel sends through it, and
 * the luxury animations, red bags and combo views tell it when they are done so that it shows the next
 * gift it has queued.
 */
public interface GiftHost {

    /** The uid that the gifts sent from this screen go to. */
    String getGiftReceiverUid();

    /** The server took a gift sent from the panel: the screen tells the receiver and shows it. */
    void sendGiftMsg(GiftEntity giftEntity);

    /** A luxury gift has finished. */
    void hasAnyLuxuryGift();

    /** A red bag has closed. */
    void hasAnyRedBagGift();

    /** A combo view has finished. */
    void hasAnyCacheGift();

    /** An Activity whose gifts a helper handles (the player and its SendGiftHelper). */
    interface Owner {
        /**
         * May return null; GiftHosts.of passes that on as no host.
         */
        GiftHost getGiftHost();
    }
}
