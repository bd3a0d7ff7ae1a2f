/*
 * Socket entity holding one int recv flag behind a plain getter and setter.
 */
package com.welvivel.moyou.msg.socket.entity;

public class SocketUpReadEntity extends BaseSocketEntity {

	private int recv; // 0无未读消息 1有未读消息

	public int getRecv() {
		return recv;
	}

	public void setRecv(int recv) {
		this.recv = recv;
	}
}
