/*
 * One gift message, sent and read as JSON. type is "gift"; the other fields describe the gift, who
 * sent it, who receives it, and the sender's counts.
 */
package com.welvivel.moyou.avsdk.activity.msgentity;

import java.io.Serializable;

/**
 * The gift message the screens send each other (socket or IM) with "type":"gift".
 */
public class SendGiftEntity implements Serializable {

    public String type;
    public int gift_id;
    /** 1 combo gift, 2 red bag, 3 luxury gift. */
    public int gift_type;
    public String gift_name;
    public String uid;
    public String send_uid;
    public int recv_uid;
    public String nickname;
    public String face;
    public String grade;
    public int price;
    public int recv_diamond;
    public int chat_time;
    public int packetid;
    public int offical;
    public String wanjia_medal;
    /** How many of this gift the sender has sent in a row. */
    public int gift_nums;
    /** A painted gift (1000/1001): the points as JSON, [{"id":gift id,"x":0..1,"y":0..1}, ...]. */
    public String paint;
}
