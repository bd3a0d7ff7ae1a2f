/*
 * Holds a square video on top of the owner fields it inherits. It adds public fields for the
 * cover, title, counters and price, and two private flags reached through accessors. Several
 * counters are strings while others are ints.
 */
package com.welvivel.moyou.find.littlevideo_square;

import com.welvivel.moyou.avsdk.userinfo.UserInfoDialogEntity;

/**
 * A short video of the square: its owner (uid, face, nickname), its cover and address, its counters,
 * whether the viewer liked it, and its price in diamonds (0 is free, or already paid by the viewer).
 */
public class VideoSquareEntity extends UserInfoDialogEntity {

    public String cover;
    public String title;
    public String city;
    public int zan_total;
    public int is_zan;
    /**
     * The price in diamonds; 0 means the viewer has nothing to pay.
     */
    public int diamond;
    /** -1: the video waits for review. */
    public int status;
    /** 1: the owner is live now. */
    public int is_live;
    public String play_total;
    public String gift_total;
    public String comm_total;
    public String share_total;
    /**
     * Starts as an empty string rather than null, so getHas_title returns null only after
     * setHas_title(null).
     */
    private String has_title = "";
    /** The row-filling placeholder of a two-column list: not a video, never sent anywhere. */
    private transient boolean empty;

    public String getHas_title() {
        return has_title;
    }

    public void setHas_title(String has_title) {
        this.has_title = has_title;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
