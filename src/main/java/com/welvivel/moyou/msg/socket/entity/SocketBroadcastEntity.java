/*
 * Socket entity carrying one broadcast text in the public msg field.
 */
package com.welvivel.moyou.msg.socket.entity;

public class SocketBroadcastEntity extends BaseSocketEntity {
	public String msg;
}
