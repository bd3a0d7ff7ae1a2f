package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the Rong IM SDK: a picture message.
 */
public class ImageMessage extends MessageContent {

    private Uri remoteUri;

    /**
     * Nothing in this stub sets remoteUri, so this always gives null.
     */
    public Uri getRemoteUri() {
        return remoteUri;
    }
}
