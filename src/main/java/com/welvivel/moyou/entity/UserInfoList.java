/*
 * Holds the users in a public list, which stays null when the answer has none, read through
 * getUserinfo.
 */
package com.welvivel.moyou.entity;

import com.welvivel.moyou.BaseEntity;

import java.util.ArrayList;

/**
 * An answer that carries users.
 */
public class UserInfoList extends BaseEntity {

    public ArrayList<LoginUserEntity> userinfo;

    public ArrayList<LoginUserEntity> getUserinfo() {
        return userinfo;
    }
}
