/*
 * A plain record of one comment with public fields; it is Serializable, so it can be put into an
 * Intent or Bundle.
 */
package com.welvivel.moyou.xiangmu.entity;

import java.io.Serializable;

/**
 * A comment: who wrote it (uid, nickname, face), what (cont) and when (time, "yyyy-MM-dd HH:mm").
 */
public class CommentEntity implements Serializable {

    public String id;
    public String uid;
    public String nickname;
    public String face;
    public String cont;
    public String time;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
