/*
 * A server answer carrying BaseEntity's status and message plus a list of users; the list may be
 * null, which UserListActivity treats as empty.
 */
package com.welvivel.moyou.avsdk.userinfo;

import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.entity.LoginUserEntity;

import java.util.ArrayList;

/**
 * A list of users: whom a user follows, their fans, their visitors.
 */
public class UserListEntity extends BaseEntity {

    public ArrayList<LoginUserEntity> list;
}
