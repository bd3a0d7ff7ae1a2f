/*
 * A Serializable gift record, so it can be put in an Intent or Bundle, with public fields and
 * read-only getters.
 */
package com.welvivel.moyou.avsdk.gift.entity;

import java.io.Serializable;

/**
 * A gift: as the catalogue lists it (id, name, type, price, grade), and as the server answers a send,
 * which adds what the send did (the packet id of a red bag, the receiver's diamonds, the gift total).
 */
public class GiftEntity implements Serializable {

    /** 1 combo gift, 2 red bag, 3 luxury (full-screen) gift. */
    public int type;
    /**
     * Only what the parser sets is filled. A catalogue entry leaves the send-only fields below at
     * Java's default of 0.
     */
    public int id;
    public String name;
    public int price;
    public int grade;
    public int packetid;
    /** Seconds of chat a gift adds. */
    public int time;
    /** The receiver's received diamonds after this gift. */
    public int recv_diamond;
    /** All the gifts the receiver has had, in diamonds. */
    public int gift_total;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getGrade() {
        return grade;
    }

    /**
     * Returns the value as stored; nothing here checks the gift's type.
     */
    public int getPacketid() {
        return packetid;
    }
}
