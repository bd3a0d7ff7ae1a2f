/*
 * Event object carrying a token for a clean-unread request.
 */
package com.welvivel.moyou.avsdk.chat.event;

public class CleanUnreadEvent {
    public String token;

}
