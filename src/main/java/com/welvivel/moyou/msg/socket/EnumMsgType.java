package com.welvivel.moyou.msg.socket;

/**
 * Constant names are the wire "type" strings; MsgTypeContainer keys on name(), so renaming a
 * constant changes which incoming messages match.
 */
public enum EnumMsgType {
	
	/**开始时间*/
	addtime,
	/**礼物*/
	gift,
	/**主播接受聊天*/
	accept,
	/**匹配成功*/
	match,
	/**奇遇排队*/
	wait,
	/**直播*/
	living,
	/**一对一聊天*/
	onetone,
	/**一对一直播结束*/
	over,
	/**广播*/
	broadcast,
	/**登录*/
	login,
	/**退出*/
	quit,
	/**心跳检测*/
	heart,
	/**进入聊天室*/
	enter,
	/**离开聊天室*/
	out,
	/**重连*/
	reconn,
	/**私聊*/
	priv,
	/**群聊*/
	group,
	/** 雷达*/
	radar,
	/** 雷达列表*/
	radarlist,
	/** 未读消息*/
	read,
	/** 标记未读信息*/
	upread,
	/** 访问访客*/
	visit,
	/** 同步时间*/
	synctime,
	/** 用户重复登陆被踢出*/
	kickout,
	/** 邮箱验证*/
	emailauth,
	/** vip 充值*/
	vip,
	/**消费时更新金币余额*/
	credit,
	/**资料审核更新 用户信息*/
	updateprofile;

}
