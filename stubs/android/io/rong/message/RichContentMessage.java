package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the Rong IM SDK: a message with a text and a picture, and an extra field (the title it is
 * made with is not kept: nothing reads it).
 */
public class RichContentMessage extends MessageContent {

    private final String content;
    private final String imgUrl;
    private String extra;

    public RichContentMessage(String title, String content, String imgUrl) {
        this.content = content;
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
