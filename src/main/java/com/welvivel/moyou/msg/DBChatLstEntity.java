/*
 * Read-only holder of one notification's chat details, with no setters or constructor, so its
 * private fields get their values only from outside plain calls, as Java deserialization can.
 */
package com.welvivel.moyou.msg;

import java.io.Serializable;

/**
 * A chat of the message list, as a notification of its newest message shows it: private (0) or group
 * (1), who sent it and what.
 */
public class DBChatLstEntity implements Serializable {

    private int chatType;
    private String sendUid;
    private String msg;
    private String nickname;
    private String userName;

    public int getChatType() {
        return chatType;
    }

    public String getSendUid() {
        return sendUid;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserName() {
        return userName;
    }
}
