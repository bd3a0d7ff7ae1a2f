/*
 * A serializable holder; empty stays false unless setEmpty marks the object as padding, so a real
 * gift from the server reads as not empty.
 */
package com.welvivel.moyou.find.littlevideo_player.toprankfragment;

import java.io.Serializable;

/**
 * A gift someone received: which gift and from whom; an empty one pads a row of the gift grid.
 */
public class ReciveGiftEntity implements Serializable {

    public int gift_id;
    public String nickname;
    private String has_title;
    private boolean empty;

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
