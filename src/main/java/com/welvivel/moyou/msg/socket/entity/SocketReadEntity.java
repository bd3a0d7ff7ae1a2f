/*
 * Socket entity used in the live room, carrying one int recv value with a plain getter and setter.
 */
package com.welvivel.moyou.msg.socket.entity;

/**
 * 直播间，用户获取最新的信息，更新左上角用户数
 */
public class SocketReadEntity extends BaseSocketEntity {

	private int recv;

	public int getRecv() {
		return recv;
	}

	public void setRecv(int recv) {
		this.recv = recv;
	}

}
