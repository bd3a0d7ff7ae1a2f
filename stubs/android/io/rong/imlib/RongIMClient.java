package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the Rong IM SDK's client. The IM cloud is not reached: the client keeps the messages it
 * sends and receives, a sent message counts as delivered, and the cloud's side hands this client its
 * incoming messages through {@link #deliver}. Callbacks run on the main looper, as the SDK's do.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveMessageListener;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Message> messages = new ArrayList<>();
    private int nextMessageId = 1;

    public enum ErrorCode {
        NOT_CONNECTED, RC_MSG_SEND_FAIL, UNKNOWN
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED
        }
    }

    public interface ConnectCallback {

        /** Connected as this user. */
        void onSuccess(String userId);

        /** The token was not accepted; a new one is needed. */
        void onTokenIncorrect();
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendMessageCallback {
        public abstract void onError(Integer messageId, ErrorCode e);

        public abstract void onSuccess(Integer messageId);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface OnReceiveMessageListener {
        /** A message arrived; left is how many more are on their way. */
        boolean onReceived(Message message, int left);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback,
                            final ResultCallback<Message> resultCallback) {
        // In this stub pushContent and pushData are ignored, so no push notification is made;
        // delivery depends only on whether connect succeeded, and every failure is reported as
        // NOT_CONNECTED.
        final Message message = send(type, targetId, content);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (message.getSentStatus() == Message.SentStatus.SENT) {
                    callback.onSuccess(message.getMessageId());
                    resultCallback.onSuccess(message);
                } else {
                    callback.onError(message.getMessageId(), ErrorCode.NOT_CONNECTED);
                    resultCallback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendImageMessageCallback callback,
                            final ResultCallback<Message> resultCallback) {
        final Message message = send(type, targetId, content);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message);
                if (message.getSentStatus() == Message.SentStatus.SENT) {
                    // Progress jumps straight to 100 and nothing is uploaded; the SDK reports
                    // progress while the picture uploads.
                    callback.onProgress(message, 100);
                    callback.onSuccess(message);
                    resultCallback.onSuccess(message);
                } else {
                    callback.onError(message, ErrorCode.NOT_CONNECTED);
                    resultCallback.onError(ErrorCode.NOT_CONNECTED);
                }
            }
        });
    }

    /** The newest messages of a conversation, oldest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  final ResultCallback<List<Message>> callback) {
        final List<Message> found = new ArrayList<>();
        synchronized (messages) {
            for (Message m : messages) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                    found.add(m);
                }
            }
        }
        // Messages are kept only in memory in this stub, so the history is gone when the process
        // ends, unlike the SDK, which keeps it in a local store.
        final List<Message> latest = found.subList(Math.max(0, found.size() - count), found.size());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(Collections.unmodifiableList(latest));
            }
        });
    }

    /**
     * The cloud's side: a message from senderId reaches this client and its receive listener, on the
     * main looper.
     */
    public Message deliver(Conversation.ConversationType type, final String senderId, MessageContent content) {
        final Message message;
        synchronized (messages) {
            message = new Message(nextMessageId++, type, senderId, content, Message.SentStatus.RECEIVED);
            messages.add(message);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (receiveMessageListener != null) {
                    // left is always 0 here because messages arrive one at a time; the SDK passes
                    // how many more messages of a batch are still coming.
                    receiveMessageListener.onReceived(message, 0);
                }
            }
        });
        return message;
    }

    /** Every message this client sent, oldest first: what the cloud has received from it. */
    public List<Message> getSentMessages() {
        List<Message> sent = new ArrayList<>();
        synchronized (messages) {
            for (Message m : messages) {
                if (m.getSentStatus() != Message.SentStatus.RECEIVED) {
                    sent.add(m);
                }
            }
        }
        return sent;
    }

    private Message send(Conversation.ConversationType type, String targetId, MessageContent content) {
        RongIM kit = RongIM.getInstance();
        Message message;
        synchronized (messages) {
            message = new Message(nextMessageId++, type, targetId, content, Message.SentStatus.SENDING);
        }
        message = kit.onSend(message);
        boolean connected = kit.getCurrentConnectionStatus() == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        synchronized (messages) {
            messages.add(message);
        }
        kit.onSent(message);
        return message;
    }
}
