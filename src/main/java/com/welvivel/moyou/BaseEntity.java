/*
 * Base of the server's answer objects; each subclass adds its own fields. Callers check stat
 * against 200 before using the rest, and show msg otherwise.
 */
package com.welvivel.moyou;

import java.io.Serializable;

/**
 * What every server answer carries: its status (200 is success) and a message.
 */
public class BaseEntity implements Serializable {

    public int stat;
    public String msg;

    public int getStat() {
        return stat;
    }

    public String getMsg() {
        return msg;
    }
}
