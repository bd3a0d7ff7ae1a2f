package io.rong.imlib.model;

/**
 * Stand-in for the Rong IM SDK: one message of a conversation, sent or received.
 */
public class Message {

    /**
     * The SDK's sent statuses also include READ and others, which this stub lacks.
     */
    public enum SentStatus {
        SENDING, FAILED, SENT, RECEIVED
    }

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final MessageContent content;
    private SentStatus sentStatus;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
                   MessageContent content, SentStatus sentStatus) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.content = content;
        this.sentStatus = sentStatus;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** The other side of the conversation: the receiver of a sent message, the sender of a received one. */
    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
