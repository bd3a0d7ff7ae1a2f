/*
 * A plain Serializable holder with public fields and read-only getters, so it can be put in an
 * Intent or Bundle.
 */
package com.welvivel.moyou.avsdk.userinfo;

import java.io.Serializable;

/**
 * A user's record shown in a list: who (face, nickname, grade, diamonds received) and the recording
 * that the row is about (id, url). The short videos of the square are such records.
 */
public class UserInfoDialogEntity implements Serializable {

    public String id;
    public String uid;
    public String url;
    public String face;
    public String nickname;
    public String grade;
    public int recv_diamond;

    /**
     * Getters return the fields as is, with no defaults: an unset face or grade comes back null,
     * an unset recv_diamond 0.
     */
    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRecv_diamond() {
        return recv_diamond;
    }

    public String getGrade() {
        return grade;
    }
}
