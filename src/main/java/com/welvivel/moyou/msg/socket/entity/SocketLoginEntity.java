package com.welvivel.moyou.msg.socket.entity;

/**
 * The server took the login frame.
 */
public class SocketLoginEntity extends BaseSocketEntity {
}
