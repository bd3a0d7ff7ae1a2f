/*
 * Keeps private fields filled from the server's answer that are only read through the getters;
 * either may be null when the answer lacks it.
 */
package com.welvivel.moyou.find.entity;

import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.entity.LoginUserEntity;

import java.util.List;

/**
 * The answer of home/mycenter: the user's profile and counts, and the "me" menu.
 */
public class FindItemAllEntity extends BaseEntity {

    private LoginUserEntity userinfo;
    private List<FindItemEntity> list;

    public LoginUserEntity getUserinfo() {
        return userinfo;
    }

    public List<FindItemEntity> getList() {
        return list;
    }
}
