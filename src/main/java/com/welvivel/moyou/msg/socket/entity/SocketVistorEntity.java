/*
 * Socket entity holding one int recv value behind a plain getter and setter.
 */
package com.welvivel.moyou.msg.socket.entity;

public class SocketVistorEntity extends BaseSocketEntity {

	private int recv;

	public int getRecv() {
		return recv;
	}

	public void setRecv(int recv) {
		this.recv = recv;
	}

}
