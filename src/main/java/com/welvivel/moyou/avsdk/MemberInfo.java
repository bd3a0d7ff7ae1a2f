/*
 * Public, mutable uid, nickname and face of a user shown on a room's user card, set only by the
 * constructor.
 */
package com.welvivel.moyou.avsdk;

/**
 * A user shown in a room's user card.
 */
public class MemberInfo {

    public String uid;
    public String nickname;
    public String face;

    public MemberInfo(String uid, String nickname, String face) {
        this.uid = uid;
        this.nickname = nickname;
        this.face = face;
    }
}
