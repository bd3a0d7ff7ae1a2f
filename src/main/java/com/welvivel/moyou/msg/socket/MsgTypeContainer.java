/*
 * Maps the "type" string of an incoming socket message to the entity class its JSON is parsed
 * into. One shared instance fills the whole table in its private constructor, and getTargetClass
 * only reads it, so the table never changes after the first getInstance call. Keys are the enum
 * constant names, so a type string must match a constant's spelling exactly, such as "onetone" or
 * "kickout".
 */
package com.welvivel.moyou.msg.socket;

import com.jack.utils.TextUtil;
import com.welvivel.moyou.msg.socket.entity.BaseSocketEntity;
import com.welvivel.moyou.msg.socket.entity.SocketAddTimeEntity;
import com.welvivel.moyou.msg.socket.entity.SocketBroadcastEntity;
import com.welvivel.moyou.msg.socket.entity.SocketEnterChatEntity;
import com.welvivel.moyou.msg.socket.entity.SocketGroupEntity;
import com.welvivel.moyou.msg.socket.entity.SocketHeartEntity;
import com.welvivel.moyou.msg.socket.entity.SocketKickoutEntity;
import com.welvivel.moyou.msg.socket.entity.SocketLivingEntity;
import com.welvivel.moyou.msg.socket.entity.SocketLoginEntity;
import com.welvivel.moyou.msg.socket.entity.SocketMatchEntity;
import com.welvivel.moyou.msg.socket.entity.SocketOnetooneEntity;
import com.welvivel.moyou.msg.socket.entity.SocketOutChatEntity;
import com.welvivel.moyou.msg.socket.entity.SocketOverEntity;
import com.welvivel.moyou.msg.socket.entity.SocketPrivEntity;
import com.welvivel.moyou.msg.socket.entity.SocketQuitEntity;
import com.welvivel.moyou.msg.socket.entity.SocketReadEntity;
import com.welvivel.moyou.msg.socket.entity.SocketReconnEntity;
import com.welvivel.moyou.msg.socket.entity.SocketUpReadEntity;
import com.welvivel.moyou.msg.socket.entity.SocketVistorEntity;
import com.welvivel.moyou.msg.socket.entity.SocketWaitEntity;

import java.util.HashMap;

/**
 * 消息类型与实体类的对应表
 */
public class MsgTypeContainer {
	
	private static MsgTypeContainer container;
	/**
	 * Holds an entry for 24 of the message types; gift, radar, radarlist and synctime have none,
	 * so lookups for them give null.
	 */
	private HashMap<String, Class<? extends BaseSocketEntity>> entities = null;
	
	private MsgTypeContainer(){
		entities = new HashMap<String, Class<? extends BaseSocketEntity>>();
		
		
		entities.put(EnumMsgType.login.name(), SocketLoginEntity.class);
		entities.put(EnumMsgType.quit.name(), SocketQuitEntity.class);
		entities.put(EnumMsgType.heart.name(), SocketHeartEntity.class);
		entities.put(EnumMsgType.enter.name(),SocketEnterChatEntity.class);
		entities.put(EnumMsgType.out.name(), SocketOutChatEntity.class);
		entities.put(EnumMsgType.reconn.name(), SocketReconnEntity.class);
		entities.put(EnumMsgType.priv.name(), SocketPrivEntity.class);
		entities.put(EnumMsgType.read.name(), SocketReadEntity.class);
		entities.put(EnumMsgType.upread.name(), SocketUpReadEntity.class);
		entities.put(EnumMsgType.visit.name(), SocketVistorEntity.class);
		entities.put(EnumMsgType.kickout.name(), SocketKickoutEntity.class);
		// These four types carry only the base entity's fields, so a receiver gets a plain
		// BaseSocketEntity and reads anything else from the raw JSON passed alongside it.
		entities.put(EnumMsgType.emailauth.name(), BaseSocketEntity.class);
		entities.put(EnumMsgType.vip.name(), BaseSocketEntity.class);
		entities.put(EnumMsgType.credit.name(), BaseSocketEntity.class);
		entities.put(EnumMsgType.updateprofile.name(), BaseSocketEntity.class);
		entities.put(EnumMsgType.group.name(), SocketGroupEntity.class);
		entities.put(EnumMsgType.addtime.name(), SocketAddTimeEntity.class);
		entities.put(EnumMsgType.match.name(), SocketMatchEntity.class);
		entities.put(EnumMsgType.wait.name(),SocketWaitEntity.class);
		entities.put(EnumMsgType.living.name(), SocketLivingEntity.class);
		entities.put(EnumMsgType.onetone.name(), SocketOnetooneEntity.class);
		// accept reuses the one-to-one entity, so both types parse into the same class.
		entities.put(EnumMsgType.accept.name(), SocketOnetooneEntity.class);
		entities.put(EnumMsgType.over.name(), SocketOverEntity.class);
		entities.put(EnumMsgType.broadcast.name(), SocketBroadcastEntity.class);
		
	}
	
	/**
	 * Builds the table on the first call and returns that same instance on every later call.
	 */
	public static MsgTypeContainer getInstance(){
		
		if(container==null){
			container = new MsgTypeContainer();
		}
		return container;
	}
	
	public Class<? extends BaseSocketEntity> getTargetClass(String opt){
		// Returns null when TextUtil.isValidate rejects opt or when opt has no entry, for example
		// "gift" or "error"; callers must treat null as no entity for this type.
		return TextUtil.isValidate(opt)&& entities.get(opt)!=null?entities.get(opt):null;
	}
}
