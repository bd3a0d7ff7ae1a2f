/*
 * Holds one row of a contribution rank in public fields filled from the server's answer; the
 * getters read uid, nickname and face, while total is read directly as a field.
 */
package com.welvivel.moyou.avsdk.userinfo.toprank;

import java.io.Serializable;

/**
 * A sender on a contribution rank: who, and how many diamonds their gifts came to (total).
 */
public class TopRankEntity implements Serializable {

    public String uid;
    public String nickname;
    public String face;
    public int total;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }
}
