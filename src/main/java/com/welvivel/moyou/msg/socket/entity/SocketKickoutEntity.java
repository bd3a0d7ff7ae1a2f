/*
 * Adds only the server's message text to the common type and uid, and it has no setter.
 */
package com.welvivel.moyou.msg.socket.entity;

/**
 * The account signed in elsewhere: this connection is put out, with the server's words.
 */
public class SocketKickoutEntity extends BaseSocketEntity {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
