/*
 * Socket entity that carries a single LoginUserEntity as its live info.
 */
package com.welvivel.moyou.msg.socket.entity;

import com.welvivel.moyou.entity.LoginUserEntity;

public class SocketOnetooneEntity extends BaseSocketEntity {

	public LoginUserEntity live_info;
}
