/*
 * Holds the share/invite response fields read by ShareInviteActivity: totals, invite code, invite
 * strings and reward address.
 */
package com.welvivel.moyou.userinfo;

import com.welvivel.moyou.BaseEntity;

import java.util.List;

public class ShareInviteEntity extends BaseEntity {
	public String total;
	public int money;
	public int code;
	public List<String> list;
	public String percent;
	public String logurl;
	public String weburl;
	
}
