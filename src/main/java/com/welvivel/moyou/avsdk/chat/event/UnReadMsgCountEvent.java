/*
 * Event object carrying an unread message count set at construction.
 */
package com.welvivel.moyou.avsdk.chat.event;

public class UnReadMsgCountEvent {
    public int count;

    public UnReadMsgCountEvent(int count){
        this.count = count;
    }
}
