package com.welvivel.moyou.msg.socket.entity;

/**
 * 退出直播间
 */
public class SocketQuitEntity extends BaseSocketEntity {
}
