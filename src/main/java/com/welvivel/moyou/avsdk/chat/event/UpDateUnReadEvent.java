/*
 * Event object carrying a token that signals an unread-state update.
 */
package com.welvivel.moyou.avsdk.chat.event;

/**
 * 刷新未读状态
 * **/
public class UpDateUnReadEvent {
    public String token;

}
