/*
 * Common part of every socket message: getType tells which subclass's fields apply, and the
 * setters let the type and uid be filled one at a time. Being Serializable lets each message be
 * put into an Intent or Bundle.
 */
package com.welvivel.moyou.msg.socket.entity;

import com.welvivel.moyou.msg.socket.EnumMsgType;

import java.io.Serializable;

/**
 * A message of the message socket: its type (the wire "type" string, by the constant's name) and the
 * uid it concerns. Each type's own fields (msg, time, recv, ...) are declared by its subclass.
 */
public class BaseSocketEntity implements Serializable {

    private EnumMsgType type;
    private int uid;

    public EnumMsgType getType() {
        return type;
    }

    public void setType(EnumMsgType type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
