/*
 * Stands in as the room screen for gift tests. It records each gift the panel sends, gives the
 * gift code the receiver's uid, and counts the finish callbacks for luxury, red bag and cache
 * gifts. Luxury gifts wait in a FIFO queue that depends on LuxuryGiftUtil's static showing flag:
 * each finish callback pops one entry and offers it again. The layout is a bare RelativeLayout
 * with the fullscreen_layout id, which popups and views in the tests attach to.
 */
package com.welvivel.moyou.avsdk.gift;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.RelativeLayout;

import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.AvActivity;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;
import com.welvivel.moyou.avsdk.gift.entity.GiftEntity;
import com.welvivel.moyou.avsdk.gift.luxurygift.LuxuryGiftUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A live room (AvActivity) hosting the gift parts in tests, with the luxury queue the host screens keep: a gift shows
 * at once unless one is showing, else it waits for hasAnyLuxuryGift.
 */
public class GiftHostActivity extends AvActivity implements GiftHost {

    public String receiverUid;
    public final List<GiftEntity> sent = new ArrayList<>();
    public final LinkedList<SendGiftEntity> luxuryQueue = new LinkedList<>();
    /**
     * Holds gift ids in the order they began playing; startedAt holds each start's uptime in
     * milliseconds at the same index.
     */
    public final List<Integer> started = new ArrayList<>();
    public final List<Long> startedAt = new ArrayList<>();
    /**
     * Each is incremented once per callback, so tests can compare them with how many gifts or bags
     * were shown.
     */
    public int luxuryDone;
    public int redBagDone;
    public int cacheDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout fullscreen = new RelativeLayout(this);
        fullscreen.setId(R.id.fullscreen_layout);
        setContentView(fullscreen);
    }

    public void showLuxuryGiftNotify(SendGiftEntity gift) {
        // The flag is static, so any luxury gift still showing holds this one back.
        if (!LuxuryGiftUtil.is_showing_luxury_gift) {
            started.add(gift.gift_id);
            startedAt.add(SystemClock.uptimeMillis());
            LuxuryGiftUtil.getInstance(this).showLuxuryGift(gift);
        } else {
            luxuryQueue.addLast(gift);
        }
    }

    @Override
    public String getGiftReceiverUid() {
        return receiverUid;
    }

    @Override
    public void sendGiftMsg(GiftEntity giftEntity) {
        sent.add(giftEntity);
    }

    @Override
    public void hasAnyLuxuryGift() {
        luxuryDone++;
        // Each finish starts at most one queued gift. If the flag is still set, that gift goes
        // back to the end of the queue.
        if (luxuryQueue.size() > 0) {
            showLuxuryGiftNotify(luxuryQueue.removeFirst());
        }
    }

    @Override
    public void hasAnyRedBagGift() {
        redBagDone++;
    }

    @Override
    public void hasAnyCacheGift() {
        cacheDone++;
    }
}
