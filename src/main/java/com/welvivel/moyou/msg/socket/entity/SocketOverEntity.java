/*
 * Socket entity with no fields beyond the base entity.
 */
package com.welvivel.moyou.msg.socket.entity;

public class SocketOverEntity extends BaseSocketEntity {
}
