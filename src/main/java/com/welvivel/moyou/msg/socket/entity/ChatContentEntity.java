package com.welvivel.moyou.msg.socket.entity;

import java.io.Serializable;

/**
 * The content of a group chat message (SocketGroupEntity.data); no screen reads it yet.
 */
public class ChatContentEntity implements Serializable {
}
