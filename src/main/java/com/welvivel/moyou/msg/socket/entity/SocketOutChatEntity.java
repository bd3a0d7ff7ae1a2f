package com.welvivel.moyou.msg.socket.entity;

/**
 * Someone left a chat room.
 */
public class SocketOutChatEntity extends BaseSocketEntity {
}
