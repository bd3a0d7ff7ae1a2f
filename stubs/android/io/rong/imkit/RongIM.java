package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Stand-in for the Rong IM SDK's kit: the signed-in user that messages carry, the connection (the IM cloud
 * is not reached: any token that is not empty connects), the user info attached to what it sends, and the
 * send listener that sees every message the
 * client sends, before and after it goes.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;
    private OnSendMessageListener sendMessageListener;
    private RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public enum SentMessageErrorCode {
        NOT_IN_CHATROOM, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST
    }

    public interface OnSendMessageListener {
        /** Before the message goes: answers the message to send. */
        Message onSend(Message message);

        /** After it went (or failed). */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    /** Connects the client with the user's IM token. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.length() == 0) {
            INSTANCE.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            callback.onTokenIncorrect();
            return;
        }
        INSTANCE.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        // The user id reported is that of the user info set before (null if none), not one read
        // from the token, and the callback runs at once on the calling thread, while the SDK
        // answers later.
        callback.onSuccess(INSTANCE.currentUserInfo == null ? null : INSTANCE.currentUserInfo.getUserId());
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    /** The client hands every message it sends to the send listener first. */
    public Message onSend(Message message) {
        if (messageAttachedUserInfo && message.getContent().getUserInfo() == null) {
            message.getContent().setUserInfo(currentUserInfo);
        }
        if (sendMessageListener == null) {
            return message;
        }
        Message sent = sendMessageListener.onSend(message);
        return sent == null ? message : sent;
    }

    public void onSent(Message message) {
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, null);
        }
    }
}
