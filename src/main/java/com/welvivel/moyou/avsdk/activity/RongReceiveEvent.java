/*
 * Wraps one received IM message, with the listener's count of messages still to come, so screens
 * can subscribe to it on the EventBus.
 */
package com.welvivel.moyou.avsdk.activity;

import io.rong.imlib.model.Message;

/**
 * An IM message this user received, posted on the EventBus (on the main thread) to the screens that
 * listen, e.g. the open one-to-one call.
 */
public class RongReceiveEvent {

    public Message message;
    /** How many more messages are on their way. */
    public int left;

    public RongReceiveEvent(Message message, int left) {
        this.message = message;
        this.left = left;
    }
}
