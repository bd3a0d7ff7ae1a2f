package com.welvivel.moyou.avsdk.activity.msgentity;

/**
 * The data of a room's chat message ("chat"); the one-to-one call reads none of it.
 */
public class ChatMsgEntity {
}
