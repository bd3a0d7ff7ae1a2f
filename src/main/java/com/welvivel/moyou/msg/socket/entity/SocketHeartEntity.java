/*
 * Heartbeat socket entity with no fields of its own beyond the base entity.
 */
package com.welvivel.moyou.msg.socket.entity;

public class SocketHeartEntity extends BaseSocketEntity {
}
