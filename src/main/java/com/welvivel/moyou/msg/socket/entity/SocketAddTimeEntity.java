/*
 * Socket entity that adds one public int time field to the base socket entity.
 */
package com.welvivel.moyou.msg.socket.entity;

/**
 * 加时
 *
 */
public class SocketAddTimeEntity extends BaseSocketEntity{
	public int time;
}
