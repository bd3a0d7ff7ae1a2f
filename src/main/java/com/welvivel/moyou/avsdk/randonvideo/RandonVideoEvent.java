/*
 * Bundles a custom gift JSON string with a socket message entity into one BaseEntity payload.
 */
package com.welvivel.moyou.avsdk.randonvideo;

import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.msg.socket.entity.BaseSocketEntity;

public class RandonVideoEvent extends BaseEntity {

	/**
	 * 自定义礼物
	 */
	public String gift_json;

	/**
	 * socket信息实体类
	 */
	public BaseSocketEntity socketEntity;

}
