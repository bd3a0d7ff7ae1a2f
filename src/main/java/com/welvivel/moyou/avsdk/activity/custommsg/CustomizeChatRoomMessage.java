/*
 * A typed room message; data is JSON read according to type.
 */
package com.welvivel.moyou.avsdk.activity.custommsg;

/**
 * A room message of the app's own kind: its type (e.g. "gift", "chat", "exit") and its JSON data.
 */
public class CustomizeChatRoomMessage {

    public String type;
    public String data;
}
