package com.welvivel.moyou.msg.socket.entity;

/**
 * A private chat message.
 */
public class SocketPrivEntity extends BaseSocketEntity {
}
