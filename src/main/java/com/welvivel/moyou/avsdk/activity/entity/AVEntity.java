/*
 * One user in the one-to-one list, with public server fields and two flags for the list's display.
 */
package com.welvivel.moyou.avsdk.activity.entity;

import java.io.Serializable;

/**
 * A user who takes one-to-one video calls, as the one-to-one list shows them. is_live: "0" off line,
 * "1" waiting for a call, "2" in a call.
 */
public class AVEntity implements Serializable {

    public String uid;
    public String nickname;
    public String face;
    /** "1" male. */
    public String sex;
    public int age;
    public String signature;
    public String is_live;
    /**
     * Starts as "", so it is never null unless set to null.
     */
    private String has_title = "";
    /** The row-filling placeholder of a two-column list: not a user. */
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
