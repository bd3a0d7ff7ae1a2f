package io.rong.imlib.model;

/**
 * Stand-in for the Rong IM SDK: the kinds of conversation a message belongs to.
 */
public class Conversation {

    /**
     * Only four of the SDK's conversation types exist in this stub.
     */
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM, SYSTEM
    }
}
