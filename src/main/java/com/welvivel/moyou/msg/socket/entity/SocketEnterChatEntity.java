/*
 * Socket entity for entering a chat, holding a group id and a count. Both are strings, so callers
 * must parse the count themselves.
 */
package com.welvivel.moyou.msg.socket.entity;

public class SocketEnterChatEntity extends BaseSocketEntity {
	private String gid;
	private String new_total; // 剩余消息数

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getNew_total() {
		return new_total;
	}

	public void setNew_total(String new_total) {
		this.new_total = new_total;
	}
}
