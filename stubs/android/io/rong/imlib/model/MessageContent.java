package io.rong.imlib.model;

/**
 * Stand-in for the Rong IM SDK: what a message carries, with the sender's user info attached.
 */
public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
