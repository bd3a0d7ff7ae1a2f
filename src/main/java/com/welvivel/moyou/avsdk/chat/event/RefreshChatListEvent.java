/*
 * Event object carrying a token that signals a chat-list refresh.
 */
package com.welvivel.moyou.avsdk.chat.event;

/**
 * 刷新聊天会话列表
 * **/
public class RefreshChatListEvent {
    public String token;
}
