/*
 * Socket entity carrying a LoginUserEntity as live info plus a numeric receiver user id.
 */
package com.welvivel.moyou.msg.socket.entity;

import com.welvivel.moyou.entity.LoginUserEntity;

public class SocketLivingEntity extends BaseSocketEntity {

	public LoginUserEntity live_info;
	public int recv_uid;
}
