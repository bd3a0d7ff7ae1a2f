package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the Rong IM SDK: a voice message.
 */
public class VoiceMessage extends MessageContent {

    private Uri uri;

    /**
     * Nothing in this stub sets uri, so this always gives null.
     */
    public Uri getUri() {
        return uri;
    }
}
