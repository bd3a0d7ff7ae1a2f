/*
 * Built by AULiveApplication.setMyselfUserInfo: the signed-in user's uid, nickname, face and
 * userSig, held as public fields.
 */
package com.welvivel.moyou.avsdk;

/**
 * The signed-in user as the live-video parts know it.
 */
public class UserInfo {

    public String uid;
    public String nickname;
    public String face;
    public String userSig;

    public UserInfo(String uid, String nickname, String face, String userSig) {
        this.uid = uid;
        this.nickname = nickname;
        this.face = face;
        this.userSig = userSig;
    }
}
