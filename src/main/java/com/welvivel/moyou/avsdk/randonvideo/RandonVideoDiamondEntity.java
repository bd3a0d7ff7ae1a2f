/*
 * Data holder, extending BaseEntity, for a token, diamond counts, experience value, insert id and
 * time.
 */
package com.welvivel.moyou.avsdk.randonvideo;

import com.welvivel.moyou.BaseEntity;

public class RandonVideoDiamondEntity extends BaseEntity {
	public String token;
	public int diamond;
	public int send_diamond;
	public int exp_value;
	public int insert_id;
	public int time;
}
