/*
 * Socket entity for one group chat message: a server id, a numeric type, a local id, a
 * ChatContentEntity body, and sender and group display data. Each field sits behind a plain getter
 * and setter with no checks.
 */
package com.welvivel.moyou.msg.socket.entity;

public class SocketGroupEntity extends BaseSocketEntity {

	private String id; // 消息ID
	private int msg_type; // 消息类型
	private String lid; // 本地消息ID

	/**
	 * The body is a separate object, and the setter stores whatever reference it is given,
	 * including null.
	 */
	private ChatContentEntity data;

	/**
	 * Time is kept as a string, not a number, so any parsing, ordering or formatting of it is left
	 * to callers.
	 */
	private String time;
	private String send_nickname;
	private String send_face;
	private String mid;
	private String group_face;
	private String group_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public ChatContentEntity getData() {
		return data;
	}

	public void setData(ChatContentEntity data) {
		this.data = data;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSend_nickname() {
		return send_nickname;
	}

	public void setSend_nickname(String send_nickname) {
		this.send_nickname = send_nickname;
	}

	public String getSend_face() {
		return send_face;
	}

	public void setSend_face(String send_face) {
		this.send_face = send_face;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getGroup_face() {
		return group_face;
	}

	public void setGroup_face(String group_face) {
		this.group_face = group_face;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
}
