/*
 * Socket entity whose only added field is the public string msg.
 */
package com.welvivel.moyou.msg.socket.entity;

public class SocketWaitEntity extends BaseSocketEntity {
	/**
	 * 发送内容
	 */
	public String msg;
	
}
